/*
 * Lists the files of one kind (documents, archives, install packages or music), chosen by the
 * "type" extra, lets the user pick some or all of them, and deletes the picked ones. init sets the
 * title and finish-screen type, builds the adapter and then asks for write-storage permission.
 * Only once that is granted does getFiles fill mFileList on a worker thread. mPickFiles,
 * pickFileSize and isChooseAll hold the selection, which the choose-all button and the adapter's
 * check listener keep in step, and changeButtonStatus mirrors it on the delete button. Both
 * getFiles and a successful delete open ClearFinishActivity and finish once the list is empty.
 */
package mwkj.dl.qlzs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.FileInfoAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.FileBean;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.LoadingDialog;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class FileManagerActivity extends BaseActivity {
    /**
     * Values of the "type" extra; init and getFiles compare mType with these to choose the title,
     * the finish-screen type and the FileManager query.
     */
    public static final String TYPE_DOC = "type_doc";
    public static final String TYPE_ZIP = "type_zip";
    public static final String TYPE_APK = "type_apk";
    public static final String TYPE_MUSIC = "type_music";

    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_chooseAll)
    TextView tvChooseAll;
    @BindView(R.id.rv_file)
    RecyclerView rvFile;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Shown in place of llContent while getFiles loads, through CommonTools.showProgressBar.
     */
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar rateProgressBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Files found for mType. getFiles fills it and deletion prunes it in place, and the adapter is
     * notified after each change.
     */
    private List<FileBean> mFileList;
    private String mType;
    /**
     * The picked subset of mFileList, rebuilt by the choose-all button and the adapter's check
     * listener and shrunk as files are deleted.
     */
    private List<FileBean> mPickFiles;
    /**
     * True while every file is picked; it decides whether the choose-all button reads 全选 or 取消.
     */
    private boolean isChooseAll;
    private FileInfoAdapter mFileInfoAdapter;
    /**
     * Sum of FileBean.size over mPickFiles, shown on the delete button.
     */
    private long pickFileSize;
    // Bytes deleted on this screen over every round, for the finish screen.
    private long mCleanSize;
    private AlertDialog mDeleteDialog;
    private LoadingDialog mLoadingDialog;
    private AsyncTask<Void, Integer, Boolean> mDeleteTask;
    private String mFromType;

    /**
     * type should be one of the TYPE_ constants. Any other value leaves the title unset, getFiles
     * then loads nothing, and the screen goes straight to the finish screen.
     */
    public static void launch(Activity activity, String type) {
        Intent intent = new Intent(activity, FileManagerActivity.class);
        intent.putExtra("type", type);

        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_file_manager;
    }

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);

        // mType is read before initRvFile and getFiles, because both depend on it.
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
            if (mType.equals(TYPE_ZIP)) {
                tvTitle.setText("压缩包清理");

                mFromType = FromType.FILE_MANAGER_ZIP;

            } else if (mType.equals(TYPE_APK)) {
                tvTitle.setText("安装包清理");
                mFromType = FromType.FILE_MANAGER_APK;

            } else if (mType.equals(TYPE_MUSIC)) {
                tvTitle.setText("音乐清理");
                mFromType = FromType.FILE_MANAGER_MUSIC;

            } else if (mType.equals(TYPE_DOC)) {
                // The finish screen has no document case; a null type gives its neutral page.
                tvTitle.setText("文档清理");
            }
        }

        // The selection starts empty, so the button offers select-all.
        tvChooseAll.setText("全选");

        // Both lists exist before initRvFile hands mFileList to the adapter and before any
        // listener touches mPickFiles.
        mFileList = new ArrayList<>();
        mPickFiles = new ArrayList<>();

        initEvent();

        initRvFile();

        // If permission is already held, files load now; otherwise onRequestPermissionsResult
        // loads them after the user answers.
        getPermisson();

        //设置监听
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initEvent() {
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The selection is rebuilt from scratch on each tap. Selecting marks every FileBean's
        // isPick and sums the sizes; for example, three files of 1, 2 and 3 MB give pickFileSize 6
        // MB and all three in mPickFiles. Clearing unmarks them all and zeroes the sum.
        CommonTools.setOnclickListener(tvChooseAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickFiles.clear();
                pickFileSize = 0;
                isChooseAll = !isChooseAll;
                for (FileBean bean : mFileList) {
                    bean.isPick = isChooseAll;

                    if (bean.isPick) {
                        pickFileSize = pickFileSize + bean.size;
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

                // The adapter receives the new selection and redraws every row, so the rows follow
                // the updated isPick values.
                mFileInfoAdapter.setPickFiles(mPickFiles);
                mFileInfoAdapter.notifyDataSetChanged();

                changeButtonStatus();
            }
        });

        // Taps with nothing picked are ignored. The dialog is built once and reused, so its
        // message is reset before each show to carry the current count.
        CommonTools.setOnclickListener(tvDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickFiles.size() == 0) {
                    return;
                }

                if (mDeleteDialog == null) {
                    mDeleteDialog = new AlertDialog.Builder(FileManagerActivity.this)
                            .setMessage("确认要删除选中的" + mPickFiles.size() + "项？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button starts deletion; the negative one
                                    // just closes the dialog.
                                    DeleteDir();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                }
                mDeleteDialog.setMessage("确认要删除选中的" + mPickFiles.size() + "项？");

                mDeleteDialog.show();
            }
        });
    }

    /**
     * Deletes the picked files on an AsyncTask behind a loading dialog. The returned flag is true
     * only when every picked file was deleted.
     */
    private void DeleteDir() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }

        // Shown before the task starts and dismissed in onPostExecute.
        mLoadingDialog.show();

        mDeleteTask = new AsyncTask<Void, Integer, Boolean>() {
            // The files this run deleted. mFileList, which the adapter shows, is only changed on
            // the UI thread, in onPostExecute.
            private final List<FileBean> deleted = new ArrayList<>();

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Holds only the latest deleteDir result; the size of deleted decides the overall
                // outcome.
                boolean delete = false;
                // The loop reads mPickFiles from the background thread, one file at a time.
                for (FileBean file : mPickFiles) {
                    if (mType.equals(TYPE_MUSIC)) {
                        // From API 23, a music file is removed as a MediaStore row matched on its
                        // DATA path. It counts as deleted without checking the row count, then
                        // storage is rescanned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String where = MediaStore.Audio.Media.DATA + "=?";
                            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            getContentResolver().delete(uri, where, new String[]{file.path});
                            //更新数据库
                            deleted.add(file);
                            MediaScannerConnection.scanFile(FileManagerActivity.this,
                                    new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
                        } else {
                            // Below API 23, a music file is deleted from disk in the same way as
                            // the other types.
                            delete = FileManager.getInstance(FileManagerActivity.this).deleteDir(new File(file.getPath()));
                            if (delete) {
                                deleted.add(file);
                            }
                        }
                    } else {
                        //压缩包和安装包
                        delete = FileManager.getInstance(FileManagerActivity.this).deleteDir(new File(file.getPath()));
                        // A file that deleteDir reports as not deleted stays out of deleted, and
                        // it keeps its place in both lists.
                        if (delete) {
                            deleted.add(file);
                        }
                    }
                }

                // For example, 5 picked and 4 deleted returns false. An empty selection never gets
                // here, because the delete button returns early.
                return deleted.size() == mPickFiles.size();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                mLoadingDialog.dismiss();
                // Each deleted file leaves both lists, and its size moves from the selection to
                // the running total. For example, deleting a 2 MB file from a 5 MB selection
                // leaves pickFileSize at 3 MB and adds 2 MB to mCleanSize.
                for (FileBean file : deleted) {
                    mFileList.remove(file);
                    mPickFiles.remove(file);
                    pickFileSize -= file.size;
                    mCleanSize += file.size;
                }

                // On success the selection state is reset, and ClearFinishActivity receives the
                // amount freed on this screen. On failure the files that failed stay picked.
                if (result) {
                    mFileInfoAdapter.clearPickFiles();
                    mFileInfoAdapter.notifyDataSetChanged();
                    mPickFiles.clear();

                    // This runs after mPickFiles is cleared, so the button shows its disabled 0KB
                    // state.
                    changeButtonStatus();
                    isChooseAll = false;
                    tvChooseAll.setText("全选");

                    CommonTools.showToast(FileManagerActivity.this, "删除成功");

                    // The finish screen opens only once no files remain, and it receives the total
                    // freed over every round. Otherwise the user stays on this screen to pick
                    // more.
                    if (CollectionUtils.isEmpty(mFileList)) {
                        ClearFinishActivity.launch(FileManagerActivity.this, mFromType, mCleanSize);

                        finish();
                    }

                } else {
                    // The remaining picks are the files that failed, and pickFileSize was already
                    // reduced by the deleted ones above, so the button shows only what is still
                    // waiting.
                    mFileInfoAdapter.setPickFiles(mPickFiles);
                    mFileInfoAdapter.notifyDataSetChanged();
                    changeButtonStatus();
                    CommonTools.showToast(FileManagerActivity.this, "删除失败");
                }
            }
        };
        mDeleteTask.execute();
    }

    private void initRvFile() {
        // The adapter is built over mFileList and mType. Its check listener, set below, is the
        // second path besides choose-all that rewrites the selection.
        mFileInfoAdapter = new FileInfoAdapter(this, mFileList, mType);
        rvFile.setLayoutManager(new LinearLayoutManager(this));
        mFileInfoAdapter.bindToRecyclerView(rvFile);
        rvFile.setAdapter(mFileInfoAdapter);

        mFileInfoAdapter.setOnCheckedListener(new FileInfoAdapter.OnCheckedListener() {
            @Override
            public void onCheckedChanged(List<FileBean> list) {
                // The adapter's picked list is copied into mPickFiles and pickFileSize is
                // recomputed from it. Choose-all turns on only when every file is picked, so 3 of
                // 3 shows 取消 while 2 of 3 shows 全选.
                mPickFiles.clear();
                mPickFiles.addAll(list);

                if (!CollectionUtils.isEmpty(mPickFiles)) {
                    pickFileSize = 0;
                    for (FileBean file : list) {
                        pickFileSize = pickFileSize + file.size;
                    }

                    if (mPickFiles.size() == mFileList.size()) {
                        isChooseAll = true;
                        tvChooseAll.setText("取消");
                    } else {
                        isChooseAll = false;
                        tvChooseAll.setText("全选");
                    }

                } else {
                    // With nothing picked, pickFileSize is left unchanged, but changeButtonStatus
                    // ignores it and shows 0KB.
                    isChooseAll = false;
                    tvChooseAll.setText("全选");
                }

                changeButtonStatus();
            }
        });
    }

    private void getPermisson() {
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getFiles();
        } else {
            // Request code 100 ties this request to the branch in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    private void getFiles() {
        // The progress bar covers the content while loading, and mFileList is cleared first so
        // that a repeated load does not add entries twice.
        CommonTools.showProgressBar(rateProgressBar, llContent, true);

        mFileList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // DOC and ZIP share one FileManager query keyed by mType, while APK and MUSIC each
                // have their own; any other type adds nothing.
                if (mType.equals(TYPE_DOC) || mType.equals(TYPE_ZIP)) {
                    mFileList.addAll(FileManager.getInstance(FileManagerActivity.this).getFilesByType(mType));//获取文档文件和压缩包
                } else if (mType.equals(TYPE_APK)) {
                    mFileList.addAll(FileManager.getInstance(FileManagerActivity.this).getAPk());//获取安装包文件
                } else if (mType.equals(TYPE_MUSIC)) {
                    mFileList.addAll(FileManager.getInstance(FileManagerActivity.this).getMusics());//获取音频文件
                }

                // Adapter notification and any navigation happen back on the UI thread. An empty
                // result opens the finish screen with 0 freed and closes this one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTools.showProgressBar(rateProgressBar, llContent, false);

                        mFileInfoAdapter.notifyDataSetChanged();

                        if (CollectionUtils.isEmpty(mFileList)) {
                            ClearFinishActivity.launch(FileManagerActivity.this, mFromType, 0);

                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads only mPickFiles and pickFileSize, so callers must update both first. Anything picked
     * enables the button and labels it with the formatted size; nothing picked disables it with a
     * fixed 0KB label.
     */
    private void changeButtonStatus() {
        if (mPickFiles.size() > 0) {
            tvDelete.setClickable(true);
            tvDelete.setText("删除(" + StringUtils.formatSiza(pickFileSize) + ")");
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_delete);
        } else {
            tvDelete.setClickable(false);
            tvDelete.setText("删除(0KB)");
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_unclick);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Only the first entry is checked, matching the single permission requested.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getFiles();
            } else {
                // A refusal that the system gives no rationale for, as after a permanent denial,
                // gets an explanatory dialog whose two buttons both close the screen; any other
                // refusal closes it at once.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
                            })
                            .create()
                            .show();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A task cancelled before it completes runs onCancelled instead of onPostExecute, so the
        // dialog and list updates for this destroyed screen are skipped.
        if (mDeleteTask != null) {
            mDeleteTask.cancel(true);
        }
    }
}
