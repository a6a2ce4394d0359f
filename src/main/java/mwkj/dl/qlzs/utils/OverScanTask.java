/*
 * Scans the device in the background for cleanup candidates and hands the results to an
 * IScanCallBack. onPreExecute signals the start, then doInBackground gathers per-app cache sizes,
 * leftover data of packages FileManager does not report as installed, and a bounded-depth walk of
 * external storage. The walk collects either big files or APK files, depending on the mode string
 * given to the constructor. Each file found is passed to onProgress from the background thread.
 * Three seconds after the work ends, onPostExecute groups the collected lists and totals, which it
 * shares with doInBackground, and delivers them through onFinish.
 */
package mwkj.dl.qlzs.utils;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import mwkj.dl.qlzs.activity.MyApplication;
import mwkj.dl.qlzs.bean.ApkInfo;
import mwkj.dl.qlzs.bean.RubbishGroup;
import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.listener.IScanCallBack;

/**
 * One instance runs one scan. Lists and totals are filled on the background thread and read only
 * in the delayed runnable that onPostExecute posts.
 */
public class OverScanTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "OverScanTask";
    /**
     * Deepest level travelPath lists. The root is level 0, so for example root/a/b/c/d/e/f.txt (e
     * at level 5) is still reached, but nothing inside f's siblings' subfolders is.
     */
    private final int SCAN_LEVEL = 5;
    private List<MultiItemEntity> mList;
    private Activity mActivity;
    private IScanCallBack mCallBack;
    private ArrayList<RubbishInfo> mAppCacheList;
    private ArrayList<RubbishInfo> mApkList;
    private ArrayList<RubbishInfo> mUnInstallDataList;
    private ArrayList<MultiItemEntity> mBigFileList;
    /**
     * When mFromType equals this value the scan collects big files and onFinish gets mBigFileList;
     * any other value collects APKs and onFinish gets the grouped mList.
     */
    public static final String BIG_FILE_CLEAN = "BIG_FILE_CLEAN";
    public static final String DEEP_CLEAN = "deep_clean";
    private String mFromType;
    /**
     * Sum of cache entry sizes; a group is built in onPostExecute only when this is above zero.
     */
    private long mAppCacheTotalSize;
    private long mApkTotalSize;
    /**
     * Default check state for the APK group, overwritten by each APK whose package name can be
     * read, so the last such APK found decides it.
     */
    private boolean mIsApkCheckAll;
    private long mUnInstallDataSize;

    /**
     * fromType must be non-null, since travelPath and onPostExecute call equals on it.
     */
    public OverScanTask(Activity activity, IScanCallBack callBack, String fromType) {
        mActivity = activity;
        mCallBack = callBack;
        mFromType = fromType;
        mList = new ArrayList<>();
        mAppCacheList = new ArrayList<>();
        mApkList = new ArrayList<>();
        mUnInstallDataList = new ArrayList<>();
        mBigFileList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        mCallBack.onBegin();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A task cancelled before it starts skips all three scans and still reaches
        // onPostExecute's runnable, where the cancellation check stops delivery.
        if(isCancelled()) {
            return null;
        }
        //App Cache
        if(Build.VERSION.SDK_INT>=23){
            getAppCacheFile();
        }else{
            getAppCache();
        }
        // Uninstall residue
        getUnInstallData();
        //SrdCard
        File file = Environment.getExternalStorageDirectory();
        if(file!=null){
            travelPath(file, 0);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Grouping and delivery run 3000 ms after the scan finishes, through GoHandler's
        // postDelayed.
        GoHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A task cancelled during the delay, as its screen closed, delivers nothing.
                if (isCancelled()) {
                    return;
                }
                // Rebuilds the group list from empty so only this scan's groups are delivered.
                mList.clear();
                //AppCache组
                if(mAppCacheTotalSize>0){
                    // Cache group: every entry starts checked, and each child takes the group's
                    // label as its parent name.
                    RubbishGroup group = new RubbishGroup();
                    group.setContent("缓存垃圾");
                    group.setSize(mAppCacheTotalSize);
                    group.setCheckAll(true);
                    //add RubbishInfo to group
                    for (RubbishInfo info : mAppCacheList) {
                        info.setCheck(group.isCheckAll());
                        info.setParentName(group.getContent());
                        group.addSubItem(info);
                    }
                    mList.add(group);
                }
                //Uninstall apk
                if(mApkTotalSize>0){
                    // APK group: entries take their check state from mIsApkCheckAll, replacing the
                    // false set by getRubbishInfo.
                    RubbishGroup group = new RubbishGroup();
                    group.setContent("无用安装包");
                    group.setSize(mApkTotalSize);
                    group.setCheckAll(mIsApkCheckAll);
                    //add RubbishInfo to group
                    for (RubbishInfo info : mApkList) {
                        info.setCheck(group.isCheckAll());
                        info.setParentName(group.getContent());
                        group.addSubItem(info);
                    }
                    mList.add(group);
                }
                //Uninstall Data
                if(mUnInstallDataSize>0){
                    // Uninstall-residue group: entries start checked; entries with zero size are
                    // still added when the total is above zero.
                    RubbishGroup group = new RubbishGroup();
                    group.setContent("卸载残留");
                    group.setSize(mUnInstallDataSize);
                    group.setCheckAll(true);
                    //add RubbishInfo to group
                    for (RubbishInfo info : mUnInstallDataList) {
                        info.setCheck(group.isCheckAll());
                        info.setParentName(group.getContent());
                        group.addSubItem(info);
                    }
                    mList.add(group);
                }

                // In big-file mode the groups built above are not delivered; the flat list of
                // files is sent instead.
                if (mFromType.equals(BIG_FILE_CLEAN)) {
                    mCallBack.onFinish(mBigFileList);
                } else {
                    mCallBack.onFinish(mList);
                }
            }
        }, 3000);
    }

    /**
     * 获取缓存文件
     */
    private void getAppCacheO() {
        try {
            Context context = MyApplication.getContext();
            PackageManager pm = context.getPackageManager();
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = sm.getStorageVolumes();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfoList) {
                int flags = packageInfo.applicationInfo.flags;//得到应用的flag
                // The FileManager check is applied as well as the system flag, so only packages it
                // reports as installed are measured.
                boolean isInstalled = FileManager.getInstance(context).isInstallApp(packageInfo.packageName);
                // 过滤系统应用
                if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 && isInstalled) {

                    for (StorageVolume volume : volumes) {
                        String uuidStr = volume.getUuid();
                        UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);

                        StorageStats stats = storageStatsManager.queryStatsForPackage(
                                StorageManager.UUID_DEFAULT,
                                packageInfo.packageName,
                                android.os.Process.myUserHandle());
                        String appSize = Formatter.formatFileSize(context, stats.getAppBytes());
                        String dataSize = Formatter.formatFileSize(context, stats.getDataBytes());
                        String cacheSize = Formatter.formatFileSize(context, stats.getCacheBytes());
                        String lableName = packageInfo.applicationInfo.loadLabel(pm).toString();
                        Log.d(TAG, "appSize" + appSize);
                        Log.d(TAG, "dataSize" + dataSize);
                        Log.d(TAG, "cacheSize" + cacheSize);
                        Log.d(TAG, "lableName" + lableName);
                        Log.d(TAG, "===========================================");
                        // Only packages with cache bytes above zero become entries and add to the
                        // total.
                        if (stats.getCacheBytes() > 0) {
                            RubbishInfo rubbishInfo = new RubbishInfo();
                            rubbishInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
                            rubbishInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                            rubbishInfo.setSize(stats.getCacheBytes());
                            rubbishInfo.setPackageName(packageInfo.packageName);
                            rubbishInfo.setUserApp(true);

                            mAppCacheList.add(rubbishInfo);
                            mAppCacheTotalSize += stats.getCacheBytes();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存文件
     */
    private void getAppCache() {
        // Starts from an empty list; the total is not reset here and keeps adding to its value.
        mAppCacheList.clear();
        try {
            Context context = MyApplication.getContext();
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            for (final ApplicationInfo applicationInfo : apps) {
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // getPackageSizeInfo is a hidden method reached by reflection. If the lookup
                    // or invoke throws, the outer catch ends the whole loop and keeps only the
                    // entries gathered so far.
                    Method method = PackageManager.class.getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    // Sizes come back through the observer callback, on another thread, so entries
                    // and the total are added there; the loop waits for each before going on.
                    final CountDownLatch done = new CountDownLatch(1);
                    // The observer loads the label and icon itself, so the ApplicationInfo and
                    // PackageManager are captured as finals.
                    method.invoke(pm, applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
                            long cacheSize = packageStats.cacheSize;
                            long dataSize = packageStats.dataSize;
                            long codeSize = packageStats.codeSize;
                            //只有缓存大于0的才去显示
                            if (cacheSize > 0) {
                                RubbishInfo rubbishInfo = new RubbishInfo();
                                Drawable drawable = applicationInfo.loadIcon(pm);
                                rubbishInfo.setName(applicationInfo.loadLabel(pm).toString());
                                rubbishInfo.setAppIcon(drawable);
                                rubbishInfo.setSize(cacheSize);
                                rubbishInfo.setPackageName(applicationInfo.packageName);
                                rubbishInfo.setUserApp(true);

                                mAppCacheList.add(rubbishInfo);
                                mAppCacheTotalSize += cacheSize;
                            }
                            done.countDown();
                        }
                    });
                    // Blocks the background thread until this package's observer has counted down,
                    // so results stay in package order and the next call never overlaps.
                    done.await();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备大于等于版本M的缓存数据
     */
    private void getAppCacheFile() {
        // Clears earlier entries but not mAppCacheTotalSize.
        mAppCacheList.clear();
        try {
            Context context = MyApplication.getContext();
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfoList) {
                int flags = packageInfo.applicationInfo.flags;//得到应用的flag
                boolean isInstalled = FileManager.getInstance(context).isInstallApp(packageInfo.packageName);
                // 过滤系统应用
                if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 && isInstalled) {
                    //排除本应用的缓存数据
                    if(context.getPackageName().equals(packageInfo.packageName)){
                        continue;
                    }
                    // For a package named com.example.app this gives <external
                    // root>/Android/data/com.example.app. The whole folder size counts as cache,
                    // not only a cache subfolder.
                    String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Android/data/"+packageInfo.packageName;
                    // FileManager sums the folder; a result of zero or less adds no entry.
                    long cacheSize = FileManager.getInstance(context).getFolderSize(cachePath);
                    if (cacheSize > 0) {
                        RubbishInfo rubbishInfo = new RubbishInfo();
                        rubbishInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
                        rubbishInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                        rubbishInfo.setSize(cacheSize);
                        rubbishInfo.setSize(cacheSize);
                        rubbishInfo.setPackageName(packageInfo.packageName);
                        rubbishInfo.setUserApp(true);
                        rubbishInfo.setPath(cachePath);
                        mAppCacheList.add(rubbishInfo);
                        mAppCacheTotalSize += cacheSize;
                    }
                    Log.d(TAG,"appName"+packageInfo.applicationInfo.loadLabel(pm).toString()+" ---- packageName ---"+packageInfo.packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取卸载应用残留
     */
    private void getUnInstallData() {
        try {
            PackageManager pm = MyApplication.getContext().getPackageManager();
            // GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data
            // directory. These are the candidates for residue.
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < packageInfoList.size(); i++) {
                final ApplicationInfo applicationInfo = packageInfoList.get(i).applicationInfo;
                String packageName = packageInfoList.get(i).packageName;
                //不是已安装的且不是系统应用
                if (!FileManager.getInstance(MyApplication.getContext()).isInstallApp(packageName)
                        && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    RubbishInfo rubbishInfo = new RubbishInfo();
                    rubbishInfo.setName(applicationInfo.loadLabel(pm).toString());
                    rubbishInfo.setAppIcon(applicationInfo.loadIcon(pm));
                    // Size is taken from the package's data directory, which is also stored as the
                    // path to delete.
                    rubbishInfo.setSize(FileManager.getInstance(MyApplication.getContext()).getFolderSize(applicationInfo.dataDir));
                    rubbishInfo.setPackageName(packageName);
                    rubbishInfo.setPath(applicationInfo.dataDir);
                    rubbishInfo.setUserApp(true);
                    mUnInstallDataList.add(rubbishInfo);
                    // Adds each entry's size, including zeros, to the total.
                    mUnInstallDataSize += rubbishInfo.getSize();
                    Log.d(TAG, "getUnInstallData --> " + " appName:" + rubbishInfo.getName() + " | size:" + rubbishInfo.getSize());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 遍历SDCard，收集apk文件或大文件
     */
    private void travelPath(File file, int level) {
        // Stops at a missing path, beyond the depth limit, or once the task is cancelled.
        if(file==null||!file.exists()||level>SCAN_LEVEL||isCancelled()){
            return;
        }
        // listFiles returns null for unreadable folders or non-directories, in which case nothing
        // is scanned below them.
        File[] fileArray = file.listFiles();
        if (fileArray != null) {
            for (File f : fileArray) {
                // Checked per entry so a cancel stops the walk quickly even inside a large folder.
                if (isCancelled()) {
                    return;
                }
                Log.d("travelPath", "--- getAbsolutePath ---" + f.getAbsolutePath());
                Log.d("travelPath", "--- getName ---" + f.getName());
                if (f.isFile()) {
                    RubbishInfo rubbishInfo = null;
                    //进入大文件清理，只显示大文件
                    if (mFromType.equals(BIG_FILE_CLEAN)) {
                        if (FileManager.getInstance(MyApplication.getContext()).isBigFile(f)) {
                            rubbishInfo = getRubbishInfo(f);
                            mBigFileList.add(rubbishInfo);
                        }
                    } else {
                        if (FileManager.getInstance(MyApplication.getContext()).isApk(f)) {
                            rubbishInfo = getRubbishInfo(f);
                            mApkList.add(rubbishInfo);
                            // Every APK adds to the total before its version is compared.
                            mApkTotalSize += rubbishInfo.getSize();
                            //判断已安装版本是否不低于安装包版本
                            ApkInfo apkInfo = FileManager.getInstance(MyApplication.getContext()).getApkInfo(f.getAbsolutePath());
                            if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getPackageName())) {
                                mIsApkCheckAll = compareToInstall(apkInfo.getVersionCode(), apkInfo.getPackageName());
                            }
                        }
                    }
                    // onProgress is called on the background thread, so its implementation must
                    // not touch views directly.
                    if (rubbishInfo != null)
                        mCallBack.onProgress(rubbishInfo);
                } else {
                    // Folders at the depth limit are not entered; recursion passes level + 1.
                    if(level<SCAN_LEVEL){
                        travelPath(f, level + 1);
                    }
                }
            }
        }
    }

    /**
     * get RubbishInfo from file
     */
    private RubbishInfo getRubbishInfo(File f) {
        // Builds an unchecked entry from the file's size, name, absolute path, icon and
        // last-modified time. Groups in onPostExecute may later change the check state.
        RubbishInfo rubbishInfo = new RubbishInfo();
        rubbishInfo.setSize(f.length());
        rubbishInfo.setName(f.getName());
        rubbishInfo.setPath(f.getAbsolutePath());
        rubbishInfo.setAppIcon(FileManager.getInstance(MyApplication.getContext()).getFileIcon(f));
        rubbishInfo.setLastModifiedTime(FileManager.getInstance(MyApplication.getContext()).getFileLastModifiedTime(f));
        rubbishInfo.setCheck(false);
        return rubbishInfo;
    }

    /**
     * compare to install
     *
     * @return true if the installed version is not lower than versionCode
     */
    private boolean compareToInstall(int versionCode, String packageName) {
        // Example: versionCode 5 with installed version 7 gives true, and 9 against 7 gives false.
        // A package that is not installed throws NameNotFoundException, which leaves the result
        // false.
        boolean isCheck = false;
        try {
            int installedVersionCode = MyApplication.getContext().getPackageManager().getPackageInfo(
                    packageName, 0).versionCode;
            if (versionCode <= installedVersionCode) {
                isCheck = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isCheck;
    }
}
