/*
 * Lazily built singleton that gathers files for a cleaning screen and builds their icons. It
 * queries MediaStore for audio and for documents, installers and archives grouped by extension,
 * walks external storage to a fixed depth for APKs, and sizes and deletes folder trees. Icons come
 * either from drawable resources chosen by extension or from decoded previews of images, videos
 * and APK archives, and two static LRU caches shared by all calls hold them. Several methods reach
 * hidden PackageManager methods by reflection and block the calling thread on a latch until the
 * system observer reports back. getInstance must run first, since the other methods read the
 * static context, resolver and package manager it sets.
 */
package mwkj.dl.qlzs.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import mwkj.dl.qlzs.bean.ApkInfo;
import mwkj.dl.qlzs.bean.FileBean;
import mwkj.dl.qlzs.listener.ISizeChangeCallBack;
import mwkj.dl.qlzs.listener.OnDeteleListener;

public class FileManager {

    /**
     * Maps an extension, without its dot, to a resource icon, so loadFromRes resolves each
     * extension only once.
     */
    private static DrawableLruCache<String> mMimeTypeIconCache;
    /**
     * Maps an absolute path to its decoded preview. getPreview fills it through
     * addBitmapToMemoryCache, and loadBitmap reads it.
     */
    private static BitmapLruCache<String> mBitmapCache;
    /**
     * 大文件:10*1024*1024;
     */
    private static final long BIG_FILE = 10 * 1024 * 1024;

    /**
     * volatile lets the unlocked first check in getInstance see the instance only once its
     * assignment is complete.
     */
    private static volatile FileManager mInstance;
    private static ContentResolver mContentResolver;
    private static PackageManager pm;
    private static Context mContext;
    private static Object mLock = new Object();
    /**
     * Accumulator for the APK scan: getAPk replaces it with a new list, and every recursive
     * travelPath call appends to that same list.
     */
    private List<FileBean> mApkList;
    /**
     * Depth is counted from the storage root as level 0.
     */
    private final int SCAN_LEVEL = 5;//默认扫描的目录的深度

