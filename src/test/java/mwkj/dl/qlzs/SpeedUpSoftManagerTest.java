/*
 * Covers the speed-up and software manager flows end to end under Robolectric. A shadow
 * ActivityManager handles background kills: each kill is recorded and raises available memory by a
 * set amount, so the freed-memory figure the screens show follows from the number of kills.
 * Installed apps come from the shadow package manager, with their source files on test storage.
 * Removals are announced with a package-removed broadcast after the shadow drops the package.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mwkj.dl.qlzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mwkj.dl.qlzs.activity.ClearFinishActivity;
import mwkj.dl.qlzs.activity.ClearMemoryActivity;
import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.SoftManagerActivity;

/**
 * The tall screen qualifier makes room for every row, because row() searches only the children a
 * RecyclerView has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = SpeedUpSoftManagerTest.KillingActivityManager.class)
public class SpeedUpSoftManagerTest {

    /** The host's activity manager: records each kill, freeing the given bytes with it. */
    @Implements(ActivityManager.class)
    public static class KillingActivityManager extends ShadowActivityManager {
        static final List<String> killed = new ArrayList<>();
        static long freedPerKill;

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // Reads the current memory info back from the shadow and adds freedPerKill. After n
            // kills, available memory has therefore risen by n times that amount.
            killed.add(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class).getMemoryInfo(info);
            info.availMem += freedPerKill;
            setMemoryInfo(info);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.hostReady();
        // The shadow's static record carries over between tests, so it is cleared here along with
        // the amount freed per kill.
        KillingActivityManager.killed.clear();
        KillingActivityManager.freedPerKill = 0;
        // Three cached processes carry four packages. One process holds a second, shared package,
        // and one has a process name that differs from its package.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                process("com.alpha", "com.alpha"),
                process("com.beta", "com.beta", "com.beta.shared"),
                process("com.gamma:service", "com.gamma")));
    }

    @Test
    public void speedUpTileKillsEveryProcessPackageAndShowsAlreadyClean() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rv_clean), R.id.tv_name, "手机加速");
        ClearMemoryActivity memory = TestSupport.startNext(main, ClearMemoryActivity.class);
        TestSupport.waitFor(memory::isFinishing);
        // Kills follow pkgList order and use package names, so com.gamma is killed rather than its
        // service process name. With nothing freed, the result page shows the already-clean text.
        assertEquals(Arrays.asList("com.alpha", "com.beta", "com.beta.shared", "com.gamma"), KillingActivityManager.killed);

        ClearFinishActivity result = TestSupport.startNext(memory, ClearFinishActivity.class);
        assertEquals("手机加速", text(result, R.id.tv_title));
        assertEquals("加速完成\n您的手机已经很干净", text(result, R.id.tv_content));
    }

    @Test
    public void freedMemoryRunsTheDotsAndShowsTheSizeBeforeTheResultPage() {
        KillingActivityManager.freedPerKill = 25L * 1024 * 1024;
        ClearMemoryActivity memory = Robolectric.buildActivity(ClearMemoryActivity.class).setup().get();
        TestSupport.waitFor(() -> memory.findViewById(R.id.iv_finish).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, memory.findViewById(R.id.dot_view).getVisibility());
        // Four kills at 25 MiB each free 100 MiB, shown as 100.0 MB. The page stays open after the
        // dots hide, until it finishes on its own and opens the result page.
        assertEquals("已为您释放100.0 MB内存", text(memory, R.id.tv_memory));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(memory.isFinishing());

        TestSupport.waitFor(memory::isFinishing);
        ClearFinishActivity result = TestSupport.startNext(memory, ClearFinishActivity.class);
        assertEquals("加速完成\n为您释放 100.0 MB 内存", text(result, R.id.tv_content));
    }

    @Test
    public void leavingWhileTheFreedSizeShowsOpensNoResultPage() {
        KillingActivityManager.freedPerKill = 25L * 1024 * 1024;
        ActivityController<ClearMemoryActivity> controller = Robolectric.buildActivity(ClearMemoryActivity.class).setup();
        ClearMemoryActivity memory = controller.get();
        TestSupport.waitFor(() -> memory.findViewById(R.id.iv_finish).getVisibility() == View.VISIBLE);
        // The page is left and destroyed while the freed size is shown, and then the clock moves 3
        // seconds on; no result page may be started after that.
        memory.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(memory).getNextStartedActivity());
    }

    @Test
    public void softManagerListsUserAppsUninstallsThemAndOpensTheResultPage() throws Exception {
        install("com.user.one", "One", 0, TestSupport.externalFile("apps/one.apk", 2048));
        install("com.user.two", "Two", 0, TestSupport.externalFile("apps/two.apk", 3 * 1024 * 1024));
        // The FLAG_SYSTEM app is left out of the list, which must settle at two rows.
        install("com.system.app", "System", ApplicationInfo.FLAG_SYSTEM, TestSupport.externalFile("apps/sys.apk", 4096));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rv_clean), R.id.tv_name, "软件管理");

        List<Runnable> held = new ArrayList<>();
        // Holding the AsyncTask runnables keeps the load from running, so the loading state can be
        // checked. The executor is then restored and the held work is run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SoftManagerActivity soft = TestSupport.startNext(main, SoftManagerActivity.class);
        assertEquals("软件管理", text(soft, R.id.tv_title));
        assertEquals(View.VISIBLE, soft.findViewById(R.id.rate_progress_bar).getVisibility());
        assertEquals(View.GONE, soft.findViewById(R.id.ll_soft).getVisibility());
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        RecyclerView list = soft.findViewById(R.id.rv_soft);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, soft.findViewById(R.id.rate_progress_bar).getVisibility());
        View one = row(list, R.id.tv_name, "One");
        // Sizes match the source files: 2048 bytes shows as 2.0 KB, and 3 × 1024 × 1024 bytes
        // shows as 3.0 MB.
        assertEquals("2.0 KB", text(one, R.id.tv_size));
        assertNotNull(((ImageView) one.findViewById(R.id.iv_icon)).getDrawable());
        assertEquals("3.0 MB", text(row(list, R.id.tv_name, "Two"), R.id.tv_size));

        TextView uninstall = soft.findViewById(R.id.tv_uninstall);
        // The first click puts the count in the uninstall label and the second clears it. The
        // third click leaves the row selected for the uninstall.
        TestSupport.click(one.findViewById(R.id.iv_select));
        assertEquals("卸载（1款）", uninstall.getText().toString());
        TestSupport.click(one.findViewById(R.id.iv_select));
        assertEquals("卸载", uninstall.getText().toString());
        TestSupport.click(one.findViewById(R.id.iv_select));
        TestSupport.click(uninstall);
        Intent delete = shadowOf(soft).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.user.one", delete.getDataString());

        // After the first removal the row goes, the label resets and the page stays open while one
        // app remains.
        removed("com.user.one");
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("卸载成功", ShadowToast.getTextOfLatestToast());
        assertEquals("卸载", uninstall.getText().toString());
        assertFalse(soft.isFinishing());

        TestSupport.click(row(list, R.id.tv_name, "Two").findViewById(R.id.iv_select));
        TestSupport.click(uninstall);
        assertEquals("package:com.user.two", shadowOf(soft).getNextStartedActivity().getDataString());
        removed("com.user.two");
        // Removing the last listed app closes the page and opens the result page.
        assertTrue(soft.isFinishing());
        ClearFinishActivity result = TestSupport.startNext(soft, ClearFinishActivity.class);
        assertEquals("软件管理", text(result, R.id.tv_title));
        assertEquals("清理完成\n软件管理已完成", text(result, R.id.tv_content));
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, String... packages) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pkgList = packages;
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return info;
    }

    private void install(String packageName, String label, int flags, File source) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = source.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Deletes the package from the shadow, then broadcasts its removal. It idles the main looper
     * so any receiver runs before the test checks the list.
     */
    private void removed(String packageName) {
        shadowOf(app.getPackageManager()).deletePackage(packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView list, int textId, String text) {
        TestSupport.click(row(list, textId, text));
    }

    /** The row of a list whose text view with the given id shows the text. */
    static View row(RecyclerView list, int textId, String text) {
        // Only attached children are searched. Rows without the text view are skipped, so text()
        // is never called on a missing view, and no match throws an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(textId) != null && text.equals(text(list.getChildAt(i), textId))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String text(android.app.Activity activity, int id) {
        // Searches from the decor view so the whole window is covered.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
