/*
 * Lists the user-installed apps on the device and lets the user uninstall the ones they check.
 * init sets up the title bar and back button, registers a package-removed receiver, builds the
 * list and adapter, then starts an AsyncTask that reads installed packages in the background and
 * fills the adapter's list on the UI thread. The checked listener copies the selection into
 * mUnInstanllList, which the uninstall button uses to request removals. UninstallReceiver drops
 * each removed app from the list and adds up its size. When the list becomes empty, it opens
 * ClearFinishActivity with that total and closes. onDestroy cancels the task and unregisters the
 * receiver.
 */
package mwkj.dl.qlzs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.AppInfoAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.AppInfo;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

/**
 * 软件管理
 */
public class SoftManagerActivity extends BaseActivity {
    @BindView(R.id.rv_soft)
    RecyclerView rvSoft;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Kept as a field so onDestroy can cancel a load that is still running.
     */
    private AsyncTask<Void, Integer, List<AppInfo>> task;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar rateProgressBar;
    @BindView(R.id.ll_soft)
    LinearLayout llSoft;
    /**
     * The same list object is passed to the adapter's constructor; onPostExecute refills it in
     * place instead of replacing it, then notifies the adapter.
     */
    private List<AppInfo> userAppInfos;
    private AppInfoAdapter mAppInfoAdapter;
    /**
     * Snapshot of the currently checked apps, replaced on each checked change and read by both the
     * uninstall button and the receiver.
     */
    private List<AppInfo> mUnInstanllList;