    /**
     * Double-checked locking: the context, resolver, package manager and caches are set only on
     * the first call, before the instance is published. A context passed later is ignored.
     */
    public static FileManager getInstance(Context mContext) {

        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    // The parameter shadows the static field, hence the class-qualified name.
                    FileManager.mContext = mContext;
                    mContentResolver = mContext.getContentResolver();
                    pm = mContext.getPackageManager();
                    mMimeTypeIconCache = new DrawableLruCache<>();
                    mBitmapCache = new BitmapLruCache<>();
                    mInstance = new FileManager();
                }
            }
        }
        return mInstance;
    }

    //判断目录是否存在:文件和文件夹
    public boolean isExists(String absPath) {
        File file = new File(absPath);
        return file.exists();
    }

    /**
     * 获取音频列表
     */
    public List<FileBean> getMusics() {
        List<FileBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns every column, sorted by the audio table's default order.
            // If the query returns null, moveToNext throws, the catch handles it, and the list
            // comes back empty.
            cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);//数据库筛选

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // Rows whose file is no longer on disk are skipped, because the media database can
                // still list deleted files.
                if (!isExists(path)) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                // The duration column holds milliseconds and goes into the slot that
                // getFilesByType fills with a date.
                list.add(new FileBean(path, getFileIconByPath(path), size, name, duration, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取安装包列表
     */
    public List<FileBean> getAPk() {
        // A fresh list is created for each scan, so results from an earlier call are not carried
        // over.
        mApkList = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        //通过递归来扫描安装包
        if (root != null) {
            return travelPath(root, 0);
        }
        // Reached only when the platform returns no external storage directory.
        return null;
    }

    /**
     * 通过递归来扫描安装包
     */
    private List<FileBean> travelPath(File file, int level) {

        if (file == null || !file.exists()) return null;
        // Subdirectories are entered only while level is below SCAN_LEVEL. With /sdcard as level
        // 0, the directory /sdcard/a/b/c/d/e is level 5: its APKs are still collected, but its
        // subdirectories are not entered.
        if (level > SCAN_LEVEL) return null;//递归深度:深度超过5层的扫描将舍弃
        try {
            // listFiles returns null for unreadable directories and for I/O errors, which the next
            // check skips.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        if (isApk(f)) {
                            FileBean fileBean = new FileBean();
                            fileBean.setSize(f.length());
                            fileBean.setName(f.getName());
                            fileBean.setPath(f.getAbsolutePath());
                            fileBean.setIcon(getFileIcon(f));
                            fileBean.setPick(false);
                            fileBean.setDate(f.lastModified());
                            mApkList.add(fileBean);
                        }
                    } else if (level < SCAN_LEVEL) {
                        // The returned list is ignored because every level appends to the shared
                        // mApkList.
                        travelPath(f, level + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every recursion level returns the same list object, so getAPk receives the full result.
        return mApkList;
    }

    /**
     * 按类型获取文件
     *
     * @param type
     */
    public List<FileBean> getFilesByType(String type) {
        List<FileBean> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The external files table spans every media type, so filtering by type happens row by
            // row below.
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,//绝对路径
                    MediaStore.Files.FileColumns.SIZE,//大小
                    MediaStore.Files.FileColumns.DISPLAY_NAME,//名称
                    MediaStore.Files.FileColumns.DATE_ADDED,//时间
            };
            cursor = mContentResolver.query(uri, projection, null, null, null);
            // The DATA column gives each row its absolute path.
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int titleColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int dateColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);

            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumnIndex);
                // getFileType returns an empty string for any extension outside its three groups,
                // so those rows are dropped before the type comparison.
                if (StringUtils.isEmpty(getFileType(path))) {
                    continue;
                }
                // Only "type_doc", "type_apk" or "type_zip" can match. Any other type value yields
                // an empty list.
                if (!(getFileType(path).equals(type))) {
                    continue;
                }
                if (!isExists(path)) {
                    continue;
                }
                long size = cursor.getLong(sizeColumnIndex);
                String name = cursor.getString(titleColumnIndex);
                // MediaStore stores DATE_ADDED in seconds since the epoch, whereas travelPath
                // stores File.lastModified in milliseconds.
                long date = cursor.getLong(dateColumnIndex);
                // Rows with no display name or a size of zero or less are skipped.
                if (StringUtils.isEmpty(name) || size <= 0) {//数据修正
                    continue;
                }
                files.add(new FileBean(path, getFileIconByPath(path), size, name, date, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * 通过自定义的分类方式:对于枚举类型
     *
     * @param path
     * @return
     */
    public String getFileType(String path) {
        // Matching ignores case: "Report.DOCX" gives "type_doc", while "notes.txt" falls through
        // and returns the empty string.
        String fileType = "";
        String tmpPath = path.toLowerCase();
        if (tmpPath.endsWith(".doc")
                || tmpPath.endsWith(".docx")
                || tmpPath.endsWith(".xls")
                || tmpPath.endsWith(".xlsx")
                || tmpPath.endsWith(".ppt")
                || tmpPath.endsWith(".pptx")) {//文档格式
            fileType = "type_doc";
        } else if (tmpPath.endsWith(".apk")) {//安装包格式
            fileType = "type_apk";
        } else if (tmpPath.endsWith(".zip") || tmpPath.endsWith(".rar")) {//压缩格式
            fileType = "type_zip";
        }
        return fileType;
    }

    /**
     * 通过文件格式获取图标
     *
     * @param path
     * @return
     */
    public Drawable getFileIconByPath(String path) {
        String tmpPath = path.toLowerCase();
        Drawable mDrawable;
        Resources res = mContext.getResources();
        // The unknown icon is the default, and the first matching suffix below replaces it.
        mDrawable = res.getDrawable(R.mipmap.ic_unknown);//图标未知

        // For an APK path the result can be null, because getApkIcon returns null when the archive
        // cannot be parsed.
        if (tmpPath.endsWith(".txt"))
            mDrawable = res.getDrawable(R.mipmap.ic_txt);
        else if (tmpPath.endsWith(".doc") || tmpPath.endsWith(".docx"))
            mDrawable = res.getDrawable(R.mipmap.ic_doc);
        else if (tmpPath.endsWith(".xls") || tmpPath.endsWith(".xlsx"))
            mDrawable = res.getDrawable(R.mipmap.ic_xls);
        else if (tmpPath.endsWith(".ppt") || tmpPath.endsWith(".pptx"))
            mDrawable = res.getDrawable(R.mipmap.ic_ppt);
        else if (tmpPath.endsWith(".xml"))
            mDrawable = res.getDrawable(R.mipmap.ic_xml);
        else if (tmpPath.endsWith(".htm") || tmpPath.endsWith(".html"))
            mDrawable = res.getDrawable(R.mipmap.ic_html);
        else if (tmpPath.endsWith(".apk"))
            //apk单独走,只能获取到全路径
            mDrawable = getApkIcon(mContext, path);
        else if (tmpPath.endsWith(".zip") || tmpPath.endsWith(".rar"))
            //压缩包
            mDrawable = res.getDrawable(R.mipmap.ic_rar);
        else if (tmpPath.endsWith(".mp3"))
            //音频
            mDrawable = res.getDrawable(R.mipmap.ic_mp3);
        return mDrawable;
    }

    /**
     * 获取应用图标
     *
     * @param context
     * @param apkPath
     * @return
     */
    public Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Reads the manifest of an uninstalled archive file.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive makes loadIcon read resources from that
            // file rather than from an installed package.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                return appInfo.loadIcon(pm);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 通过数据库的形式清除文件,maybe files. audio.
     *
     * @param listener
     */
    public void deleteFiles(FileBean fileBean, OnDeteleListener listener) {//也可是其他类型文件:图片、音频、安装包
        // Rows are matched by absolute path, the DATA column.
        String where = MediaStore.Files.FileColumns.DATA + "=?";
        Uri uri = MediaStore.Files.getContentUri("external");
        mContentResolver.delete(uri, where, new String[]{fileBean.path});
        // The listener is called right after the row delete returns, before the media scan
        // broadcast goes out.
        listener.onDelete();//异步的形式刷新当前界面
        //刷新媒体库,实现真正的删除或者先后顺序不能更改
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(fileBean.path)));
        // This setData replaces the file URI set on the line above, so the broadcast carries the
        // storage root URI.
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        mContext.sendBroadcast(intent);
    }

    /**
     * 文件夹或者文件大小:递归计算文件大小
     *
     * @param root 文件夹根目录
     * @return 返回文件大小
     */
    public long getFolderSize(String root) {
        // A directory's size is the sum of its children, a file's is its length, and an empty or
        // missing path gives 0. For example, a folder with files of 100 and 250 bytes returns 350.
        long size = 0;
        if (!StringUtils.isEmpty(root)) {
            File file = new File(root);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            size += getFolderSize(f.getPath());
                        }
                    }
                } else {
                    size = file.length();
                }
            }
        }
        return size;
    }

    /**
     * 遍历文件夹，回调文件探测大小:回调表示动态结果
     *
     * @param root
     * @param callBack
     * @return
     */
    public long getFolderSize(String root, ISizeChangeCallBack callBack) {
        // Each call reports its own running total, not the overall total. For a root holding files
        // a (100) and b (250), the callback receives 100 from a, then 100 from the root, then 250
        // from b, then 350 from the root.
        long size = 0;
        if (!StringUtils.isEmpty(root)) {
            File file = new File(root);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            size += getFolderSize(f.getPath(), callBack);
                            //回调传递的值和外部接受的参数保持一致:size
                            callBack.onSizeChange(size);
                        }
                    } else {
                        // An empty or unlistable directory reports 0 once.
                        callBack.onSizeChange(0);
                    }
                } else {
                    size = file.length();
                    callBack.onSizeChange(size);
                }
            }
        }
        return size;
    }

    /**
     * 按文件路径递归删除文件夹
     *
     * @param dir
     * @return
     */
    public boolean deleteDir(File dir) {
        // A null or missing path counts as already deleted.
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            // list returns null on an I/O error, and that case is handled like an empty directory:
            // the delete is attempted and its result returned.
            String[] children = dir.list();
            if (children == null || children.length <= 0) {
                return dir.delete();
            }
            // Stops at the first child that cannot be deleted and returns false. Once all children
            // are gone, the directory itself is deleted.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        } else {
            System.gc();
            return dir.delete();
        }
        return dir.delete();
    }

    public boolean isApk(File file) {
        String name = null;
        if (file == null) {
            return false;
        }
        // The suffix test is case-sensitive, so "A.APK" is not matched, unlike getFileType, which
        // lowercases first.
        name = getFileName(file.getPath());
        boolean bRet = name.endsWith(".apk");
        return bRet;
    }

    public boolean isImages(File file) {
        boolean bRet = false;
        // getExtension returns the text after the last dot, which is then lowercased and tested
        // for jpg, jpeg or png.
        String mime = getExtension(file.getName());
        if (mime != null && !mime.isEmpty()) {
            mime = mime.toLowerCase(Locale.getDefault());
        }

        //扩展名不含"."
        bRet = mime.endsWith("jpg")
                || mime.endsWith("jpeg")
                || mime.endsWith("png");
        return bRet;
    }

    public boolean isVideo(File file) {
        boolean bRet = false;
        String mime = getExtension(file.getName());
        if (mime != null && !mime.isEmpty()) {
            mime = mime.toLowerCase(Locale.getDefault());
        }
        bRet = mime.endsWith("mp4");
        return bRet;
    }

    public boolean isBigFile(File file) {
        boolean bRet = false;
        // The comparison is strict: a file of exactly 10485760 bytes is not big.
        if (file.length() > BIG_FILE) {
            bRet = true;
        }
        return bRet;
    }

    //cut file path:
    public String getFileName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        // Keeps the text after the last separator, so "/sdcard/a.apk" gives "a.apk". A path with
        // no separator is returned unchanged.
        int pos = filePath.lastIndexOf(File.separator);
        return (pos != -1) ? filePath.substring(pos + 1) : filePath;
    }

    public ApkInfo getApkInfo(String apkPath) {
        ApkInfo info = new ApkInfo();
        // Uses the static package manager. Returns null when the archive cannot be parsed.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            info.setPackageName(pkgInfo.applicationInfo.packageName);
            info.setVersionName(pkgInfo.versionName);
            info.setVersionCode(pkgInfo.versionCode);
            return info;
        }
        return null;
    }

    public String getExtension(String uri) {
        String extension = "";
        // Uses the last dot: "a.tar.gz" gives "gz", "README" gives "", and "file." gives "".
        final int dot = uri.lastIndexOf(".");
        extension = (dot == -1 ? "" : uri.substring(dot + 1, uri.length()));
        return extension;
    }

    public Drawable getFileIcon(File file) {
        // Images, videos and APKs get decoded previews. Folders and every other file get resource
        // icons.
        if (isImages(file) || isVideo(file) || isApk(file))
            return loadBitmap(file);
        else {
            return loadFromRes(file);
        }
    }

    private Drawable loadFromRes(File file) {
        Drawable d = null;
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            // The filled folder icon is used only when the folder is readable and lists at least
            // one child.
            if (file.canRead() && children != null && children.length > 0) {
                d = mContext.getResources().getDrawable(R.mipmap.ic_folder);
            } else {
                d = mContext.getResources().getDrawable(R.mipmap.ic_empty_folder);
            }
        } else if (file != null && file.isFile()) {
            String exten = getExtension(file.getName());
            d = mMimeTypeIconCache.get(exten);
            if (d == null) {
                // Prefixing the dot lets getFileIconByPath's suffix tests match a bare extension.
                // An empty extension becomes "." and yields the unknown icon.
                d = getInstance(mContext).getFileIconByPath("." + exten);
                mMimeTypeIconCache.put(exten, d);
            }
        }

        if (d != null) {
            return d;
        }
        // Reached only when the file is neither a directory nor a regular file, or when no icon
        // was found.
        return mContext.getResources().getDrawable(R.mipmap.ic_unknown);
    }

    private Drawable loadBitmap(File file) {
        // On a cache hit the stored bitmap is wrapped. On a miss getPreview decodes it and also
        // stores it.
        Bitmap b = mBitmapCache.get(file.getAbsolutePath());
        if (b != null) {
            return new BitmapDrawable(mContext.getResources(), b);
        } else {
            Bitmap bmap = getPreview(file);
            return new BitmapDrawable(mContext.getResources(), bmap);
        }
    }

    private Bitmap getPreview(File file) {
        Bitmap bmap = null;
        boolean isImage = isImages(file);
        boolean isVideo = isVideo(file);
        boolean isApp = file.getName().endsWith(".apk");
        String path = file.getAbsolutePath();

        if (isImage) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            if (options.outWidth != -1 && options.outHeight != -1) {
                // The shorter side is divided by what CommonTools.dp2px returns for 60. If that is
                // 180, a 3000 by 4000 image gives 3000/180 = 16. An image smaller than that gives
                // 0, which BitmapFactory treats as 1.
                options.inSampleSize = (options.outHeight > options.outWidth ? options.outWidth
                        : options.outHeight) / CommonTools.dp2px(mContext, 60.0F);
            }
            bmap = BitmapFactory.decodeFile(path, options);
            addBitmapToMemoryCache(path, bmap);
        } else if (isVideo) {
            // MICRO_KIND asks for the smallest platform video thumbnail.
            bmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
            addBitmapToMemoryCache(path, bmap);
        } else if (isApp) {
            PackageInfo pInfo = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES);
            // When the archive cannot be parsed, the generic APK resource is decoded instead. An
            // archive that parses but has no icon leaves the bitmap null.
            if (pInfo != null) {
                ApplicationInfo appInfo = pInfo.applicationInfo;
                if (appInfo != null) {
                    appInfo.sourceDir = path;
                    appInfo.publicSourceDir = path;
                    Drawable icon = appInfo.loadIcon(pm);
                    if (icon != null)
                        bmap = DrawableToBitmap(icon);
                }
                //还有应用程序的信息可以获取
            } else
                bmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_apk_file);
            addBitmapToMemoryCache(path, bmap);
        }
        return bmap;
    }

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored for a path is kept. Later ones are not stored.
        if (mBitmapCache.get(key) == null) {
            mBitmapCache.put(key, bitmap);
        }
    }

    private Bitmap DrawableToBitmap(Drawable d) {
        // The bitmap takes the drawable's intrinsic size, and setBounds makes the drawable fill
        // that whole canvas.
        Bitmap bmap = Bitmap.createBitmap(
                d.getIntrinsicWidth(),
                d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        return bmap;
    }

    public String getFileLastModifiedTime(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        // Formats with a 24-hour clock in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    public long getPackageSizeInfo(String packageName) {
        final long[] cacheSize = {0};
        final CountDownLatch done = new CountDownLatch(1);
        try {
            Method getPackageSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // The hidden method is reached by reflection. The observer writes into an array
            // because the anonymous class can only capture effectively final locals. The value is
            // read once the observer has run, on another thread than this one.
            getPackageSizeInfo.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Only the cache size is taken from the stats, and the latch is released right
                    // after the value is stored.
                    cacheSize[0] = pStats.cacheSize;
                    done.countDown();
                }
            });
            done.await();
        } catch (Exception e) {
            // Any reflection or invocation failure gives 0.
            cacheSize[0] = 0;
        }
        return cacheSize[0];
    }

    public boolean deleteApplicationCacheFiles(String packageName) {
        final boolean[] isCleanCacheSucceed = {false};
        final CountDownLatch done = new CountDownLatch(1);
        try {
            // Any failure leaves the result false. The observer stores whatever success flag it
            // receives, and the result is read once it has.
            Method deleteApplicationCacheFiles = pm.getClass().getMethod("deleteApplicationCacheFiles", String.class, IPackageDataObserver.class);
            deleteApplicationCacheFiles.invoke(pm, packageName, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    // Logging happens only on success, but the flag is stored either way.
                    if (succeeded == true) {//清理成功
                        Log.d("FileManager", "deleteApplicationCacheFiles -->> succeeded " + succeeded);
                        Log.d("FileManager", "deleteApplicationCacheFiles -->> packageName " + packageName);
                    }
                    isCleanCacheSucceed[0] = succeeded;
                    done.countDown();
                }
            });
            done.await();
        } catch (Exception e) {
            Log.d("FileManager", "deleteApplicationCacheFiles -->> catch --- " + e.getMessage());
        }
        return isCleanCacheSucceed[0];
    }

    public boolean freeStorageAndNotify() {
        final boolean[] isCleanCacheSucceed = {false};
        final CountDownLatch done = new CountDownLatch(1);
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());

            Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            // Total data-partition bytes minus one. The long casts come before the multiply
            // because, for example, 2,000,000 blocks of 4096 bytes gives 8,192,000,000, which
            // overflows int.
            long freeMemory = ((long) stat.getBlockCount() * (long) stat.getBlockSize()) - 1;
            // The amount passed to the hidden method is Integer.MAX_VALUE, widened to long.
            freeStorageAndNotify.invoke(pm, Integer.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    isCleanCacheSucceed[0] = succeeded;
                    done.countDown();
                }
            });
            // The result is read once the observer has run.
            done.await();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("FileManager", "freeStorageAndNotify -->> catch --- " + e.getMessage());
        }
        return isCleanCacheSucceed[0];
    }

    public boolean isInstallApp(String pkgName) {
        PackageInfo pInfo;
        try {
            // A NameNotFoundException means the package is not installed.
            pInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (pInfo != null) {
            return true;
        }
        return false;
    }

}
