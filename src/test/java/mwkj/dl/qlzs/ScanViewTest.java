/*
 * Drives ScanView by touch and reads its state back from the text it draws, recording every
 * drawText call on a canvas over a 1080 by 1920 bitmap. Time moves only through the paused main
 * looper, so animation ticks run only when the test idles, runs a task or moves the clock.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.views.ScanView;

@RunWith(RobolectricTestRunner.class)
public class ScanViewTest {

    private final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

    @Test
    public void tapCollectsPastFiveHundredThenSecondTapReleasesIntoTheLifetimeTotal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attached to a window, as its animation ticks are posted to the view; laid out at a phone's size.
        ScanView scan = new ScanView(activity);
        activity.addContentView(scan, new ViewGroup.LayoutParams(1080, 1920));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(draw(scan).contains("开始扫描"));

        // Neither of these taps starts a scan: after a second of ticks, the start label and a
        // total of zero are still drawn.
        tap(scan, 540, 1000);
        tap(scan, 100, 1820);
        run(1000);
        List<String> texts = draw(scan);
        assertTrue(texts.contains("开始扫描"));
        assertTrue(texts.contains("累计清理 : "));
        assertEquals(0f, number(texts), 0f);

        tap(scan, 540, 1820);
        float last = 0;
        int chunks = 0;
        // Each change of the big number must be a step of 5 to 19. The test counts the steps and
        // taps again after each one, and the loop ends once the clean-up label is drawn.
        while (!(texts = draw(scan)).contains("一键清理")) {
            float now = number(texts);
            if (now != last) {
                assertTrue(now - last >= 5 && now - last <= 19);
                chunks++;
                tap(scan, 540, 1820);
            }
            last = now;
            // One queued task at a time, so that no tick goes undrawn.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The amount shown when the clean-up label first appears is the value the lifetime total
        // must equal later.
        float collected = number(texts);
        assertTrue(collected > 500 && chunks > 20);

        tap(scan, 540, 1820);
        assertTrue(draw(scan).contains("正在清理..."));
        tap(scan, 540, 1820);
        // The clock moves in 100 ms steps until the start label returns. The lifetime total then
        // equals the collected amount exactly.
        while (!(texts = draw(scan)).contains("开始扫描")) {
            run(100);
        }
        assertTrue(texts.contains("累计清理 : "));
        assertEquals(collected, number(texts), 0f);
    }

    private List<String> draw(ScanView scan) {
        List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded. super still draws,
        // so the view renders as usual.
        scan.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    /** The big number: the text drawn just before its unit. */
    private static float number(List<String> texts) {
        // lastIndexOf finds the last MB drawn. If none is drawn, the index is -2 and get throws.
        return Float.parseFloat(texts.get(texts.lastIndexOf("MB") - 1));
    }

    private static void tap(ScanView scan, float x, float y) {
        long t = SystemClock.uptimeMillis();
        scan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share the same position, and the up event is stamped 50 ms later without
        // moving the clock.
        scan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
