/*
 * Covers photo cleaning. PickOrTakeImageActivity lists the images on external storage newest first
 * in a three-column grid, picks them and deletes them. A tapped cell opens PickBigImagesActivity,
 * whose ZoomImageView can be pinched and is closed by a tap. AlbumBitmapCacheHelper delivers
 * thumbnails. image() writes real 600×400 bitmaps with chosen modified times so ordering and
 * decoding can be checked. touch() builds one- or two-pointer MotionEvents, pinch() uses it to
 * spread or squeeze two fingers, and scale() reads the current zoom from the image matrix.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.activity.ClearFinishActivity;
import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.PickBigImagesActivity;
import mwkj.dl.qlzs.activity.PickOrTakeImageActivity;
import mwkj.dl.qlzs.bean.SingleImageModel;
import mwkj.dl.qlzs.utils.AlbumBitmapCacheHelper;
import mwkj.dl.qlzs.utils.StringUtils;
import mwkj.dl.qlzs.views.ZoomImageView;

@RunWith(RobolectricTestRunner.class)
public class PhotoCleanTest {

    @Test
    public void homeTileListsImagesNewestFirstAndDeletesThePicked() throws IOException {
        TestSupport.hostReady();
        // Modified times of 1.6e12 and 1.7e12 ms decide the order: newer.jpg must come first.
        File older = image("DCIM/older.png", Bitmap.CompressFormat.PNG, 1_600_000_000_000L);
        File newer = image("DCIM/newer.jpg", Bitmap.CompressFormat.JPEG, 1_700_000_000_000L);
        // The .gif is not a picture the grid lists, so it must survive deleting all.
        File gif = TestSupport.externalFile("DCIM/moving.gif", 100);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(tile(main, "相册清理"));
        // Only create() runs here, so the loading ring can be checked before start and resume.
        ActivityController<PickOrTakeImageActivity> controller =
                Robolectric.buildActivity(PickOrTakeImageActivity.class, shadowOf(main).getNextStartedActivity()).create();
        PickOrTakeImageActivity grid = controller.get();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.rate_progress_bar).getVisibility());
        controller.start().postCreate(null).resume().visible();
        assertEquals("相册清理", text(grid, R.id.tv_title));

        GridView gv = grid.findViewById(R.id.gv_content);
        // thumbShown looks for a BitmapDrawable background on the cell, which is where a loaded
        // thumbnail ends up.
        TestSupport.waitFor(() -> gv.getChildCount() == 2 && thumbShown(gv, 0) && thumbShown(gv, 1));
        assertEquals(View.GONE, grid.findViewById(R.id.rate_progress_bar).getVisibility());
        assertEquals(3, gv.getNumColumns());
        // Each cell's image view is tagged with its file path, which shows the sort order.
        assertEquals(newer.getPath(), gv.getChildAt(0).findViewById(R.id.iv_content).getTag());
        assertEquals(older.getPath(), gv.getChildAt(1).findViewById(R.id.iv_content).getTag());

        TestSupport.click(gv.getChildAt(1).findViewById(R.id.iv_pick_or_not));
        assertEquals(View.VISIBLE, gv.getChildAt(1).findViewById(R.id.v_gray_masking).getVisibility());
        // One picked cell puts only the older file's formatted size in the delete label.
        assertEquals("删除(" + StringUtils.formatSiza(older.length()) + ")", text(grid, R.id.tv_delete));
        TestSupport.click(grid.findViewById(R.id.tv_chooseAll));
        assertEquals("取消", text(grid, R.id.tv_chooseAll));
        assertEquals("删除(" + StringUtils.formatSiza(older.length() + newer.length()) + ")", text(grid, R.id.tv_delete));

        TestSupport.click(grid.findViewById(R.id.tv_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除选中的2项？", shadowOf(dialog).getMessage().toString());
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(grid::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(older.exists() || newer.exists());
        assertTrue(gif.exists());
        ClearFinishActivity result = TestSupport.startNext(grid, ClearFinishActivity.class);
        assertEquals("相册清理", text(result, R.id.tv_title));
    }

    @Test
    public void tappedImageOpensInZoomablePagerAndATapClosesIt() throws IOException {
        TestSupport.hostReady();
        image("DCIM/a.jpg", Bitmap.CompressFormat.JPEG, 1_700_000_000_000L);
        File second = image("DCIM/b.png", Bitmap.CompressFormat.PNG, 1_600_000_000_000L);
        PickOrTakeImageActivity grid = Robolectric.buildActivity(PickOrTakeImageActivity.class).setup().get();
        GridView gv = grid.findViewById(R.id.gv_content);
        // The wait covers cell 1's thumbnail, because that cell is tapped next.
        TestSupport.waitFor(() -> gv.getChildCount() == 2 && thumbShown(gv, 1));

        TestSupport.click(gv.getChildAt(1).findViewById(R.id.iv_content));
        // The tap starts the preview for a result; the same intent then builds the preview
        // activity.
        ShadowActivity.IntentForResult request = shadowOf(grid).getNextStartedActivityForResult();
        PickBigImagesActivity big = Robolectric.buildActivity(PickBigImagesActivity.class, request.intent).setup().get();
        ViewPager pager = big.findViewById(R.id.vp_content);
        // The pager must open on the tapped index 1, and each page view is tagged with its path.
        TestSupport.waitFor(() -> pager.getCurrentItem() == 1 && pager.findViewWithTag(second.getPath()) != null
                && ((ZoomImageView) pager.findViewWithTag(second.getPath())).getDrawable() != null);
        ZoomImageView zoom = pager.findViewWithTag(second.getPath());
        assertEquals(2, pager.getAdapter().getCount());
        Bitmap shown = ((BitmapDrawable) zoom.getDrawable()).getBitmap();
        // The fit scale stretches the 600 px wide bitmap to the screen width; for a 320 px screen
        // it is about 0.533, and width × scale must land within 1 px of widthPixels.
        assertEquals(big.getResources().getDisplayMetrics().widthPixels, shown.getWidth() * scale(zoom), 1f);

        long t = SystemClock.uptimeMillis();
        // A press and release at the same spot counts as a tap, which closes the preview with
        // RESULT_OK.
        big.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 160, 200));
        big.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 160, 200));
        assertTrue(big.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(big).getResultCode());

        // After the result comes back the cell's bitmap is still cached, and a non-null getBitmap
        // shows it; the back press must empty that cache.
        shadowOf(grid).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        int cell = gv.getChildAt(0).getLayoutParams().width;
        String path = (String) gv.getChildAt(0).findViewById(R.id.iv_content).getTag();
        assertNotNull(AlbumBitmapCacheHelper.getInstance().getBitmap(path, cell, cell, (b, p, o) -> { }));
        grid.onBackPressed();
        assertNull(AlbumBitmapCacheHelper.getInstance().getBitmap(path, cell, cell, (b, p, o) -> { }));
    }

    @Test
    public void pickingFollowsTheCellsAndAnEmptyAlbumGoesStraightToTheResult() throws IOException {
        TestSupport.hostReady();
        File a = image("DCIM/a.jpg", Bitmap.CompressFormat.JPEG, 1_700_000_000_000L);
        File b = image("DCIM/b.png", Bitmap.CompressFormat.PNG, 1_600_000_000_000L);
        PickOrTakeImageActivity grid = Robolectric.buildActivity(PickOrTakeImageActivity.class).setup().get();
        GridView gv = grid.findViewById(R.id.gv_content);
        TestSupport.waitFor(() -> gv.getChildCount() == 2);

        TestSupport.click(gv.getChildAt(0).findViewById(R.id.iv_pick_or_not));
        // Picking both cells one by one also turns the choose-all label into its cancel state.
        TestSupport.click(gv.getChildAt(1).findViewById(R.id.iv_pick_or_not));
        assertEquals("取消", text(grid, R.id.tv_chooseAll));
        TestSupport.click(grid.findViewById(R.id.tv_delete));
        // Cancelling the dialog deletes nothing.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(a.exists() && b.exists());

        // Unpicking a cell removes its grey mask and brings the choose-all label back.
        TestSupport.click(gv.getChildAt(0).findViewById(R.id.iv_pick_or_not));
        assertEquals(View.GONE, gv.getChildAt(0).findViewById(R.id.v_gray_masking).getVisibility());
        assertEquals("全选", text(grid, R.id.tv_chooseAll));
        assertEquals("删除(" + StringUtils.formatSiza(b.length()) + ")", text(grid, R.id.tv_delete));
        TestSupport.click(grid.findViewById(R.id.tv_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除选中的1项？", shadowOf(dialog).getMessage().toString());
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.exists());
        // After deleting one of two, the grid keeps one cell, the label drops to "0KB" and the
        // screen stays open because the list is not empty.
        assertEquals(1, gv.getAdapter().getCount());
        assertEquals("删除(0KB)", text(grid, R.id.tv_delete));
        assertFalse(grid.isFinishing());

        // Removing the last image makes the next grid find an empty album.
        assertTrue(a.delete());
        PickOrTakeImageActivity empty = Robolectric.buildActivity(PickOrTakeImageActivity.class).setup().get();
        TestSupport.waitFor(empty::isFinishing);
        ClearFinishActivity result = TestSupport.startNext(empty, ClearFinishActivity.class);
        assertEquals("相册清理", text(result, R.id.tv_title));
        assertEquals("清理完成\n您的手机没有图片", text(result, R.id.tv_content));
    }

    @Test
    public void thumbnailsComeOnTheMainThreadAtTheAskedSizeOnlyForPathsStillShown() throws Exception {
        String path = image("DCIM/a.jpg", Bitmap.CompressFormat.JPEG, 1_700_000_000_000L).getPath();
        AlbumBitmapCacheHelper cache = AlbumBitmapCacheHelper.getInstance();
        List<Bitmap> got = new ArrayList<>();
        List<Thread> on = new ArrayList<>();
        AlbumBitmapCacheHelper.ILoadImageCallback callback = (bitmap, p, objects) -> {
            got.add(bitmap);
            on.add(Thread.currentThread());
        };
        // The callback only fires for paths on the show list, so the path is added before asking.
        cache.addPathToShowlist(path);
        // The first request has no cached bitmap and returns null, and the bitmap arrives later
        // through the callback on the main thread.
        assertNull(cache.getBitmap(path, 100, 100, callback));
        TestSupport.waitFor(() -> !got.isEmpty());
        assertEquals(Looper.getMainLooper().getThread(), on.get(0));
        // A 600×400 source asked for at 100×100 comes back 150×100: the aspect ratio is kept and
        // the shorter side matches the request.
        assertEquals(150, got.get(0).getWidth());
        assertEquals(100, got.get(0).getHeight());
        // The same size asked again returns the very bitmap already delivered.
        assertSame(got.get(0), cache.getBitmap(path, 100, 100, callback));

        // A new size is not cached. The sleep gives the decode time, and removing the path from
        // the show list before the main looper runs means its callback never adds a second bitmap.
        assertNull(cache.getBitmap(path, 300, 200, callback));
        Thread.sleep(500);
        cache.removePathFromShowlist(path);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void previewPinchZoomsUpToFourTimesTheFitAndOnlyATapCloses() throws IOException {
        SingleImageModel model = new SingleImageModel();
        model.path = image("DCIM/a.jpg", Bitmap.CompressFormat.JPEG, 1_700_000_000_000L).getPath();
        ArrayList<SingleImageModel> images = new ArrayList<>();
        images.add(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickBigImagesActivity.class)
                .putExtra(PickBigImagesActivity.EXTRA_DATA, images);
        PickBigImagesActivity big = Robolectric.buildActivity(PickBigImagesActivity.class, intent).setup().get();
        ViewPager pager = big.findViewById(R.id.vp_content);
        TestSupport.waitFor(() -> pager.findViewWithTag(model.path) != null
                && ((ZoomImageView) pager.findViewWithTag(model.path)).getDrawable() != null);
        ZoomImageView zoom = pager.findViewWithTag(model.path);
        // The scale before any pinch is the fit, the floor the squeezes must return to.
        float fit = scale(zoom);

        // Spreading from 180 to 310 px is a ratio of about 1.72, so more than 1.3 × fit is
        // expected. Four more spreads must stop at the 4 × fit ceiling.
        pinch(big, 180, 310);
        assertTrue(scale(zoom) > 1.3f * fit);
        for (int i = 0; i < 4; i++) {
            pinch(big, 180, 310);
        }
        assertEquals(4 * fit, scale(zoom), 0.001f);
        for (int i = 0; i < 5; i++) {
            pinch(big, 310, 180);
        }
        assertEquals(fit, scale(zoom), 0.001f);
        // A 200 px vertical drag is not a tap, so the preview must stay open.
        long t = SystemClock.uptimeMillis();
        big.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 160, 100));
        big.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 160, 300));
        big.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 160, 300));
        assertFalse(big.isFinishing());
        big.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 160, 200));
        big.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 160, 200));
        assertTrue(big.isFinishing());
    }

    /** Two fingers on a line across the middle, moving from one span to the other. */
    private static void pinch(Activity activity, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 goes into the action's upper bits through the index shift, as
        // POINTER_DOWN and POINTER_UP need.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        activity.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 160 - from / 2f, 235));
        for (int step = 0; step <= 10; step++) {
            float half = (from + (to - from) * step / 10f) / 2f;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(touch(t, action, 160 - half, 235, 160 + half, 235));
        }
        activity.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | second, 160 - to / 2f, 235, 160 + to / 2f, 235));
        activity.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 160 - to / 2f, 235));
    }

    /**
     * Each x,y pair becomes one pointer whose id equals its index. The 10 ms sleep makes each
     * event's time later than the previous one while all share the gesture's down time, and
     * SOURCE_TOUCHSCREEN marks them as finger touches.
     */
    private static MotionEvent touch(long down, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        SystemClock.sleep(10);
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, ids.length, ids, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static float scale(ZoomImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // MSCALE_X is the horizontal scale of the matrix, equal to the zoom when no rotation is
        // applied.
        return values[Matrix.MSCALE_X];
    }

    private static boolean thumbShown(GridView gv, int index) {
        return gv.getChildAt(index).findViewById(R.id.iv_content).getBackground() instanceof BitmapDrawable;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds a home tile by its tv_name text once the list has children, and fails the test with an
     * AssertionError if no tile matches.
     */
    private static View tile(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.rv_clean);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Writes a blue 600×400 bitmap in the given format at quality 90, then sets the file's
     * modified time; the result of setLastModified is not checked.
     */
    private static File image(String path, Bitmap.CompressFormat format, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }
}
