/*
 * Drives the deep scan under Robolectric, from the home screen's clean button through the rubbish
 * detail list and the one-tap clean screen to ClearFinishActivity. input() plants files of known
 * sizes on external storage and registers fake packages with the shadow PackageManager. The fields
 * keep those files so later asserts can check which ones were deleted and which survived. home()
 * and scanned() open MainActivity and run the scan, and each test then reads views, rows and
 * started intents. Each test calls TestSupport.hostReady, directly or through input(), before it
 * opens any activity.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mwkj.dl.qlzs.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mwkj.dl.qlzs.activity.ClearFinishActivity;
import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.OnceCleanActivity;
import mwkj.dl.qlzs.activity.RubbishDetailActivity;
import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

/**
 * Deep scan, rubbish detail and one-tap clean, from the home screen's 一键清理.
 * Input: two user apps with 4 KB and 5 KB under Android/data, the app's own folder there (left out),
 * and .apk files of 2 KB and 1.5 KB, one two folders down: 9 KB + 3.5 KB = 12.5 KB.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepScanTest {

    /**
     * The first fake app's 4096-byte cache file, shown as "Alpha 4.0 KB" in the expanded cache
     * group; both clean paths must delete it.
     */
    private File alpha;
    private File beta;
    /**
     * Sits under the app's own package folder; its 7000 bytes are left out of every expected
     * total, and the file must still exist after each clean.
     */
    private File own;
    /**
     * apk lies at the storage root and deepApk two folders down, so the expected 3.5 KB shows that
     * the .apk search recurses into subfolders.
     */
    private File apk;
    private File deepApk;

    /** Frames run only as the clock moves, so animations and delays take their time. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void clearEvents() {
        // The default bus is one instance for the whole process, so a sticky event left by one
        // test would reach subscribers registered in the next test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Worked sums: cache group 4096 + 5120 = 9216 bytes = 9.0 KB, .apk group 2048 + 1536 = 3584
     * bytes = 3.5 KB, total 12800 bytes = 12.5 KB.
     */
    private void input() throws IOException {
        TestSupport.hostReady();
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        alpha = TestSupport.externalFile("Android/data/com.example.alpha/cache/a.bin", 4096);
        beta = TestSupport.externalFile("Android/data/com.example.beta/files/b.bin", 5120);
        own = TestSupport.externalFile("Android/data/com.mwkj.dl.qlzs/cache/own.bin", 7000);
        apk = TestSupport.externalFile("old.apk", 2048);
        deepApk = TestSupport.externalFile("Download/apps/two.apk", 1536);
    }

    /**
     * nonLocalizedLabel is the name the detail rows show ("Alpha", "Beta"). The PackageInfo is
     * returned so a caller can adjust dataDir or flags afterwards, as the residue test does.
     */
    private static PackageInfo install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Home screen, once its pager has laid out the clean tab. */
    private static MainActivity home() {
        // setup() runs create, start, resume and visible; the clean tab lives in a pager, so
        // tv_clean can still be absent right after setup, hence the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.tv_clean) != null);
        return main;
    }

    /** Home screen after 一键清理 and the scan's end. */
    private static MainActivity scanned() {
        MainActivity main = home();
        TextView clean = main.findViewById(R.id.tv_clean);
        // The click hides the button and starts the scan; the button turning VISIBLE again is what
        // marks the scan's end, as the first test checks.
        TestSupport.click(clean);
        TestSupport.waitFor(() -> clean.getVisibility() == View.VISIBLE);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Moves the clock in one step: one frame. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The start angle of the arc the ring draws. */
    private static float arc(View ring) {
        // Draws the ring into a Canvas subclass that records drawArc instead of painting; the
        // one-element array lets the anonymous class pass the angle out. If several arcs are drawn
        // the last one wins, and 0 comes back if none is drawn.
        float[] start = new float[1];
        ring.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                start[0] = startAngle;
            }
        });
        return start[0];
    }

    /** The rows on screen as "name size" with ✓ when checked. */
    private static List<String> rows(RecyclerView list) {
        // Rows are read only once adapter updates and item animations have settled, otherwise
        // children could still hold old bindings or positions.
        TestSupport.waitFor(() -> !list.hasPendingAdapterUpdates() && !list.isAnimating());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Group rows carry tv_rubbish and child rows carry tv_name, so the name view is picked
            // by which id the row contains.
            TextView name = row.findViewById(row.findViewById(R.id.tv_rubbish) != null ? R.id.tv_rubbish : R.id.tv_name);
            ImageView select = row.findViewById(R.id.iv_select);
            // The checked state is read from the resource id the select drawable was created from,
            // compared with icon_checked.
            boolean checked = shadowOf(select.getDrawable()).getCreatedFromResId() == R.mipmap.icon_checked;
            // Example: the collapsed cache group gives "缓存垃圾 9.0 KB ✓", and an unchecked row has
            // no trailing mark.
            rows.add(name.getText() + " " + ((TextView) row.findViewById(R.id.tv_rubbish_size)).getText() + (checked ? " ✓" : ""));
        }
        return rows;
    }

    @Test
    public void deepScanShowsTheRunningTotalThenTheSizeAndTheCleanButton() throws IOException {
        input();
        MainActivity main = home();
        TextView clean = main.findViewById(R.id.tv_clean);
        RateTextCircularProgressBar ring = main.findViewById(R.id.rate_progress_bar);
        TestSupport.click(clean);
        assertEquals(View.GONE, clean.getVisibility());
        assertEquals(View.VISIBLE, ring.getVisibility());
        // the ring turns while the scan runs, and stops on cancelAnimation
        idle(100);
        float before = arc(ring.getCircularProgressBar());
        idle(100);
        assertNotEquals(before, arc(ring.getCircularProgressBar()), 0f);
        ring.cancelAnimation();
        // After cancelAnimation, two more clock steps must leave the angle exactly where it was.
        before = arc(ring.getCircularProgressBar());
        idle(100);
        idle(100);
        assertEquals(before, arc(ring.getCircularProgressBar()), 0f);

        // the running total counts the .apk files as they are found; the result waits 3 seconds
        TextView total = (TextView) ring.getChildAt(1);
        // 3.5 KB is 2048 + 1536 = 3584 bytes, both .apk files; the wait ends only once the second
        // one has been counted.
        TestSupport.waitFor(() -> total.getText().toString().equals("3.5 KB"));
        // The finish panel stays hidden while the ring and its running total are still shown.
        assertEquals(View.GONE, main.findViewById(R.id.rl_scan_finish).getVisibility());
        TestSupport.waitFor(() -> clean.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ring.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_scan_finish).getVisibility());
        // Number and unit sit in two views: 12800 bytes shows as "12.5" with "KB".
        assertEquals("12.5", text(main, R.id.tv_rubbish_size));
        assertEquals("KB", text(main, R.id.tv_unit));
        assertEquals("立即清理", clean.getText().toString());
        assertEquals(main.getColor(R.color.c_ff9900), clean.getCurrentTextColor());
    }

    @Test
    public void rubbishDetailExpandsChecksAndDeletesTheCheckedFiles() throws IOException {
        input();
        MainActivity main = scanned();
        TestSupport.click(main.findViewById(R.id.rl_scan_finish));
        RubbishDetailActivity detail = TestSupport.startNext(main, RubbishDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.rv_expand);
        assertEquals("已选中的垃圾", text(detail, R.id.tv_title));
        // the .apk files are not from installed apps, so their group starts unchecked
        assertEquals(Arrays.asList("缓存垃圾 9.0 KB ✓", "无用安装包 3.5 KB"), rows(list));
        // The delete label sums only checked rows, so at the start it holds just the 9.0 KB cache
        // group.
        assertEquals("删除(9.0 KB)", text(detail, R.id.tv_delete));

        // Each tap on the group row toggles expansion: open, closed, then open again, so that
        // below, Alpha is at index 1, Beta at 2 and the .apk group at 3.
        TestSupport.click(list.getChildAt(0));
        assertEquals(Arrays.asList("缓存垃圾 9.0 KB ✓", "Alpha 4.0 KB ✓", "Beta 5.0 KB ✓", "无用安装包 3.5 KB"), rows(list));
        TestSupport.click(list.getChildAt(0));
        assertEquals(Arrays.asList("缓存垃圾 9.0 KB ✓", "无用安装包 3.5 KB"), rows(list));
        TestSupport.click(list.getChildAt(0));
        rows(list);

        // Checking the .apk group adds its 3.5 KB: 9.0 + 3.5 = 12.5 KB.
        TestSupport.click(list.getChildAt(3).findViewById(R.id.iv_select));
        assertEquals("删除(12.5 KB)", text(detail, R.id.tv_delete));
        // Unchecking Alpha removes 4.0 KB (12.5 − 4.0 = 8.5), and its group loses its check
        // because not every child is still checked.
        TestSupport.click(list.getChildAt(1).findViewById(R.id.iv_select));
        assertEquals(Arrays.asList("缓存垃圾 9.0 KB", "Alpha 4.0 KB", "Beta 5.0 KB ✓", "无用安装包 3.5 KB ✓"), rows(list));
        assertEquals("删除(8.5 KB)", text(detail, R.id.tv_delete));
        // Re-checking Alpha makes every child checked again, so the group check comes back without
        // being tapped.
        TestSupport.click(list.getChildAt(1).findViewById(R.id.iv_select));
        assertEquals(Arrays.asList("缓存垃圾 9.0 KB ✓", "Alpha 4.0 KB ✓", "Beta 5.0 KB ✓", "无用安装包 3.5 KB ✓"), rows(list));

        // deleting with the cache group still expanded
        TestSupport.click(detail.findViewById(R.id.tv_delete));
        // The result screen is started only after the delete step, so the test waits for a pending
        // start before taking it.
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ClearFinishActivity result = TestSupport.startNext(detail, ClearFinishActivity.class);
        assertEquals("一键清理", text(result, R.id.tv_title));
        assertEquals("清理完成\n为您释放 12.5 KB 内存", text(result, R.id.tv_content));
        assertTrue(detail.isFinishing());
        // The cache files may disappear later than the result screen opens, so their absence is
        // awaited; the own-package file must be untouched.
        TestSupport.waitFor(() -> !alpha.exists() && !beta.exists());
        assertFalse(apk.exists());
        assertFalse(deepApk.exists());
        assertTrue(own.exists());
        // Back on the home screen the clean button has returned to its first label.
        assertEquals("一键清理", text(main, R.id.tv_clean));
    }

    @Test
    public void rubbishDetailCountsAndDeletesEveryPreCheckedGroup() throws IOException {
        TestSupport.hostReady();
        install("com.example.alpha", "Alpha");
        File cache = TestSupport.externalFile("Android/data/com.example.alpha/cache/a.bin", 200 * 1024);
        // 200 KB + 600 KB gives the 800.0 KB expected below, with one file in each group.
        File residue = TestSupport.externalFile("leftover/com.example.gone/files/r.bin", 600 * 1024);
        // a removed app whose data was kept
        PackageInfo gone = install("com.example.gone", "Gone");
        // residue is leftover/com.example.gone/files/r.bin, so its parent's parent,
        // leftover/com.example.gone, becomes the package's data folder.
        gone.applicationInfo.dataDir = residue.getParentFile().getParent();
        // Clearing FLAG_INSTALLED keeps the package listed but marks it as not installed, which is
        // what puts its data folder in the residue group.
        gone.applicationInfo.flags &= ~ApplicationInfo.FLAG_INSTALLED;
        MainActivity main = scanned();
        TestSupport.click(main.findViewById(R.id.rl_scan_finish));
        RubbishDetailActivity detail = TestSupport.startNext(main, RubbishDetailActivity.class);
        // Unlike the .apk group, both of these groups start checked, so the label covers 200 + 600
        // = 800 KB at once.
        assertEquals(Arrays.asList("缓存垃圾 200.0 KB ✓", "卸载残留 600.0 KB ✓"), rows(detail.findViewById(R.id.rv_expand)));
        assertEquals("删除(800.0 KB)", text(detail, R.id.tv_delete));

        TestSupport.click(detail.findViewById(R.id.tv_delete));
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ClearFinishActivity result = TestSupport.startNext(detail, ClearFinishActivity.class);
        assertEquals("清理完成\n为您释放 800.0 KB 内存", text(result, R.id.tv_content));
        TestSupport.waitFor(() -> !cache.exists());
        assertFalse(residue.exists());
    }

    @Test
    public void oneTapCleanDeletesEveryListedPathAndOpensTheResult() throws IOException {
        input();
        MainActivity main = scanned();
        // The button now reads "立即清理", and this second tap opens OnceCleanActivity instead of
        // scanning again.
        TestSupport.click(main.findViewById(R.id.tv_clean));
        OnceCleanActivity once = TestSupport.startNext(main, OnceCleanActivity.class);
        assertEquals("立即清理", text(main, R.id.tv_clean));
        // the finish mark shows only when the dot animation reaches exactly 1
        TestSupport.waitFor(() -> once.findViewById(R.id.iv_finish).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, once.findViewById(R.id.dot_view).getVisibility());
        // The freed amount is the full 12.5 KB, the unchecked .apk group included.
        assertEquals("已为您释放12.5 KB内存", text(once, R.id.tv_memory));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // the unchecked .apk group is deleted too
        assertFalse(alpha.exists() || beta.exists() || apk.exists() || deepApk.exists());
        assertTrue(own.exists());
        assertEquals("一键清理", text(main, R.id.tv_clean));

        // The result screen opens some time after the finish mark, so its start request is
        // awaited.
        TestSupport.waitFor(() -> shadowOf(once).peekNextStartedActivity() != null);
        ClearFinishActivity result = TestSupport.startNext(once, ClearFinishActivity.class);
        assertEquals("清理完成\n为您释放 12.5 KB 内存", text(result, R.id.tv_content));
        assertTrue(once.isFinishing());
    }

    @Test
    public void oneTapCleanWithNothingFoundOpensTheCleanResultAtOnce() {
        TestSupport.hostReady();
        MainActivity main = scanned();
        // An empty scan shows the total as "0" with unit "B".
        assertEquals("0", text(main, R.id.tv_rubbish_size));
        assertEquals("B", text(main, R.id.tv_unit));
        TestSupport.click(main.findViewById(R.id.tv_clean));
        OnceCleanActivity once = TestSupport.startNext(main, OnceCleanActivity.class);
        // With nothing found, OnceCleanActivity finishes as soon as it starts and goes straight to
        // the result page.
        assertTrue(once.isFinishing());
        ClearFinishActivity result = TestSupport.startNext(once, ClearFinishActivity.class);
        assertEquals("清理完成\n您的手机已经很干净", text(result, R.id.tv_content));
    }
}
