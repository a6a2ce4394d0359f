/*
 * Shows the rubbish entries received in a sticky event as an expandable, checkable list and
 * deletes the checked ones. onReceiveMsg fills mRubbishList, and the adapter shares that same
 * list. The adapter's check callback copies the selection into mCheckList and sums its sizes into
 * mSize, which also labels the delete button. The delete click runs a background thread that
 * deletes each entry by its parent group name and posts a type 101 event. It then goes back to the
 * UI thread, dismisses the dialog, opens the finish screen with mSize and closes this screen.
 */
package mwkj.dl.qlzs.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.ExpendAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.EventMessage;
import mwkj.dl.qlzs.bean.RubbishGroup;
import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.LoadingDialog;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RubbishDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_expand)
    RecyclerView rvExpand;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar rateProgressBar;

    private static final int REQUEST_CODE = 1001;
    private ExpendAdapter mExpendAdapter;
    /**
     * Group and entry items. The adapter holds this same list object, so it is cleared and
     * refilled in place and never replaced.
     */
    private List<MultiItemEntity> mRubbishList;
    /**
     * Separate copy of the adapter's current selection, read by the delete thread.
     */
    private List<MultiItemEntity> mCheckList;
    private LoadingDialog mLoadingDialog;
    /**
     * Total size of the checked entries. It is recomputed only when the selection is non-empty and
     * is passed to the finish screen.
     */
    private long mSize;

    @Override
    protected int getLayoutId() {
        return R.layout.act_rubbish_detail;
    }

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);
        tvTitle.setText("已选中的垃圾");
        mRubbishList = new ArrayList<>();
        mCheckList = new ArrayList<>();
        // Registering delivers any sticky event at once, so both lists must already exist here.
        // The adapter does not exist yet, because initRvExpand runs after this.
        EventBus.getDefault().register(this);
        initClick();
        initRvExpand();
    }

    private void initClick() {
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CommonTools.setOnclickListener(tvDelete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created on the first click and reused after that.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(RubbishDetailActivity.this);
                }
                mLoadingDialog.show();
                // File deletion runs off the UI thread. Every change to mRubbishList and every
                // view update is posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty selection nothing is deleted and no 101 event is posted,
                        // but the finish screen below still opens.
                        if (!CollectionUtils.isEmpty(mCheckList)) {
                            for (MultiItemEntity entity : mCheckList) {
                                // The cast requires every checked item to be a RubbishInfo.
                                RubbishInfo rubbishInfo = (RubbishInfo) entity;
                                // Cache entries are handed to an AsyncTask. Entries of the other
                                // two group names are deleted directly on this thread. Entries
                                // with any other parent name are skipped.
                                if (rubbishInfo.getParentName().equals("缓存垃圾")) {
                                    clearAppCache(rubbishInfo);
                                } else if (rubbishInfo.getParentName().equals("无用安装包")
                                        || rubbishInfo.getParentName().equals("卸载残留")) {
                                    // The group is only touched when the delete succeeded, and on the
                                    // UI thread, where the adapter reads the same list.
                                    boolean delete = FileManager.getInstance(RubbishDetailActivity.this).deleteDir(new File(rubbishInfo.getPath()));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The group is looked up by name because its index in
                                            // the list can change.
                                            RubbishGroup group = findGroup(rubbishInfo.getParentName());
                                            if (delete && group != null) {
                                                List<RubbishInfo> subList = group.getSubItems();
                                                if (subList.contains(entity)) {
                                                    group.removeSubItem(rubbishInfo);
                                                }
                                                // A group left with no entries is removed from the
                                                // list.
                                                if (subList.size() == 0) {
                                                    mRubbishList.remove(group);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                            // Posted once, after the loop has run or queued every delete. Cache
                            // tasks queued above may still be running.
                            EventBus.getDefault().post(new EventMessage(101, null, true));
                        }
                        // Runs whether or not anything was deleted, and passes the last computed
                        // mSize to the finish screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.dismiss();
                                ClearFinishActivity.launch(RubbishDetailActivity.this, FromType.RUBBISH_DETAIL, mSize);
                                RubbishDetailActivity.this.finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void initRvExpand() {
        rvExpand.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives mRubbishList itself, so later in-place changes to the list show up
        // after a notify.
        mExpendAdapter = new ExpendAdapter(mRubbishList, rvExpand);
        mExpendAdapter.bindToRecyclerView(rvExpand);
        rvExpand.setAdapter(mExpendAdapter);
        mExpendAdapter.setOnCheckedListener(new ExpendAdapter.OnCheckedListener() {
            @Override
            public void onCheckedChanged(List<MultiItemEntity> checkLists) {
                // The contents are copied instead of keeping checkLists, so mCheckList stays its
                // own list object.
                mCheckList.clear();
                mCheckList.addAll(checkLists);
                if (!CollectionUtils.isEmpty(checkLists)) {
                    // mSize is reset and re-summed on every change. For example, checked sizes of
                    // 1024 and 2048 give 3072, which formatSiza turns into the button label.
                    mSize = 0;
                    for (MultiItemEntity entity : checkLists) {
                        mSize += ((RubbishInfo) entity).getSize();
                    }
                    tvDelete.setClickable(true);
                    tvDelete.setText("删除" + "(" + StringUtils.formatSiza(mSize) + ")");
                    tvDelete.setBackgroundResource(R.mipmap.bg_btn_delete);
                } else {
                    // An empty selection disables the button and shows the zero label, but leaves
                    // mSize unchanged.
                    tvDelete.setClickable(false);
                    tvDelete.setText("删除(0KB)");
                    tvDelete.setBackgroundResource(R.mipmap.bg_btn_unclick);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so this destroyed screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The group of that name in mRubbishList, whose positions shift as groups are expanded.
     */
    private RubbishGroup findGroup(String name) {
        // Linear scan in which the first group whose getContent matches wins. It returns null when
        // no group matches.
        for (int i = 0; i < mRubbishList.size(); i++) {
            MultiItemEntity item = mRubbishList.get(i);
            if (item instanceof RubbishGroup && ((RubbishGroup) item).getContent().equals(name)) {
                return (RubbishGroup) item;
            }
        }
        return null;
    }

    //清理缓存
    private void clearAppCache(final RubbishInfo rubbishInfo) {
        // The tasks run one after another and each finishes its delete, even once the screen that
        // queued them has closed.
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // From M onward only the entry's own path is deleted. Below M,
                // freeStorageAndNotify is called instead and the entry's path is not used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without a path nothing is deleted and false is returned.
                    boolean hasPath = !StringUtils.isEmpty(rubbishInfo.getPath());
                    boolean delete = false;
                    if (hasPath) {
                        delete = FileManager.getInstance(RubbishDetailActivity.this).deleteDir(new File(rubbishInfo.getPath()));
                    }
                    return delete;
                }
                return FileManager.getInstance(RubbishDetailActivity.this).freeStorageAndNotify();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // After destroy mRubbishList is left as it is.
                if (isDestroyed()) {
                    return;
                }
                // Removes the entry from the group at index 0 whatever the task returned, and
                // drops that group once it has no entries left.
                List<RubbishInfo> subList = ((RubbishGroup) mRubbishList.get(0)).getSubItems();
                if (subList.contains(rubbishInfo)) {
                    ((RubbishGroup) mRubbishList.get(0)).removeSubItem(rubbishInfo);
                }
                if (subList.size() == 0) {
                    mRubbishList.remove(0);
                }
            }
        }.execute();
    }

    /**
     * Because it is sticky, a type 100 event posted before this screen opened is delivered during
     * register in init, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage message) {
        if (message != null && message.getType() == 100) {
            // When no rubbish was sent, the screen skips straight to the finish screen with size 0
            // and closes.
            if (CollectionUtils.isEmpty(message.getRubbishList())) {
                ClearFinishActivity.launch(this, FromType.RUBBISH_DETAIL, 0);
                this.finish();
            } else {
                mRubbishList.clear();
                mRubbishList.addAll(message.getRubbishList());
                // The adapter is null during the sticky delivery from init. It then picks up the
                // filled list when initRvExpand creates it.
                if (mExpendAdapter != null) {
                    mExpendAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
