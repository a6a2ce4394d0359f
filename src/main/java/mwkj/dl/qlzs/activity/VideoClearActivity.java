/*
 * Lists the device's videos and deletes the ones the user picks. init creates the lists, wires the
 * buttons and the adapter, then checks the storage permission. getVideos queries the media store
 * on a worker thread and fills mVideoList on the UI thread. The pick state lives in mPickVideos,
 * pickFileSize and isChooseAll, and both the select-all button and the adapter's check callback
 * rebuild it. The delete button asks for confirmation, and then an AsyncTask removes the rows. The
 * task's onPostExecute moves the deleted videos' sizes into mCleanSize and resets or keeps the
 * picks.
 */
package mwkj.dl.qlzs.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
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

import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.VideoInfoAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.VideoInfo;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.LoadingDialog;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

/**
 * Lists the media store's videos to pick and delete. Once none remain, ClearFinishActivity opens
 * with the bytes freed and this screen closes.
 */
public class VideoClearActivity extends BaseActivity {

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
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar rateProgressBar;

    /**
     * All loaded videos. The adapter is built on this same list, so every change to it is followed
     * by notifyDataSetChanged. It is changed only on the UI thread.
     */
    private List<VideoInfo> mVideoList;
    /**
     * The videos now picked. Its size decides whether delete does anything and what count the
     * confirmation dialog shows.
     */
    private List<VideoInfo> mPickVideos;
    /**
     * Select-all state. The select-all button toggles it, and the check callback recomputes it
     * from the pick count.
     */
    private boolean isChooseAll;
    /**
     * Sum of the picked videos' sizes, shown on the delete button. For example, picks of 3 MB and
     * 5 MB give 8 MB.
     */
    private long pickFileSize;
    // Bytes deleted on this screen over every round, for the finish screen.
    private long mCleanSize;
    private VideoInfoAdapter mVideoInfoAdapter;
    /**
     * Built on the first delete tap and reused after that.
     */
    private AlertDialog mDeleteDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Kept so that onDestroy can cancel a delete still running.
     */
    private AsyncTask<Void, Integer, Boolean> mDeleteTask;

    @Override
    protected int getLayoutId() {
        return R.layout.act_file_manager;
    }

