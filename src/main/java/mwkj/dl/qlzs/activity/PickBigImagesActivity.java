/*
 * Shows the images passed in the launching intent one per page in a swipeable pager, opening at a
 * given position, and closes when a lone finger lifts off a spot no child view consumed. The inner
 * adapter builds each page on demand. It registers the page's path with the shared bitmap cache
 * helper, tags the view with that path and shows the bitmap either at once or when the load
 * callback arrives. Destroying a page takes its path off the helper's show list again. Closing
 * always reports RESULT_OK.
 */
package mwkj.dl.qlzs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.SingleImageModel;
import mwkj.dl.qlzs.utils.AlbumBitmapCacheHelper;
import mwkj.dl.qlzs.views.ZoomImageView;

public class PickBigImagesActivity extends BaseActivity {

    public static final String EXTRA_DATA = "extra_data";//传入的全部数据SingleImageModel的list
    public static final String EXTRA_CURRENT_PIC = "extra_current_pic";//传入现在打开的图片的位置
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private ArrayList<SingleImageModel> allimages;
    private MyViewPagerAdapter adapter;
    private int currentPic;

    @Override
    protected void init() {
        allimages = (ArrayList<SingleImageModel>) getIntent().getSerializableExtra(EXTRA_DATA);
        currentPic = getIntent().getIntExtra(EXTRA_CURRENT_PIC, 0);
        adapter = new MyViewPagerAdapter();
        vpContent.setAdapter(adapter);
        // The jump to the starting page is posted to run 100 ms later and without animation, so
        // page 0 is what the pager holds until then.
        vpContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                vpContent.setCurrentItem(currentPic, false);
            }
        }, 100);
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the page the user settles on, overwriting the start position read from
                // the intent.
                currentPic = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private String getPathFromList(int position) {
        return allimages.get(position).path;
    }

    private boolean getChooseStateFromList(int position) {
        return allimages.get(position).isPicked;
    }

    private void toggleChooseState(int position) {
        allimages.get(position).isPicked = !allimages.get(position).isPicked;
    }

    private int getImagesCount() {
        return allimages.size();
    }

    @Override
    public void finish() {
        // Every close, by tap or by back, returns RESULT_OK with an empty Intent; no pick state
        // goes back to the caller.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 单指抬起时关闭大图预览
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_big_images;
    }

    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getImagesCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(PickBigImagesActivity.this).inflate(R.layout.widget_zoom_iamge, container, false);
            ZoomImageView imageView = v.findViewById(R.id.zoom_image_view);
            // Paired with removePathFromShowlist in destroyItem, so the helper's show list follows
            // the pages the pager currently holds.
            AlbumBitmapCacheHelper.getInstance().addPathToShowlist(getPathFromList(position));
            // The tag is how the load callback finds this page later; if the page was destroyed
            // first, findViewWithTag returns null and the late bitmap is dropped.
            imageView.setTag(getPathFromList(position));
            Bitmap originBitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(getPathFromList(position), 0, 0, new AlbumBitmapCacheHelper.ILoadImageCallback() {
                @Override
                public void onLoadImageCallBack(Bitmap bitmap, String path, Object... objects) {
                    if (vpContent.findViewWithTag(path) != null && bitmap != null) {
                        ((ZoomImageView) vpContent.findViewWithTag(path)).setSourceImageBitmap(bitmap, PickBigImagesActivity.this);
                    }
                }
            }, position);
            // A non-null return is shown right away; otherwise the page stays empty until the
            // callback above supplies the bitmap.
            if (originBitmap != null) {
                imageView.setSourceImageBitmap(originBitmap, PickBigImagesActivity.this);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            AlbumBitmapCacheHelper.getInstance().removePathFromShowlist(getPathFromList(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
