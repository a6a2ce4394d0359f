/*
 * Lists large files found by a background scan and lets the user pick and delete them. init sets
 * up the click handlers and the list adapter, then checks storage write permission; once it is
 * granted, getFiles runs an OverScanTask whose onFinish fills mFileList and refreshes the adapter.
 * The choose-all toggle and the adapter's checked listener both rebuild mPickFiles and
 * pickFileSize, and changeButtonStatus then shows that total on the delete button. Confirming a
 * delete runs an AsyncTask that deletes the picked files and applies the results to the lists on
 * the UI thread. Whenever the list ends up empty, after a scan or after a fully successful delete,
 * ClearFinishActivity is opened and this screen finishes.
 */
package mwkj.dl.qlzs.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.BigFileInfoAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.listener.IScanCallBack;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.OverScanTask;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.LoadingDialog;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class BigFileCleanActivity extends BaseActivity {

    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_chooseAll)
    TextView tvChooseAll;
    /**
     * Whether the toggle is in its select-all state. The toggle flips it, the checked listener
     * sets it by comparing counts, and a fully successful delete resets it.
     */
    private boolean isChooseAll;
    @BindView(R.id.rv_file)
    RecyclerView rvFile;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Scan results shown in the list. They are filled in onFinish and shrunk in the delete task's
     * onPostExecute, and each change is followed by notifyDataSetChanged.
     */
    private List<RubbishInfo> mFileList;
    private BigFileInfoAdapter mBigFileInfoAdapter;
    /**
     * Built on the first delete tap and reused after that.
     */
    private AlertDialog mDeleteDialog;
    /**
     * Kept so onDestroy can cancel a delete that is still running.
     */
    private AsyncTask<Void, Integer, Boolean> mDeleteTask;
    private LoadingDialog mLoadingDialog;
    /**
     * Files currently picked for deletion. The toggle or the adapter's checked list rebuilds it,
     * and the delete task reads it.
     */
    private List<RubbishInfo> mPickFiles;
    /**
     * Total bytes of the picked files, summed from getSize.
     */
    private long pickFileSize;
    /**
     * Bytes deleted on this screen over every round. It is passed to ClearFinishActivity once
     * deletion empties the list.
     */
    private long mCleanSize;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar rateProgressBar;
    /**
     * Kept so onDestroy can cancel a scan that is still running.
     */
    private OverScanTask mOverScanTask;

    @Override
    protected int getLayoutId() {
        return R.layout.act_file_manager;
    }

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);
        tvTitle.setText("大文件清理");
        tvChooseAll.setText("全选");
        mFileList = new ArrayList<>();
        mPickFiles = new ArrayList<>();
        initEvent();
        initRvFile();
        // The permission check runs last because a scan's onFinish calls notifyDataSetChanged on
        // the adapter, which must already exist.
        getPermisson();
    }

    private void initEvent() {
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CommonTools.setOnclickListener(tvChooseAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is rebuilt from scratch: every item gets the new check state, and
                // pickFileSize is summed over the checked items. For example, items of 10 MB and
                // 30 MB give 40 MB when all are selected.
                mPickFiles.clear();
                pickFileSize = 0;
                isChooseAll = !isChooseAll;
                for (RubbishInfo fileInfo : mFileList) {
                    fileInfo.setCheck(isChooseAll);
                    if (fileInfo.isCheck()) {
                        pickFileSize = pickFileSize + fileInfo.getSize();
                    }
                }
                if (isChooseAll) {
                    mPickFiles.addAll(mFileList);
                    tvChooseAll.setText("取消");
                } else {
                    mPickFiles.clear();
                    pickFileSize = 0;
                    tvChooseAll.setText("全选");
                }
                // The adapter receives the pick list and is redrawn, then the delete button picks
                // up the new total.
                mBigFileInfoAdapter.setPickFiles(mPickFiles);
                mBigFileInfoAdapter.notifyDataSetChanged();
                changeButtonStatus();
            }
        });
        CommonTools.setOnclickListener(tvDelete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked, a tap does nothing and no dialog appears.
                if (mPickFiles.size() == 0)
                    return;
                if (mDeleteDialog == null) {
                    mDeleteDialog = new AlertDialog.Builder(BigFileCleanActivity.this)
                            .setMessage("确认要删除选中的" + mPickFiles.size() + "项？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // DeleteDir shows the loading dialog and starts the delete
                                    // task. The results reach the lists only in its onPostExecute.
                                    DeleteDir();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BigFileCleanActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            });
                                        }
                                    }).start();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                }
                // The message is set again on every tap because the reused dialog would otherwise
                // keep the count from when it was built.
                mDeleteDialog.setMessage("确认要删除选中的" + mPickFiles.size() + "项？");
                mDeleteDialog.show();
            }
        });
    }

    /**
     * 删除文件夹及其内容 异步
     */
    private void DeleteDir() {
        // The loading dialog is created once and dismissed in the delete task's onPostExecute.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        mDeleteTask = new AsyncTask<Void, Integer, Boolean>() {
            // The files this run deleted. mFileList, which the adapter shows, is only changed on
            // the UI thread, in onPostExecute.
            private final List<RubbishInfo> deleted = new ArrayList<>();

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean flag = false;
                // A file leaves mFileList only when its delete call returned true, so files that
                // failed to delete stay listed. The run succeeds only when every file went.
                for (int i = 0; i < mPickFiles.size(); i++) {
                    RubbishInfo info = mPickFiles.get(i);
                    // flag holds only the latest file's result. The overall outcome comes from
                    // comparing counts below.
                    flag = FileManager.getInstance(BigFileCleanActivity.this).deleteDir(new File(info.getPath()));
                    if (flag)
                        deleted.add(info);
                }
                // For example, with 3 files picked and 2 deleted, 2 != 3 gives false.
                return deleted.size() == mPickFiles.size();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                mLoadingDialog.dismiss();
                // Each deleted file's size moves from the picked total to the cleaned total. For
                // example, deleting 40 MB of a 50 MB pick leaves pickFileSize at 10 MB and adds 40
                // MB to mCleanSize.
                for (RubbishInfo info : deleted) {
                    mFileList.remove(info);
                    mPickFiles.remove(info);
                    pickFileSize -= info.getSize();
                    mCleanSize += info.getSize();
                }
                // On success the selection is cleared in both the adapter and the activity, and
                // the toggle is reset. On failure the files that failed stay picked.
                if (result) {
                    mBigFileInfoAdapter.clearPickFiles();
                    mBigFileInfoAdapter.notifyDataSetChanged();
                    mPickFiles.clear();
                    changeButtonStatus();
                    isChooseAll = false;
                    tvChooseAll.setText("全选");
                    CommonTools.showToast(BigFileCleanActivity.this, "删除成功");
                    // The finish screen opens only after a round with no failures has emptied the
                    // list.
                    if (CollectionUtils.isEmpty(mFileList)) {
                        ClearFinishActivity.launch(BigFileCleanActivity.this, FromType.BIG_FILE_CLEAN, mCleanSize);
                        finish();
                    }
                } else {
                    // Only the files that failed are still in mPickFiles, so the adapter gets that
                    // remainder and the button shows its size.
                    mBigFileInfoAdapter.setPickFiles(mPickFiles);
                    mBigFileInfoAdapter.notifyDataSetChanged();
                    changeButtonStatus();
                    CommonTools.showToast(BigFileCleanActivity.this, "删除失败");
                }
            }
        };
        mDeleteTask.execute();
    }

    private void initRvFile() {
        mBigFileInfoAdapter = new BigFileInfoAdapter(this, mFileList);
        rvFile.setLayoutManager(new LinearLayoutManager(this));
        mBigFileInfoAdapter.bindToRecyclerView(rvFile);
        rvFile.setAdapter(mBigFileInfoAdapter);
        // On each change the adapter reports its full checked list. The activity copies it, then
        // recomputes the total and the toggle state.
        mBigFileInfoAdapter.setOnCheckedListener(new BigFileInfoAdapter.OnCheckedListener() {
            @Override
            public void onCheckedChanged(List<RubbishInfo> checkedList) {
                mPickFiles.clear();
                mPickFiles.addAll(checkedList);
                if (!CollectionUtils.isEmpty(mPickFiles)) {
                    pickFileSize=0;
                    for (RubbishInfo info : mPickFiles) {
                        pickFileSize = pickFileSize + info.getSize();
                    }
                    // The toggle reads 取消 only when the picked count equals the listed count. For
                    // example, 3 of 3 checked sets isChooseAll, while 2 of 3 clears it.
                    if (mPickFiles.size()==mFileList.size()){
                        isChooseAll=true;
                        tvChooseAll.setText("取消");
                    }else {
                        isChooseAll=false;
                        tvChooseAll.setText("全选");
                    }
                }else {
                    isChooseAll=false;
                    tvChooseAll.setText("全选");
                }
                changeButtonStatus();
            }
        });
    }

    private void getPermisson() {
        // If the permission is already granted, the scan starts at once. Otherwise request code
        // 100 leads to onRequestPermissionsResult, which starts the scan when the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(this.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            getFiles();
        } else {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    private void getFiles() {
        // The list is cleared first so that results from a repeated call are not added to the old
        // ones.
        mFileList.clear();
        mOverScanTask = new OverScanTask(BigFileCleanActivity.this, new IScanCallBack() {
            @Override
            public void onBegin() {
                CommonTools.showProgressBar(rateProgressBar, llContent, true);
            }

            @Override
            public void onProgress(RubbishInfo rubbishInfo) {

            }

            @Override
            public void onFinish(List<MultiItemEntity> mListData) {
                // Every result is cast to RubbishInfo, so any other entry type throws here. If the
                // scan found nothing, the finish screen opens with zero bytes cleaned.
                CommonTools.showProgressBar(rateProgressBar, llContent, false);
                for (MultiItemEntity multiItemEntity : mListData) {
                    mFileList.add((RubbishInfo) multiItemEntity);
                }
                mBigFileInfoAdapter.notifyDataSetChanged();
                if (CollectionUtils.isEmpty(mFileList)){
                    ClearFinishActivity.launch(BigFileCleanActivity.this, FromType.BIG_FILE_CLEAN, 0L);
                    finish();
                }
            }
        }, OverScanTask.BIG_FILE_CLEAN);
        mOverScanTask.execute();
    }

    /**
     * The button is clickable and shows the formatted pickFileSize only while something is picked.
     * Otherwise it is disabled, with a fixed 0KB label and the inactive background.
     */
    private void changeButtonStatus() {
        if (mPickFiles.size() > 0) {
            tvDelete.setClickable(true);
            tvDelete.setText("删除(" + StringUtils.formatSiza(pickFileSize)+")");
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_delete);
        } else {
            tvDelete.setClickable(false);
            tvDelete.setText("删除(0KB)");
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_unclick);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getFiles();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 选择了不再提示的勾选框
                        new AlertDialog.Builder(this)
                                .setMessage("该清理功能需要赋予访问存储的权限，不开启将无法正常工作！")
                                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    } else finish();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes AsyncTask skip onPostExecute, so neither task updates views or launches
        // a screen after this activity is destroyed.
        super.onDestroy();
        if (mOverScanTask!=null)
            mOverScanTask.cancel(true);
        if (mDeleteTask!=null)
            mDeleteTask.cancel(true);
    }
}
