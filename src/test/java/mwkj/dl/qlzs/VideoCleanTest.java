/*
 * Exercises the video cleaning screen with real files under the emulated external storage. The
 * first test reaches the screen from the home tile and checks a row's size, duration and
 * thumbnail. It then plays a clip, selects everything and confirms deletion, which removes both
 * files and leads to the result page. The second test checks that the select-all label follows
 * individual row picks and that cancelling the dialog keeps the files. It also checks that a
 * partial deletion leaves the screen open and that a screen with no videos goes straight to the
 * result page. Rows are found by their tv_name label among the RecyclerView's laid-out children.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;

import mwkj.dl.qlzs.activity.ClearFinishActivity;
import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.VideoClearActivity;
import mwkj.dl.qlzs.activity.VideoPlayActivity;
import mwkj.dl.qlzs.utils.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoCleanTest {

    @Test
    public void homeTileListsVideosPlaysOneAndDeletesThePicked() throws IOException {
        TestSupport.hostReady();
        File clip = TestSupport.externalFile("Movies/clip.mp4", 3000);
        File trip = TestSupport.externalFile("DCIM/trip.mp4", 5000);
        // Only clip gets metadata and a frame. 125000 ms is 125 s, two minutes and five seconds,
        // which the row shows as "02:05". trip has neither, so it counts only in the totals.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), -1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(tile(main, "视频清理"));
        VideoClearActivity screen = TestSupport.startNext(main, VideoClearActivity.class);
        assertEquals("视频清理", text(screen.findViewById(R.id.tv_title)));
        RecyclerView list = screen.findViewById(R.id.rv_file);
        // The listing is not ready when setup returns; waitFor keeps the main looper and clock
        // moving until both files are bound as rows.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        View row = row(list, "clip.mp4");
        assertEquals(StringUtils.formatSiza(3000), text(row.findViewById(R.id.tv_size)));
        assertEquals("02:05", text(row.findViewById(R.id.tv_duration)));
        // The drawable can only come from the frame registered for the clip's path.
        assertNotNull(((ImageView) row.findViewById(R.id.iv_thumb)).getDrawable());

        TestSupport.click(row);
        VideoPlayActivity play = TestSupport.startNext(screen, VideoPlayActivity.class);
        VideoView video = play.findViewById(R.id.video_view);
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Back finishes the player, leaving the video screen as the one whose row is clicked next.
        play.onBackPressed();
        assertTrue(play.isFinishing());

        TestSupport.click(row.findViewById(R.id.iv_select));
        assertEquals("删除(" + StringUtils.formatSiza(3000) + ")", text(screen.findViewById(R.id.tv_delete)));
        // Select all on top of the one picked row covers both files: 3000 + 5000 = 8000 bytes in
        // the delete label, and the button's text changes to the cancel label.
        TestSupport.click(screen.findViewById(R.id.tv_chooseAll));
        assertEquals("取消", text(screen.findViewById(R.id.tv_chooseAll)));
        assertEquals("删除(" + StringUtils.formatSiza(8000) + ")", text(screen.findViewById(R.id.tv_delete)));

        TestSupport.click(screen.findViewById(R.id.tv_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog counts the selected items, 2 here.
        assertEquals("确认要删除选中的2项？", shadowOf(dialog).getMessage().toString());
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The toast and the missing files are checked only after the screen finishes, with no
        // video left.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(clip.exists() || trip.exists());
        ClearFinishActivity result = TestSupport.startNext(screen, ClearFinishActivity.class);
        assertEquals("视频清理", text(result.findViewById(R.id.tv_title)));
        assertEquals("清理完成\n视频清理已完成", text(result.findViewById(R.id.tv_content)));
    }

    @Test
    public void pickingFollowsTheRowsAndNoVideosGoStraightToTheResult() throws IOException {
        TestSupport.hostReady();
        File a = TestSupport.externalFile("Movies/a.mp4", 1000);
        File b = TestSupport.externalFile("Movies/b.mp4", 2000);
        VideoClearActivity screen = Robolectric.buildActivity(VideoClearActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_file);
        TestSupport.waitFor(() -> list.getChildCount() == 2);

        TestSupport.click(row(list, "a.mp4").findViewById(R.id.iv_select));
        TestSupport.click(row(list, "b.mp4").findViewById(R.id.iv_select));
        // Picking both rows one by one turns the select-all button into cancel, just as select all
        // does.
        assertEquals("取消", text(screen.findViewById(R.id.tv_chooseAll)));
        TestSupport.click(screen.findViewById(R.id.tv_delete));
        // The negative button closes the dialog without deleting, so both files are still on disk.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(a.exists() && b.exists());

        TestSupport.click(row(list, "a.mp4").findViewById(R.id.iv_select));
        // Unpicking a leaves only b, 2000 bytes. The button goes back to select all because not
        // every row is picked.
        assertEquals("全选", text(screen.findViewById(R.id.tv_chooseAll)));
        assertEquals("删除(" + StringUtils.formatSiza(2000) + ")", text(screen.findViewById(R.id.tv_delete)));
        TestSupport.click(screen.findViewById(R.id.tv_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除选中的1项？", shadowOf(dialog).getMessage().toString());
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The screen stays open after a partial delete, so the toast text is the signal that
        // deletion ended.
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.exists());
        assertEquals(1, list.getChildCount());
        // After deletion nothing is picked, so the label shows a zero size. a remains as the one
        // row, and the screen does not finish.
        assertEquals("删除(0KB)", text(screen.findViewById(R.id.tv_delete)));
        assertFalse(screen.isFinishing());

        // With the last file gone from disk, a fresh screen finds no videos. It then finishes by
        // itself and opens the result page with the no-video message.
        assertTrue(a.delete());
        VideoClearActivity empty = Robolectric.buildActivity(VideoClearActivity.class).setup().get();
        TestSupport.waitFor(empty::isFinishing);
        ClearFinishActivity result = TestSupport.startNext(empty, ClearFinishActivity.class);
        assertEquals("视频清理", text(result.findViewById(R.id.tv_title)));
        assertEquals("清理完成\n您的手机没有视频", text(result.findViewById(R.id.tv_content)));
    }

    /**
     * The home list may not have laid out its tiles when setup returns, so this waits for a first
     * child before searching.
     */
    private static View tile(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.rv_clean);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return row(list, name);
    }

    /**
     * Only attached children are searched, so a row scrolled out of view is not found. A missing
     * label throws instead of returning null, which fails the test with the name.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(R.id.tv_name);
            if (label != null && name.equals(text(label))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