    /**
     * The lists must exist before initRvFile, because the adapter takes mVideoList. The permission
     * check comes last, so loading starts only once the adapter is in place.
     */
    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);
        tvTitle.setText("视频清理");
        tvChooseAll.setText("全选");
        mVideoList = new ArrayList<>();
        mPickVideos = new ArrayList<>();
        initEvent();
        initRvFile();
        getPermisson();
    }

    private void initEvent() {
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonTools.setOnclickListener(tvChooseAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picks are rebuilt from scratch on each tap. If isChooseAll was false, every
                // video is marked and pickFileSize becomes the sum of all sizes. A second tap
                // unmarks them all and leaves pickFileSize at 0.
                mPickVideos.clear();
                pickFileSize = 0;
                isChooseAll = !isChooseAll;
                for (VideoInfo video : mVideoList) {
                    video.isPick = isChooseAll;
                    if (video.isPick) {
                        pickFileSize += video.size;
                    }
                }
                if (isChooseAll) {
                    mPickVideos.addAll(mVideoList);
                    tvChooseAll.setText("取消");
                } else {
                    tvChooseAll.setText("全选");
                }
                // The adapter gets the new pick list and redraws its check marks.
                mVideoInfoAdapter.setPickFiles(mPickVideos);
                mVideoInfoAdapter.notifyDataSetChanged();
                changeButtonStatus();
            }
        });
        CommonTools.setOnclickListener(tvDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is picked, so no dialog opens.
                if (mPickVideos.size() == 0) {
                    return;
                }
                // The positive button calls deleteVideos.
                if (mDeleteDialog == null) {
                    mDeleteDialog = new AlertDialog.Builder(VideoClearActivity.this)
                            .setMessage("确认要删除选中的" + mPickVideos.size() + "项？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteVideos();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create();
                }
                // The count in the builder reflects only the first tap, so the message is set
                // again before each show.
                mDeleteDialog.setMessage("确认要删除选中的" + mPickVideos.size() + "项？");
                mDeleteDialog.show();
            }
        });
    }

    /**
     * Removes the picked videos' media rows, and with them the files; true when every one went.
     */
    private void deleteVideos() {
        // Created lazily and reused across deletes.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        // doInBackground deletes off the UI thread. onPostExecute then changes the lists and views
        // on the UI thread.
        mDeleteTask = new AsyncTask<Void, Integer, Boolean>() {
            // The videos this run deleted; mVideoList, which the adapter shows, changes on the UI
            // thread only.
            private final List<VideoInfo> deleted = new ArrayList<>();

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean delete = true;
                // Each picked video's media row is matched by its DATA path. A deleted-row count
                // above zero counts the video as gone.
                for (VideoInfo video : mPickVideos) {
                    if (getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + "=?", new String[]{video.path}) > 0) {
                        deleted.add(video);
                    } else {
                        delete = false;
                    }
                }
                // False if any one video failed, even when others were deleted.
                return delete;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mLoadingDialog.dismiss();
                // Only the videos actually deleted leave both lists, and their sizes move from
                // pickFileSize to mCleanSize. For example, with picks of 10 MB and 4 MB where only
                // the first goes, pickFileSize drops from 14 to 4 MB and mCleanSize grows by 10
                // MB.
                for (VideoInfo video : deleted) {
                    mVideoList.remove(video);
                    mPickVideos.remove(video);
                    pickFileSize -= video.size;
                    mCleanSize += video.size;
                }
                // Full success clears every pick and resets the select-all label.
                if (result) {
                    mVideoInfoAdapter.clearPickFiles();
                    mVideoInfoAdapter.notifyDataSetChanged();
                    mPickVideos.clear();
                    changeButtonStatus();
                    isChooseAll = false;
                    tvChooseAll.setText("全选");
                    CommonTools.showToast(VideoClearActivity.this, "删除成功");
                    // Once no video is left, the finish screen gets the total bytes freed on this
                    // screen.
                    if (CollectionUtils.isEmpty(mVideoList)) {
                        ClearFinishActivity.launch(VideoClearActivity.this, FromType.VIDEO_CLEAR, mCleanSize);
                        finish();
                    }
                } else {
                    // The videos that failed stay picked.
                    mVideoInfoAdapter.setPickFiles(mPickVideos);
                    mVideoInfoAdapter.notifyDataSetChanged();
                    changeButtonStatus();
                    CommonTools.showToast(VideoClearActivity.this, "删除失败");
                }
            }
        };
        // Runs the delete.
        mDeleteTask.execute();
    }

    /**
     * The adapter is built on mVideoList itself, so the later addAll and remove calls show up
     * after each notifyDataSetChanged.
     */
    private void initRvFile() {
        mVideoInfoAdapter = new VideoInfoAdapter(this, mVideoList);
        rvFile.setLayoutManager(new LinearLayoutManager(this));
        mVideoInfoAdapter.bindToRecyclerView(rvFile);
        rvFile.setAdapter(mVideoInfoAdapter);
        // The callback passes the full picked list, so the picks and size are recomputed instead
        // of adjusted.
        mVideoInfoAdapter.setOnCheckedListener(new VideoInfoAdapter.OnCheckedListener() {
            @Override
            public void onCheckedChanged(List<VideoInfo> list) {
                mPickVideos.clear();
                mPickVideos.addAll(list);
                pickFileSize = 0;
                for (VideoInfo video : list) {
                    pickFileSize += video.size;
                }
                // True only when every video is picked and at least one exists. For example, 3 of
                // 3 gives true, 2 of 3 gives false, and 0 of 0 gives false.
                isChooseAll = !mPickVideos.isEmpty() && mPickVideos.size() == mVideoList.size();
                tvChooseAll.setText(isChooseAll ? "取消" : "全选");
                changeButtonStatus();
            }
        });
    }

    /**
     * If the permission is already granted, loading starts now. Otherwise the request uses code
     * 100, which onRequestPermissionsResult waits for.
     */
    private void getPermisson() {
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getVideos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * Shows the progress bar over the content and empties the list, then queries the media store
     * newest-first on a new thread.
     */
    private void getVideos() {
        CommonTools.showProgressBar(rateProgressBar, llContent, true);
        mVideoList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The rows collect in a local list so that mVideoList is touched only on the UI
                // thread.
                final List<VideoInfo> videos = new ArrayList<>();
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");
                // A null cursor leaves the list empty, which leads to the finish screen with 0
                // bytes.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        VideoInfo video = new VideoInfo();
                        video.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        video.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        video.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        video.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        // A small thumbnail is made for each video on this worker thread, before
                        // the list is shown.
                        video.videoThumb = ThumbnailUtils.createVideoThumbnail(video.path, MediaStore.Video.Thumbnails.MICRO_KIND);
                        videos.add(video);
                    }
                    cursor.close();
                }
                // Hiding the progress bar and changing the list must happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTools.showProgressBar(rateProgressBar, llContent, false);
                        mVideoList.addAll(videos);
                        mVideoInfoAdapter.notifyDataSetChanged();
                        // With no videos found, the finish screen opens with 0 bytes and this
                        // screen closes.
                        if (CollectionUtils.isEmpty(mVideoList)) {
                            ClearFinishActivity.launch(VideoClearActivity.this, FromType.VIDEO_CLEAR, 0);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The state follows the pick count, not pickFileSize. A picked video of 0 bytes still makes
     * delete clickable.
     */
    private void changeButtonStatus() {
        if (mPickVideos.size() > 0) {
            tvDelete.setClickable(true);
            tvDelete.setText("删除(" + StringUtils.formatSiza(pickFileSize) + ")");
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_delete);
        } else {
            tvDelete.setClickable(false);
            tvDelete.setText("删除(0KB)");
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_unclick);
        }
    }

    /**
     * The super call passes the result on to BaseActivity, which forwards it to EasyPermissions.
     * Code 100 matches the request in getPermisson. A denial, or an empty result, closes the
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getVideos();
            } else {
                finish();
            }
        }
    }

    /**
     * cancel(true) interrupts the background deletes. A cancelled AsyncTask skips onPostExecute,
     * so the closed screen's views are left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDeleteTask != null) {
            mDeleteTask.cancel(true);
        }
    }
}
