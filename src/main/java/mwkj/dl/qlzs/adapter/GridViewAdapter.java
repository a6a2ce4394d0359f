/*
 * Shows SingleImageModel photos in a three-column GridView with a pick mark on each cell, and
 * keeps the picked images and their total size. getView reuses cells through a holder stored in
 * the view tag, redraws the pick state from the model, and asks the AlbumBitmapCacheHelper
 * singleton for a square thumbnail. Before the request it moves the cell's entry in that helper's
 * show list from the old path to the new one. Thumbnails that arrive later are applied by finding
 * the cell through its path tag. Each cell's single click listener either opens a large preview
 * for result or toggles the pick, then reports the running size to OnItemClickListener.
 */
package mwkj.dl.qlzs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.activity.PickBigImagesActivity;
import mwkj.dl.qlzs.activity.PickOrTakeImageActivity;
import mwkj.dl.qlzs.bean.SingleImageModel;
import mwkj.dl.qlzs.utils.AlbumBitmapCacheHelper;
import mwkj.dl.qlzs.utils.CommonTools;

public class GridViewAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * The isPicked flags on these elements are the pick state every bind draws from. The whole
     * list is also handed to the preview screen.
     */
    private ArrayList<SingleImageModel> allImages;
    /**
     * The cell side is the screen width minus 4dp, divided by 3 with integer division. If
     * getScreenWidth returns 1080 and dp2px returns 12, each cell is (1080 - 12) / 3 = 356 pixels
     * square.
     */
    private int perWidth;
    private GridView mGridView;
    /**
     * Holds picked images in the order they were picked. setPicklist replaces the reference
     * outright.
     */
    private List<SingleImageModel> picklist;
    /**
     * The running sum of image.size over picked images. Toggles change it, and setPickSize can
     * overwrite it.
     */
    private long currentPicSize = 0;

    public GridViewAdapter(Activity activity, ArrayList<SingleImageModel> allImages, GridView gridView) {
        this.mActivity = activity;
        this.allImages = allImages;
        this.mGridView = gridView;
        perWidth = (CommonTools.getScreenWidth(activity) - CommonTools.dp2px(this.mActivity, 4f)) / 3;
        picklist = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return allImages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        String path = allImages.get(position).path;
        GridViewHolder vh;
        // A recycled view without a tag is treated like a fresh one and inflated, because its
        // holder is missing.
        if (v == null || v.getTag() == null) {
            v = mActivity.getLayoutInflater().inflate(R.layout.item_pick_up_image, viewGroup, false);
            vh = new GridViewHolder();
            vh.iv_content = v.findViewById(R.id.iv_content);
            vh.v_gray_masking = v.findViewById(R.id.v_gray_masking);
            vh.iv_pick_or_not = v.findViewById(R.id.iv_pick_or_not);
            // One listener is made per holder and reads mHolder.position at click time. After a
            // cell is rebound, the listener acts on the newly bound position.
            OnclickListenerWithHolder mOnclickListenerWithHolder = new OnclickListenerWithHolder(vh);
            vh.iv_content.setOnClickListener(mOnclickListenerWithHolder);
            vh.iv_pick_or_not.setOnClickListener(mOnclickListenerWithHolder);
            v.setTag(vh);
            v.setLayoutParams(new AbsListView.LayoutParams(perWidth, perWidth));
        } else {
            vh = (GridViewHolder) v.getTag();
        }
        // The position is updated on every bind so that the shared listener targets the image now
        // shown.
        vh.position = position;
        // The mask and check icon are set in both branches, so a recycled cell never keeps the
        // previous image's pick state.
        if (allImages.get(position).isPicked) {
            vh.v_gray_masking.setVisibility(View.VISIBLE);
            vh.iv_pick_or_not.setImageResource(R.mipmap.icon_checked);
        } else {
            vh.v_gray_masking.setVisibility(View.GONE);
            vh.iv_pick_or_not.setImageResource(R.mipmap.image_not_chose);
        }

        // The iv_content tag holds the path this cell showed last. That path leaves the helper's
        // show list before the new path is added and the tag is overwritten.
        if (vh.iv_content.getTag() != null) {
            String oldPath = (String) vh.iv_content.getTag();
            AlbumBitmapCacheHelper.getInstance().removePathFromShowlist(oldPath);
        }
        // 添加该地址到显示列表缓存
        AlbumBitmapCacheHelper.getInstance().addPathToShowlist(path);
        // 然后就是加载图片了
        vh.iv_content.setTag(path);
        // A cached bitmap is returned right away. Otherwise the result is null and the callback
        // may deliver the bitmap later.
        Bitmap bitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(path, perWidth, perWidth, new AlbumBitmapCacheHelper.ILoadImageCallback() {
            @Override
            public void onLoadImageCallBack(Bitmap bitmap, String path, Object... objects) {
                // A failed load leaves the placeholder in place.
                if (bitmap == null) {
                    return;
                }
                BitmapDrawable bd = new BitmapDrawable(mActivity.getResources(), bitmap);
                if (mGridView != null) {
                    // The lookup matches only a view whose tag is still this path. If the cell has
                    // since been rebound to another image, nothing matches and the late bitmap is
                    // dropped rather than drawn on the wrong cell.
                    View view = mGridView.findViewWithTag(path);
                    if (view != null) {
                        view.setBackgroundDrawable(bd);

                    }
                }
            }
        }, position);
        // Without a cached bitmap the cell shows the default image until the callback replaces it.
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(mActivity.getResources(), bitmap);
            vh.iv_content.setBackgroundDrawable(bd);
        } else {
            vh.iv_content.setBackgroundResource(R.mipmap.img_default);
        }
        return v;
    }

    /**
     * The total size of the picked images as kept by the toggle logic or the last setPickSize
     * call.
     */
    public long getPickSize() {
        return currentPicSize;
    }

    public void setPickSize(long currentPicSize) {
        this.currentPicSize = currentPicSize;
    }

    public List<SingleImageModel> getPickList() {
        return picklist;
    }

    public void setPicklist(List<SingleImageModel> list) {
        picklist = list;
    }

    private class GridViewHolder {
        public int position;
        public ImageView iv_content;
        public ImageView iv_pick_or_not;
        public View v_gray_masking;
    }

    private class OnclickListenerWithHolder implements View.OnClickListener {

        GridViewHolder mHolder;

        public OnclickListenerWithHolder(GridViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // The index is read from the holder at tap time, not captured at creation, because the
            // holder is reused across positions.
            int position = mHolder.position;
            SingleImageModel image = allImages.get(position);
            switch (v.getId()) {
                case R.id.iv_content:
                    // 点击图片
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PickBigImagesActivity.class);
                    // The full list goes to the preview together with the tapped index, so the
                    // preview can page through every image.
                    intent.putExtra(PickBigImagesActivity.EXTRA_DATA, allImages);
                    intent.putExtra(PickBigImagesActivity.EXTRA_CURRENT_PIC, position);
                    mActivity.startActivityForResult(intent, PickOrTakeImageActivity.CODE_FOR_PIC_BIG_PREVIEW);
                    // Half of the thumbnail cache is released once the preview is started.
                    AlbumBitmapCacheHelper.getInstance().releaseHalfSizeCache();
                    break;
                case R.id.iv_pick_or_not:
                    // 点击选中或不选中
                    image.isPicked = !image.isPicked;
                    if (image.isPicked) {
                        picklist.add(image);
                        mHolder.iv_pick_or_not.setImageResource(R.mipmap.icon_checked);
                        mHolder.v_gray_masking.setVisibility(View.VISIBLE);
                        currentPicSize += image.size;
                    } else {
                        picklist.remove(image);
                        mHolder.iv_pick_or_not.setImageResource(R.mipmap.image_not_chose);
                        mHolder.v_gray_masking.setVisibility(View.GONE);
                        currentPicSize -= image.size;
                    }
                    break;
                default:
                    break;
            }
            // This runs after either branch, including image taps, so the listener receives the
            // current total on every handled click.
            mOnItemClickListener.itemClick(currentPicSize);
        }

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Set through setOnItemClickListener. onClick calls it on each click it handles.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
         void itemClick(long mCurrentPicSize);
    }
}
