/*
 * Lists every JPEG and PNG image in the external MediaStore in a grid, newest first, and lets the
 * user pick some or all of them and delete the picks after a confirmation. Loading runs in this
 * order: permission check, a worker-thread query, a swap into allImages on the UI thread, then a
 * handler message that attaches or refreshes the adapter, and finally hiding the progress display.
 * allImages is shared by reference with GridViewAdapter, which owns the pick list and the total
 * picked size. isChooseAll and the select-all label follow both. Deletes also run on a worker
 * thread and post their results back. An empty list ends on ClearFinishActivity.
 */
package mwkj.dl.qlzs.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.adapter.GridViewAdapter;
import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.SingleImageModel;
import mwkj.dl.qlzs.utils.AlbumBitmapCacheHelper;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FromType;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.LoadingDialog;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class PickOrTakeImageActivity extends BaseActivity {

    /**
     * Request codes for the big-image screens; either one coming back in onActivityResult resizes
     * the bitmap cache.
     */
    public static final int CODE_FOR_PIC_BIG = 1;
    public static final int CODE_FOR_PIC_BIG_PREVIEW = 2;
    public static final String EXTRA_NUMS = "extra_nums";
    public static final int CODE_FOR_WRITE_PERMISSION = 100;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar rateProgressBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_chooseAll)
    TextView tvChooseAll;
    @BindView(R.id.gv_content)
    GridView gvContent;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Created on the UI thread in init, so its messages run on the main looper behind any
     * runnables already posted there.
     */
    private MyHandler handler;

    private ArrayList<SingleImageModel> allImages;//全部的图片信息加入到allImages中，显示在gridview上面
    private GridViewAdapter adapter;
    /**
     * True exactly while the label reads "取消"; every path that changes one also sets the other.
     */
    private boolean isChooseAll = false;
    private LoadingDialog mLoadingDialog;
    private AlertDialog mDeleteDialog;

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);

        tvTitle.setText("相册清理");
        tvChooseAll.setText("全选");

        handler = new MyHandler(this);
        allImages = new ArrayList<>();
        // The adapter shares allImages by reference, so the loader's fills, made on the UI thread,
        // show up here. The handler attaches it to the grid after the first load.
        adapter = new GridViewAdapter(PickOrTakeImageActivity.this, allImages, gvContent);

        getAllImages();
        initClick();
    }


    /*--------------------------
    功能性函数
    1.初始化点击事件函数：initClick
    2.改变底部按钮状态的函数：changeButtonStatus
    3.删除选中图片的函数：deleteImage
    4.Handler的创建
    --------------------------*/
    /**
     * 初始化点击事件
     */
    private void initClick() {
        adapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(long size) {
                changeButtonStatus();
                //gridView的全选转换
                if (!CollectionUtils.isEmpty(adapter.getPickList()) && adapter.getPickList().size() == allImages.size()) {
                    // Select-all turns on by count alone: with 5 images and 5 picks the label
                    // becomes "取消", with 4 of 5 it returns to "全选". An empty grid never counts as
                    // all picked.
                    isChooseAll = true;
                    tvChooseAll.setText("取消");
                } else {
                    isChooseAll = false;
                    tvChooseAll.setText("全选");
                }
            }
        });

        //删除选中的图片
        CommonTools.setOnclickListener(tvDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<SingleImageModel> pickList = adapter.getPickList();
                // With nothing picked the tap does nothing and no dialog appears.
                if (pickList.size() == 0) {
                    return;
                }

                // The dialog is built once and reused. Its confirm handler keeps the pickList
                // object captured on that first build, and only the message is refreshed on each
                // later tap.
                if (mDeleteDialog == null) {
                    mDeleteDialog = new AlertDialog.Builder(PickOrTakeImageActivity.this)
                            .setMessage("确认要删除选中的" + pickList.size() + "项？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mLoadingDialog == null) {
                                        mLoadingDialog = new LoadingDialog(PickOrTakeImageActivity.this);
                                    }
                                    mLoadingDialog.show();
                                    // The MediaStore deletes run off the UI thread behind the
                                    // loading dialog; every view and allImages change afterwards
                                    // goes through runOnUiThread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final List<SingleImageModel> deleted = new ArrayList<>();
                                            final boolean result = deleteImage(pickList, deleted);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mLoadingDialog.dismiss();
                                                    if (result) {
                                                        // Only when every delete succeeded do the items
                                                        // leave allImages and the pick state reset. On a
                                                        // failure only the deleted ones leave the list and
                                                        // picks; the button and select-all label are
                                                        // refreshed either way.
                                                        allImages.removeAll(pickList);
                                                        pickList.clear();
                                                        adapter.setPicklist(pickList);
                                                        adapter.setPickSize(0);
                                                        adapter.notifyDataSetChanged();
                                                        CommonTools.showToast(PickOrTakeImageActivity.this, "删除成功");
                                                    } else {
                                                        allImages.removeAll(deleted);
                                                        pickList.removeAll(deleted);
                                                        for (SingleImageModel model : deleted) {
                                                            // Each deleted item's size comes off the total, e.g.
                                                            // a 300 total with deleted items of 100 and 50
                                                            // leaves 150 for the items still picked.
                                                            adapter.setPickSize(adapter.getPickSize() - model.size);
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    changeButtonStatus();
                                                    isChooseAll = false;
                                                    tvChooseAll.setText("全选");

                                                    // After a full success the pick size was already set
                                                    // to 0 above, so that is the value passed on here.
                                                    if (CollectionUtils.isEmpty(allImages)) {
                                                        ClearFinishActivity.launch(PickOrTakeImageActivity.this, FromType.PICK_OR_TAKE_IMAGE, adapter.getPickSize());
                                                        PickOrTakeImageActivity.this.finish();
                                                    }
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
                mDeleteDialog.setMessage("确认要删除选中的" + pickList.size() + "项？");
                mDeleteDialog.show();
            }
        });

        //全选按钮
        CommonTools.setOnclickListener(tvChooseAll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //看看isChooseAll中是什么，进行选择或者取消的相关操作
                isChooseAll = !isChooseAll;
                // Rebuilds the picks from scratch instead of toggling them: every item gets the
                // new flag, and the total is the sum of all sizes when selecting (sizes 100 and
                // 200 give 300) or 0 when clearing.
                long tempPickSize = 0;
                final List<SingleImageModel> pickList = adapter.getPickList();
                pickList.clear();
                for (SingleImageModel item : allImages) {
                    item.isPicked = isChooseAll;
                    if (item.isPicked) {
                        tempPickSize += item.size;
                    }
                }

                if (isChooseAll) {
                    pickList.addAll(allImages);
                    tvChooseAll.setText("取消");
                } else {
                    pickList.clear();
                    tvChooseAll.setText("全选");
                }
                adapter.setPickSize(tempPickSize);
                adapter.setPicklist(pickList);
                adapter.notifyDataSetChanged();
                changeButtonStatus();
            }
        });

        //返回上一层按钮
        CommonTools.setOnclickListener(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cache clearing as onBackPressed, so both ways out of the screen release the
                // cached bitmaps.
                AlbumBitmapCacheHelper.getInstance().clearCache();
                PickOrTakeImageActivity.this.finish();
            }
        });
    }

    /**
     * 改变底部按钮状态
     */
    private void changeButtonStatus() {
        // The delete button is only clickable with a positive total. Its label shows that total
        // formatted by StringUtils, and it falls back to a fixed zero text otherwise.
        if (adapter.getPickSize() > 0) {
            tvDelete.setClickable(true);
            tvDelete.setText("删除(" + StringUtils.formatSiza(this.adapter.getPickSize()) + ")");
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_delete);
        } else {
            tvDelete.setClickable(false);
            tvDelete.setText("删除(0KB)");//当选择长度为0时，应改为 删除(0KB)
            tvDelete.setBackgroundResource(R.mipmap.bg_btn_unclick);
        }
    }

    /**
     * 五、加载所有图片信息到allImages中
     */
    private void getAllImages() {
        //第一步：权限检测
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Without the permission, loading waits for onRequestPermissionsResult, which starts
            // the same thread on a grant.
            startGetImageThread();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
        }
    }

    /**
     * 六、开启线程加载图片数据
     */
    private void startGetImageThread() {
        //第二步：显示进度条
        CommonTools.showProgressBar(rateProgressBar, llContent, true);
        //第三步：开启子线程处理数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null projection returns every column. The selection keeps rows whose MIME type
                // is image/jpeg, image/jpg or image/png, ordered by DATE_MODIFIED descending.
                Cursor mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\"" + " or " + MediaStore.Images.Media.MIME_TYPE + "=\"image/jpg\""
                                + " or " + MediaStore.Images.Media.MIME_TYPE + "=\"image/png\"", null, MediaStore.Images.Media.DATE_MODIFIED + " desc");//按最后修改时间降序排列
                if (mCursor != null) {
                    // The list is refilled from scratch on each load, on the UI thread below.
                    final ArrayList<SingleImageModel> images = new ArrayList<>();
                    while (mCursor.moveToNext()) {
                        SingleImageModel image = new SingleImageModel();
                        // DATA and DATE_MODIFIED use getColumnIndex, while _ID and SIZE use
                        // getColumnIndexOrThrow. A missing _ID or SIZE column throws
                        // IllegalArgumentException, which the NumberFormatException handlers below
                        // do not catch.
                        image.path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        try {
                            // Long.parseLong also throws NumberFormatException on a null string,
                            // so a null column value takes the fallback too.
                            image.date = Long.parseLong(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)));
                        } catch (NumberFormatException e) {
                            // An unparseable date falls back to the current time, in seconds as
                            // DATE_MODIFIED is.
                            image.date = System.currentTimeMillis() / 1000;
                        }
                        try {
                            image.id = Long.parseLong(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                        } catch (NumberFormatException e) {
                            image.id = 0L;
                        }
                        try {
                            image.size = Long.parseLong(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                        } catch (NumberFormatException e) {
                            // A zero size means picking this image adds nothing to the total shown
                            // on the delete button.
                            image.size = 0L;
                        }
                        images.add(image);
                    }
                    mCursor.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allImages.clear();
                            allImages.addAll(images);
                        }
                    });
                    // The fill runnable above is posted to the same main queue before this
                    // message, so allImages is already full when the handler first attaches the
                    // adapter.
                    handler.sendEmptyMessage(0);
                }

                //第四步：取消进度条显示

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTools.showProgressBar(rateProgressBar, llContent, false);

                        // This runs after the fill. If the cursor was null, allImages keeps its
                        // earlier contents, which are empty on the first load, and the screen
                        // hands over to ClearFinishActivity with a size of 0.
                        if (CollectionUtils.isEmpty(allImages)) {
                            ClearFinishActivity.launch(PickOrTakeImageActivity.this, FromType.PICK_OR_TAKE_IMAGE, 0);
                            PickOrTakeImageActivity.this.finish();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            //权限被用户同意，开始加载图片
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGetImageThread();
            } else {
                //权限被用户拒绝
                //用户勾选了禁止后不再询问
                //提示用户手动打开权限
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(PickOrTakeImageActivity.this).setMessage("该相册需要赋予访问存储的权限，不开启将无法正常工作！").setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
                } else {
                    //3、用户拒绝了
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlbumBitmapCacheHelper.getInstance().clearCache();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from either big-image screen resizes the shared bitmap cache; other results
        // are ignored.
        if (requestCode == CODE_FOR_PIC_BIG || requestCode == CODE_FOR_PIC_BIG_PREVIEW) {
            AlbumBitmapCacheHelper.getInstance().resizeCache();
        }
    }

    private void setPickStateFromHashMap(SingleImageModel model, boolean isPicked) {
        long pickSize = adapter.getPickSize();
        for (SingleImageModel item : allImages) {
            if (item.equals(model)) {
                item.isPicked = isPicked;
            }
            if (isPicked) {
                pickSize += model.size;
                continue;
            }
            pickSize -= model.size;
        }
        adapter.setPickSize(pickSize);
    }

    private boolean deleteImage(List<SingleImageModel> list, List<SingleImageModel> deleted) {
        // An empty or absent list reports failure without touching MediaStore.
        if (CollectionUtils.isEmpty(list)) return false;
        ContentResolver contentResolver = getContentResolver();


        String[] paths = new String[list.size()];
        boolean deleteResult = true;
        for (int i = 0; i < list.size(); i++) {
            paths[i] = list.get(i).path;
            try {
                // Rows are matched by file path in the DATA column. An item goes into deleted once
                // the call returns without throwing, while a thrown exception sets the result
                // false and the loop moves on to the next path.
                contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{paths[i]});
                deleted.add(list.get(i));
            } catch (Exception e) {
                deleteResult = false;
            }
        }

        // One Intent is reused, with its data replaced before each send.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        for (SingleImageModel model : list) {
            File file = new File(model.path);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            // Sent for each picked file, whether or not its delete succeeded.
            sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就会显示最新的图库
        }
        return deleteResult;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_or_take_image_activity;
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; a message
     * that arrives after it is collected is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<PickOrTakeImageActivity> activity = null;

        public MyHandler(PickOrTakeImageActivity activity) {
            this.activity = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            if (activity.get() == null) return;
            // The first message attaches the shared adapter to the grid, and each later one just
            // refreshes it.
            if (activity.get().gvContent.getAdapter() == null) {
                activity.get().gvContent.setAdapter(activity.get().adapter);
            } else {
                activity.get().adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    }


}
