/*
 * Opens LockScreenActivity with native graphics and checks what it shows: the clock in HH:mm form,
 * the date formatted by CommonTools with "dd/MM/EE", and a running shimmer. Back is ignored, and
 * only a swipe of half the swipeback view's width closes the screen, while a sixth is too short.
 * Destroying the activity must stop the shimmer.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mwkj.dl.qlzs.R;
import com.romainpiel.shimmer.ShimmerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import mwkj.dl.qlzs.activity.LockScreenActivity;
import mwkj.dl.qlzs.utils.CommonTools;

/** Native graphics marks the window visible, so the TextClock ticks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {

    @Test
    public void showsTimeDateAndShimmerIgnoresBackAndClosesOnALongSwipe() {
        // Frames run only as the clock moves, so the endless shimmer is seen while it runs.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LockScreenActivity.class);
        // The activity must resolve from its intent, so it is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        // With frames paused, this 100 ms step gives the clock and the shimmer a first frame
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LockScreenActivity lock = controller.get();
        assertTrue(text(lock, R.id.lock_time).matches("\\d\\d:\\d\\d"));
        assertEquals(CommonTools.timelongTOdate(System.currentTimeMillis(), "dd/MM/EE"), text(lock, R.id.lock_date));
        ShimmerTextView shimmer = lock.findViewById(R.id.lockmain_shimmer);
        assertTrue(shimmer.isShimmering());

        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        View root = lock.getWindow().getDecorView();
        int width = lock.findViewById(R.id.swipeback).getWidth();
        // A sixth of the width is too short to close, and half the width is enough; for a 1080 px
        // view these are 180 and 540 px.
        swipe(root, width / 6f);
        assertFalse(lock.isFinishing());
        swipe(root, width / 2f);
        assertTrue(lock.isFinishing());

        controller.destroy();
        assertFalse(shimmer.isShimmering());
    }

    private static String text(LockScreenActivity lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    /**
     * Presses at x = 10 on the view's middle row, moves in two 50 ms steps to half and then the
     * full dx, and lifts at the end. Example: dx 540 moves to 280 and then to 550. The looper is
     * run afterward so any close posted by the release takes effect.
     */
    private static void swipe(View root, float dx) {
        long t = SystemClock.uptimeMillis();
        float y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + dx, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10 + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
