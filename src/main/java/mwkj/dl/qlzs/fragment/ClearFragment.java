/*
 * Drives the cleaner home screen: a collapsing header that moves between three states (before a
 * scan, during a live scan showing a running byte total, and after a scan showing the total junk
 * size), placed above a RecyclerView of shortcut entries. Tapping tvClean acts on its current
 * label. The first label starts a deep-clean OverScanTask, whose callbacks update the header and
 * fill mRubbishList. The second label hands mRubbishList to OnceCleanActivity through a sticky
 * EventBus event and resets the header one second later. mRubbishList is the state shared by the
 * scan and the detail and clean screens. The EventBus registration in initView is paired with
 * unregistration in onDestroy, which also cancels a running scan.
 */
package mwkj.dl.qlzs.fragment;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.activity.OnceCleanActivity;
import mwkj.dl.qlzs.activity.RubbishDetailActivity;
import mwkj.dl.qlzs.activity.SettingActivity;
import mwkj.dl.qlzs.adapter.DivideLayoutAdapter;
import mwkj.dl.qlzs.adapter.FootLayoutAdapter;
import mwkj.dl.qlzs.adapter.GridLayoutAdapter;
import mwkj.dl.qlzs.adapter.ListLayoutAdapter;
import mwkj.dl.qlzs.base.BaseFragment;
import mwkj.dl.qlzs.bean.EventMessage;
import mwkj.dl.qlzs.bean.IconBean;
import mwkj.dl.qlzs.bean.RubbishGroup;
import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.listener.AppBarStateChangeListener;
import mwkj.dl.qlzs.listener.IScanCallBack;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.GoHandler;
import mwkj.dl.qlzs.utils.OverScanTask;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearFragment extends BaseFragment {

    @BindView(R.id.tool_bar_layout)
    CollapsingToolbarLayout toolBarLayout;
    @BindView(R.id.tool_bar)
    Toolbar toolTar;
    @BindView(R.id.ll_scan_root)
    LinearLayout llScanRoot;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.rv_clean)
    RecyclerView rvClean;

    @BindView(R.id.ll_start_scan)
    LinearLayout llStartScan;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar rateProgressBar;
    @BindView(R.id.tv_rubbish_size)
    TextView tvRubbishSize;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.rl_scan_finish)
    RelativeLayout rlScanFinish;
    /**
     * Entries for the grid section, filled by initData, which must run before initRvClean passes
     * them to the adapters.
     */
    private List<IconBean> mGridData;
    private List<IconBean> mListData;
    /**
     * Groups from the latest finished scan. The same list object is kept for the fragment's life
     * and posted in events, and onFinish replaces its contents.
     */
    private List<MultiItemEntity> mRubbishList;
    /**
     * Running sum of item sizes during a scan, reset in onBegin. mTotalSize is summed separately
     * from the final groups in onFinish.
     */
    private long mScanSize;
    private long mTotalSize;
    private OverScanTask mOverScanTask;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * progress text is set in handleMessage on that thread rather than inside the scan callback.
     * msg.obj must be a Long.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                rateProgressBar.setText(StringUtils.formatSiza((Long) msg.obj));
            }
        }
    };
    /**
     * Request code that onActivityResult matches on the return from the usage-access settings
     * screen.
     */
    private static final int REQUEST_PACKAGE_USAGE_STATS = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.frament_clear;
    }

    @Override
    protected void initView(View view) {
        mRubbishList = new ArrayList<>();
        StatusBarUtil.setTopPadding(toolTar, getActivity());
        EventBus.getDefault().register(this);

        // Header height is the screen width divided by 1.3, rounded. For a screen 1080 px wide
        // that is round(830.77) = 831 px.
        int height = Math.round(CommonTools.getScreenWidth(mActivity) / 1.3f);
        ViewGroup.LayoutParams params = toolBarLayout.getLayoutParams();
        params.width = CommonTools.getScreenWidth(mActivity);
        params.height = height;
        toolBarLayout.setLayoutParams(params);
        Log.d("ClearFragment", "--- height --- " + height + "--- radio --- " + CommonTools.getScreenWidth(mActivity) / height);

        // Only the fully collapsed state hides the scan area. Expanded and intermediate states
        // keep it visible.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    llScanRoot.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    llScanRoot.setVisibility(View.GONE);
                } else {
                    llScanRoot.setVisibility(View.VISIBLE);
                }
            }
        });
        // Order matters: initData builds the lists that initRvClean hands to the adapters.
        initData();
        initRvClean();
        initClick();
    }

    /**
     * When usage access is not granted, opens the system usage-access settings for this package
     * and waits for onActivityResult, which calls this method again. Once access is granted, it
     * rebuilds the data, adapters and click listeners. Exceptions from starting the settings
     * screen are printed and dropped.
     */
    private void getPermission() {
        if (!hasUsageStatsPermission(mActivity)) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                startActivityForResult(intent, REQUEST_PACKAGE_USAGE_STATS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initData();
            initRvClean();
            initClick();
        }
    }

    private void initClick() {
        CommonTools.setOnclickListener(ivSetting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        CommonTools.setOnclickListener(rlScanFinish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, RubbishDetailActivity.class));
                // Posted as sticky so the event stays stored and the newly started detail activity
                // can still receive it when it subscribes.
                EventBus.getDefault().postSticky(new EventMessage(100, mRubbishList));
            }
        });

        CommonTools.setOnclickListener(tvClean, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label doubles as its state. The first string means there is no
                // result yet and starts a scan; the second means a scan has finished and starts
                // cleaning. Any other label does nothing.
                String text = tvClean.getText().toString();
                if (text.equals("一键清理")) {
                    tvClean.setVisibility(View.GONE);
                    // The button stays hidden for the whole scan, and onFinish shows it again with
                    // the second label.
                    toolBarLayout.setBackground(getResources().getDrawable(R.mipmap.bg_start_scan));
                    initCache();
                } else if (text.equals("立即清理")) {
                    startActivity(new Intent(mActivity, OnceCleanActivity.class));
                    EventBus.getDefault().postSticky(new EventMessage(102, mRubbishList));
                    // After one second the header and button return to the pre-scan state, so the
                    // first label is back when the user returns.
                    GoHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BeforeScanStatus();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Six grid entries and four list entries. Each call builds fresh lists, so repeated calls add
     * no duplicates.
     */
    private void initData() {
        mGridData = new ArrayList<>();
        mGridData.add(new IconBean("手机加速", getResources().getDrawable(R.mipmap.ic_rocket), "让手机更快速"));
        mGridData.add(new IconBean("软件管理", getResources().getDrawable(R.mipmap.ic_soft), "让手机更快速"));
        mGridData.add(new IconBean("微信清理", getResources().getDrawable(R.mipmap.ic_wechat), "让手机更快速"));
        mGridData.add(new IconBean("QQ清理", getResources().getDrawable(R.mipmap.ic_qq), "让手机更快速"));
        mGridData.add(new IconBean("相册清理", getResources().getDrawable(R.mipmap.ic_picture), "让手机更快速"));
        mGridData.add(new IconBean("视频清理", getResources().getDrawable(R.mipmap.ic_video), "让手机更快速"));

        mListData = new ArrayList<>();
        mListData.add(new IconBean("文件清理", getResources().getDrawable(R.mipmap.ic_file), "释放更多空间"));
        mListData.add(new IconBean("安装包清理", getResources().getDrawable(R.mipmap.ic_apk), "清理无用安装包"));
        mListData.add(new IconBean("音乐清理", getResources().getDrawable(R.mipmap.ic_music), "清理不喜欢的音乐"));
        mListData.add(new IconBean("压缩包清理", getResources().getDrawable(R.mipmap.ic_zip), "清理无用的压缩包"));
    }

    /**
     * Adapters are stacked in list order under one VirtualLayoutManager: grid, divider, list,
     * footer. Calling this again replaces the whole adapter.
     */
    private void initRvClean() {
        List<DelegateAdapter.Adapter> list = new ArrayList<>();
        list.add(new GridLayoutAdapter(mActivity, mGridData));
        list.add(new DivideLayoutAdapter());
        list.add(new ListLayoutAdapter(mActivity, mListData));
        list.add(new FootLayoutAdapter());

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mActivity);
        rvClean.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        delegateAdapter.addAdapters(list);
        rvClean.setAdapter(delegateAdapter);
    }

    /**
     * Creates and starts a new deep-clean task on each call, because an AsyncTask instance can
     * execute only once. mOverScanTask keeps only the latest task so that stopScan can cancel it.
     */
    private void initCache() {
        mOverScanTask = new OverScanTask(mActivity, new IScanCallBack() {
            @Override
            public void onBegin() {
                mScanSize = 0;
                llStartScan.setVisibility(View.GONE);
                rateProgressBar.setVisibility(View.VISIBLE);
                rlScanFinish.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(RubbishInfo rubbishInfo) {
                // Adds each found item's size. For example, items of 2048 and 1024 bytes post 2048
                // and then 3072.
                mScanSize += rubbishInfo.getSize();
                Message msg = Message.obtain();
                msg.obj = mScanSize;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish(List<MultiItemEntity> result) {
                llStartScan.setVisibility(View.GONE);
                rateProgressBar.setVisibility(View.GONE);
                rlScanFinish.setVisibility(View.VISIBLE);
                tvClean.setVisibility(View.VISIBLE);
                tvClean.setText("立即清理");
                tvClean.setTextColor(getResources().getColor(R.color.c_ff9900));
                tvClean.setBackground(getResources().getDrawable(R.drawable.shape_ffffff_19));

                // Every item in result must be a RubbishGroup, or the cast throws
                // ClassCastException. An empty result gives a total of 0.
                mTotalSize = 0;
                for (MultiItemEntity item : result) {
                    mTotalSize += ((RubbishGroup) item).getSize();
                }
                String rubbishSize = StringUtils.formatSiza(mTotalSize);
                // The formatted size is expected as a number and a unit separated by a space. For
                // example, "12.5 MB" puts "12.5" in tvRubbishSize and "MB" in tvUnit.
                String[] split = rubbishSize.split(" ");
                if (split != null && split.length > 0) {
                    tvRubbishSize.setText(split[0]);
                    tvUnit.setText(split[1]);
                }

                // Clearing and then adding keeps the same list object that the events and detail
                // screens receive.
                mRubbishList.clear();
                mRubbishList.addAll(result);
            }
        }, OverScanTask.DEEP_CLEAN);
        mOverScanTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        stopScan();
    }

    private void stopScan() {
        // Only a running task is cancelled, and cancel(true) also interrupts its worker thread. A
        // pending or finished task is left as is.
        if (mOverScanTask != null && mOverScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            mOverScanTask.cancel(true);
        }
    }

    /**
     * Returns false below Lollipop. From Lollipop on, an explicit app-op mode decides:
     * MODE_ALLOWED gives true and any other non-default mode gives false.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            // Default mode falls back to the regular permission check
            return (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("OverScanTask", "--- data ---" + data);
        // The matching case falls through to default, which only breaks. getPermission re-checks
        // access whatever the resultCode.
        switch (requestCode) {
            case REQUEST_PACKAGE_USAGE_STATS:
                getPermission();
            default:
                break;
        }
    }


    /**
     * Delivered on the main thread. Only a type-101 message with isFinish set resets the header;
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage message) {
        if (message != null) {
            if (message.getType() == 101) {
                if (message.isFinish()) {
                    BeforeScanStatus();
                }
            }
        }
    }

    /**
     * Restores the pre-scan layout: start area visible, progress and result hidden, and the button
     * back to its first label and styling, which the click handler checks before starting a new
     * scan.
     */
    private void BeforeScanStatus() {
        llStartScan.setVisibility(View.VISIBLE);
        rateProgressBar.setVisibility(View.GONE);
        rlScanFinish.setVisibility(View.GONE);
        tvClean.setVisibility(View.VISIBLE);
        tvClean.setText("一键清理");
        tvClean.setTextColor(getResources().getColor(R.color.c_ffffff));
        tvClean.setBackground(getResources().getDrawable(R.mipmap.bg_btn_clean));
        toolBarLayout.setBackground(getResources().getDrawable(R.mipmap.bg_before_clean));
    }
}
