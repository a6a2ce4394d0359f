/*
 * Scans one of two fixed app data folders, chosen by the "type" extra, and offers to delete that
 * folder. init reads the type, which sets the title, the icon, the source tag for the finish
 * screen, the category rows and the folder path. initRvCache shows the rows, and initClearCache
 * starts a background task that sums the folder size while showing a counter that grows on each
 * size callback. If the size is above zero a clear button appears, and DeleteDir runs a second
 * task that deletes the folder and then opens ClearFinishActivity with the scanned size. A zero
 * size goes straight to that screen, and onDestroy cancels both tasks.
 */
package mwkj.dl.qlzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.WechatQQAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.IconBean;
import mwkj.dl.qlzs.listener.ISizeChangeCallBack;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.LoadingDialog;

/**
 * 微信QQ清理
 */
public class WechatQQCleanActivity extends BaseActivity {

    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_memory)
    TextView tvMemory;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.rv_cache)
    RecyclerView rvCache;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    /**
     * Set once in init from the "type" extra. Every later branch compares it with TYPE_WECHAT or
     * TYPE_QQ; any other value leaves the row list empty, the scan at zero and the delete with no
     * folder.
     */
    private String mType;

    /**
     * Values callers pass to launch; each one selects one of the two folder paths below.
     */
    public static final String TYPE_WECHAT = "type_wechat";//微信
    public static final String TYPE_QQ = "type_qq";//QQ

    private WechatQQAdapter mWechatQQAdapter;
    private List<IconBean> mCacheList;
    /**
     * Source tag handed to ClearFinishActivity.launch; it stays null when mType matches neither
     * constant.
     */
    private String mFromType;
    /**
     * The scan and the delete use the same constant, so the size sent to the finish screen is the
     * size measured for the folder that is deleted.
     */
    private static final String WECHAT_PATH = "/sdcard/Android/data/com.tencent.mm/";
    private static final String QQ_PATH = "/sdcard/Android/data/com.tencent.mobileqq/";
    /**
     * Created on the first clear tap and reused after that; onDestroy dismisses it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Replaced on each clear tap, so onDestroy cancels only the latest clean task.
     */
    private AsyncTask<Void, Integer, Boolean> mCleanTask;

    @Override
    protected int getLayoutId() {
        return R.layout.act_wechat_qq_clean;
    }

    @Override
    protected void init() {
        // Transparent, so the title bar shows the layout behind it.
        flTitle.setBackgroundColor(Color.TRANSPARENT);
        StatusBarUtil.setTopPadding(flTitle, this);
        if(getIntent() != null){
            mType = getIntent().getStringExtra("type");
            if (mType.equals(TYPE_WECHAT)){
                tvTitle.setText("微信清理");
                ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wechat_white));
                mFromType = FromType.Wechat_Clean;
            }else if (mType.equals(TYPE_QQ)){
                tvTitle.setText("QQ清理");
                ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_qq_white));
                mFromType = FromType.QQ_Clean;
            }
        }
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order matters: initData must build mCacheList before initRvCache hands it to the
        // adapter, and the scan started last marks those same items and then refreshes the
        // adapter.
        initData();
        initRvCache();
        initClearCache();
    }

    private void initData() {
        // Rows are only labels with icons. Nothing here links a row to a subfolder, because the
        // scan and the delete both work on the whole folder.
        mCacheList = new ArrayList<>();
        if (mType.equals(TYPE_WECHAT)){
            mCacheList.add(new IconBean("运行文件", getResources().getDrawable(R.mipmap.ic_run_cache)));
            mCacheList.add(new IconBean("朋友圈缓存", getResources().getDrawable(R.mipmap.ic_friend_cache)));
            mCacheList.add(new IconBean("图片文件", getResources().getDrawable(R.mipmap.ic_picture_cache)));
            mCacheList.add(new IconBean("语音文件", getResources().getDrawable(R.mipmap.ic_audio_cache)));
            mCacheList.add(new IconBean("聊天视频", getResources().getDrawable(R.mipmap.ic_video_cache)));
        }else if (mType.equals(TYPE_QQ)){
            mCacheList.add(new IconBean("运行文件", getResources().getDrawable(R.mipmap.ic_run_cache)));
            mCacheList.add(new IconBean("图片文件", getResources().getDrawable(R.mipmap.ic_picture_cache)));
            mCacheList.add(new IconBean("语音文件", getResources().getDrawable(R.mipmap.ic_audio_cache)));
            mCacheList.add(new IconBean("聊天视频", getResources().getDrawable(R.mipmap.ic_video_cache)));
            mCacheList.add(new IconBean("接收的文件", getResources().getDrawable(R.mipmap.ic_file_cache)));
        }
    }

    private void initRvCache() {
        mWechatQQAdapter = new WechatQQAdapter(mCacheList);
        rvCache.setLayoutManager(new LinearLayoutManager(this));
        mWechatQQAdapter.bindToRecyclerView(rvCache);
        rvCache.setAdapter(mWechatQQAdapter);
    }

    /**
     * Scan task; its Long result is the total returned by getFolderSize and decides between the
     * clear button and the finish screen.
     */
    private AsyncTask<Void, Integer, Long> task;
    private void initClearCache() {
        task = new AsyncTask<Void, Integer, Long>() {

            // Counts size callbacks and is published as progress, so the header number climbs
            // during the scan.
            private int mAppCount = 0;

            @Override
            protected Long doInBackground(Void... voids) {
                // Publishing 0 first puts the count label in place before the first callback
                // arrives.
                publishProgress(0);
                long result = 0;
                if (mType.equals(TYPE_WECHAT)){
                    result = FileManager.getInstance(WechatQQCleanActivity.this).getFolderSize(WECHAT_PATH, new ISizeChangeCallBack() {
                        @Override
                        public void onSizeChange(long size) {
                            publishProgress(++mAppCount);
                        }
                    });
                }else if (mType.equals(TYPE_QQ)){
                    result = FileManager.getInstance(WechatQQCleanActivity.this).getFolderSize(QQ_PATH, new ISizeChangeCallBack() {
                        @Override
                        public void onSizeChange(long size) {
                            publishProgress(++mAppCount);
                        }
                    });
                }
                // Sets each row's stop flag after the size is known; the list only redraws when
                // onPostExecute calls notifyDataSetChanged.
                for (IconBean iconBean : mCacheList) {
                    iconBean.setStop(true);
                }
                return result;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // values[0] is the latest counter, so after three callbacks the header reads 3.
                tvMemory.setText(Integer.toString(values[0]));
                tvUnit.setText("文件个数");
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                if (mWechatQQAdapter != null){
                    mWechatQQAdapter.notifyDataSetChanged();
                }
                if (result > 0){
                    // The formatted size is split at spaces. With at least two parts, the first
                    // goes to the number view and the second to the unit view, so a string of the
                    // form "value unit" fills both. Otherwise the last count from the scan stays
                    // shown.
                    String[] size = StringUtils.formatSiza(result).split(" ");
                    if (size != null && size.length > 1){
                        tvMemory.setText(size[0]);
                        tvUnit.setText(size[1]);
                    }
                    tvClear.setVisibility(View.VISIBLE);
                    tvClear.setText("清理("+StringUtils.formatSiza(result)+")");
                    CommonTools.setOnclickListener(tvClear, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the scanned total, which DeleteDir forwards to the finish
                            // screen without measuring again.
                            DeleteDir(result);
                        }
                    });
                }else {
                    // Nothing was found, so the clear step is skipped and zero is reported as
                    // freed.
                    tvClear.setVisibility(View.GONE);
                    ClearFinishActivity.launch(WechatQQCleanActivity.this, mFromType, 0L);
                    finish();
                }
            }
        };
        task.execute();
    }

    /**
     * 删除指定文件夹
     */
    private void DeleteDir(Long result) {
        // One dialog is kept for repeated taps rather than a new one each time.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        mCleanTask = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                File file = null;
                if (mType.equals(TYPE_WECHAT)){
                    file = new File(WECHAT_PATH);
                }else if (mType.equals(TYPE_QQ)){
                    file = new File(QQ_PATH);
                }
                // Returns false when mType matched neither constant; otherwise returns the outcome
                // of FileManager.deleteDir on the whole folder.
                return file == null ? false : FileManager.getInstance(WechatQQCleanActivity.this).deleteDir(file);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Dismissed before the branch, so the dialog closes on success and failure alike.
                mLoadingDialog.dismiss();
                if (aBoolean) {
                    CommonTools.showToast(WechatQQCleanActivity.this, "清理完成");
                    ClearFinishActivity.launch(WechatQQCleanActivity.this, mFromType, result);
                    finish();
                } else {
                    CommonTools.showToast(WechatQQCleanActivity.this, "清理失败");
                }
            }
        };
        mCleanTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a closed
        // screen never shows the clear button, the toast or the finish screen.
        if (null != task) {
            task.cancel(true);
        }
        if (null != mCleanTask) {
            mCleanTask.cancel(true);
        }
        // A cancelled task never reaches its dismiss.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The type should be TYPE_WECHAT or TYPE_QQ, because init reads it back under the same "type"
     * key.
     */
    public static void launch(Activity activity, String type){
        Intent intent = new Intent(activity, WechatQQCleanActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