    private UninstallReceiver mUninstallReceiver;
    @BindView(R.id.tv_uninstall)
    TextView tvUninstall;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    /**
     * Running total of getPkgSize for apps confirmed removed by broadcast; sent to
     * ClearFinishActivity once no apps remain.
     */
    private long mUnInstallSize;

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);
        tvTitle.setText("软件管理");

        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //注册卸载监听广播
        mUninstallReceiver = new UninstallReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED carries a "package:<name>" data URI, so the filter must declare
        // the "package" scheme or it matches no broadcasts.
        filter.addDataScheme("package");
        registerReceiver(mUninstallReceiver, filter);
        // initRvSoft must run first, because the task's onPostExecute writes into userAppInfos and
        // mAppInfoAdapter, which are created there.
        initRvSoft();
        initData();
    }



    private void initRvSoft() {
        userAppInfos = new ArrayList<AppInfo>();
        mAppInfoAdapter = new AppInfoAdapter(userAppInfos);
        rvSoft.setLayoutManager(new LinearLayoutManager(this));
        mAppInfoAdapter.bindToRecyclerView(rvSoft);
        rvSoft.setAdapter(mAppInfoAdapter);

        //data initialize
        mUnInstanllList = new ArrayList<>();
        mAppInfoAdapter.setOnCheckedListener(new AppInfoAdapter.OnCheckedListener() {
            @Override
            public void onCheckedChanged(List<AppInfo> list) {
                //设置按钮状态
                if (CollectionUtils.isEmpty(list)) {
                    tvUninstall.setClickable(false);
                    tvUninstall.setBackgroundResource(R.mipmap.bg_btn_unclick);
                    tvUninstall.setText( "卸载");
                } else {
                    tvUninstall.setClickable(true);
                    tvUninstall.setBackgroundResource(R.mipmap.bg_btn_delete);
                    tvUninstall.setText( "卸载（" + list.size() + "款）");
                }
                // Clearing and refilling keeps the same list object, so the click handler and
                // receiver always see the latest selection.
                mUnInstanllList.clear();
                mUnInstanllList.addAll(list);
            }
        });

        // 卸载
        CommonTools.setOnclickListener(tvUninstall, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one uninstall request per selected package and leaves the lists unchanged;
                // rows are removed only when the receiver sees the matching removal broadcast.
                if (!CollectionUtils.isEmpty(mUnInstanllList)) {
                    for (AppInfo appinfo : mUnInstanllList) {
                        CommonTools.UnInstall(SoftManagerActivity.this,appinfo.getPackname());
                    }
                }

            }
        });

    }

    private void initData() {

        //开一个线程去加载应用程序信息
        task = new AsyncTask<Void, Integer, List<AppInfo>>() {
            // Counts qualifying apps found so far; used only as the progress value.
            private int mAppCount = 0;

            @Override
            protected List<AppInfo> doInBackground(Void... params) {
                //获取所有已安装的应用程序信息
                //包管理者组建
                PackageManager pm = getPackageManager();
                //获取已经安装的应用程序
                List<PackageInfo> packInfos = pm.getInstalledPackages(0);
                //发布应用程序的集合大小
                publishProgress(0, packInfos.size());
                //遍历获取每个已经安装应用程序信息
                ApplicationInfo applicationInfo;
                List<AppInfo> mlist = new ArrayList<AppInfo>();

                for (PackageInfo packageInfo : packInfos) {
                    applicationInfo = packageInfo.applicationInfo;
                    boolean isInstallApp = FileManager.getInstance(SoftManagerActivity.this).isInstallApp(packageInfo.packageName);
                    int flag = applicationInfo.flags;

                    // Keeps a package only if FLAG_SYSTEM is clear, FileManager reports it
                    // installed, and it is not this app. A preinstalled app with FLAG_SYSTEM set
                    // is skipped even when isInstallApp is true.
                    if ((flag & ApplicationInfo.FLAG_SYSTEM) == 0 && isInstallApp && !getPackageName().equals(packageInfo.packageName)) {
                        publishProgress(++mAppCount, packInfos.size());
                        //第三方应用程序
                        AppInfo appInfo = new AppInfo();
                        appInfo.setUserApp(true);
                        appInfo.setAppIcon(applicationInfo.loadIcon(pm));
                        appInfo.setUid(applicationInfo.uid);
                        // Apps with FLAG_EXTERNAL_STORAGE set are marked as not in ROM; all others
                        // are marked as in ROM.
                        if ((flag & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                            appInfo.setInRom(false);
                        } else {
                            appInfo.setInRom(true);
                        }
                        //应用程序的名字 等同于lable
                        appInfo.setAppName(applicationInfo.loadLabel(pm).toString());
                        appInfo.setPackname(packageInfo.packageName);
                        appInfo.setVersion(packageInfo.versionName);
                        // Size comes from the APK's sourceDir path and is computed here on the
                        // background thread; the receiver later adds it to mUnInstallSize.
                        appInfo.setPkgSize(FileManager.getInstance(SoftManagerActivity.this).getFolderSize(applicationInfo.sourceDir));
                        mlist.add(appInfo);
                    }
                }
                return mlist;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

            }

            @Override
            protected void onPreExecute() {
                try {
                    // Shows the progress bar before loading; any exception is printed and the load
                    // still starts.
                    CommonTools.showProgressBar(rateProgressBar, llSoft, true);
                } catch (Exception e){
                    e.printStackTrace();
                }
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(List<AppInfo> list) {
                super.onPostExecute(list);
                try {
                    // Runs on the UI thread, so it can change the list and adapter directly.
                    userAppInfos.clear();
                    userAppInfos.addAll(list);
                    mAppInfoAdapter.notifyDataSetChanged();
                    CommonTools.showProgressBar(rateProgressBar, llSoft, false);
                    for (AppInfo item : list) {
                        if (item.isUserApp()) {
                            item.getPkgSize();
                        }
                    }
                    // If no user apps qualify, goes straight to the finish screen with size 0 and
                    // closes this screen.
                    if (CollectionUtils.isEmpty(userAppInfos)) {
                        ClearFinishActivity.launch(SoftManagerActivity.this, FromType.SOFT_MANAGER, 0L);
                        finish();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        task.execute();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task!=null){
            // cancel(true) interrupts the background work if it is still running, and a cancelled
            // AsyncTask does not call onPostExecute.
            task.cancel(true);
        }
        if (mUninstallReceiver!=null){
            // The receiver was registered in init and must be unregistered before the activity
            // goes away.
            unregisterReceiver(mUninstallReceiver);
        }
    }

    private class UninstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each removal arrives as its own broadcast; the size passed on finish adds up all of
            // them.
            if (!CollectionUtils.isEmpty(mUnInstanllList)) {
                for (int i = 0; i < mUnInstanllList.size(); i++) {
                    AppInfo uninstallItem = mUnInstanllList.get(i);
                    // For a removal broadcast, getDataString is "package:" followed by the package
                    // name, so the same form is built here for comparison.
                    String uninstallPkg = "package:" + uninstallItem.getPackname();
                    if (uninstallPkg.equals(intent.getDataString())) {
                        // The contains check means a repeated broadcast for an app already removed
                        // does not add its size again.
                        if (userAppInfos.contains(uninstallItem)) {
                            userAppInfos.remove(uninstallItem);
                            if (mAppInfoAdapter != null) {
                                mAppInfoAdapter.removeData(uninstallItem);
                            }
                            mUnInstallSize += uninstallItem.getPkgSize();
                            CommonTools.showToast(SoftManagerActivity.this, "卸载成功");
                            // Any matching removal resets the button to its disabled state.
                            tvUninstall.setClickable(false);
                            tvUninstall.setBackgroundResource(R.mipmap.bg_btn_unclick);
                            tvUninstall.setText( "卸载");
                        }
                    }
                }

            }
            mAppInfoAdapter.notifyDataSetChanged();
            // Once the last listed app is removed, the finish screen receives the summed size of
            // all removals.
            if (CollectionUtils.isEmpty(userAppInfos)) {
                ClearFinishActivity.launch(SoftManagerActivity.this, FromType.SOFT_MANAGER, mUnInstallSize);
                finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the returned data; the result is not used.
        Log.d("onActivityResult", "---- data --- " + data);
    }

    @Override
    protected int getLayoutId() {
        // Layout resource used for this screen.
        return R.layout.activity_soft_manager;
    }
}
