/*
 * Drives the first and later launches of the app in Robolectric, from the launcher intent through
 * the welcome screen to the home screen. The first test denies storage access, answers the
 * permission request itself, accepts the agreement and checks what the home screen shows. It then
 * launches the welcome screen again with the saved preferences still in place, and that launch
 * skips straight to the home screen. The second test shows that refusing storage access still
 * reaches the agreement and then the home screen. Each test calls TestSupport.hostReady() first,
 * so SpUtils is pointed at this test's application before anything reads preferences.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.MyApplication;
import mwkj.dl.qlzs.activity.WelcomeActivity;
import mwkj.dl.qlzs.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAgreesAndReachesHomeThenLaterStartsGoStraightThere() {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms Robolectric built the application class that the manifest names, not a plain
        // Application.
        assertTrue(app instanceof MyApplication);
        TestSupport.hostReady();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // hostReady() grants storage access, so it is denied again here; that makes the welcome
        // screen ask for it, and the request checks below depend on the ask.
        shadowOf(app).denyPermissions(storage);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The install time is written during setup, before any permission answer or agreement
        // click.
        assertTrue(SpUtils.getInstace().getLong("install_time") > 0);
        TextView tips = welcome.findViewById(R.id.tv_tips);
        // storage access is asked first; the agreement shows once the user allows it
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Arrays.asList(storage), Arrays.asList(request.requestedPermissions));
        assertEquals(0, tips.getText().length());
        shadowOf(app).grantPermissions(storage);
        // Robolectric shows no system dialog, so the result is delivered by calling the callback
        // with the request's own code. The shadow grants the permissions first, so any later
        // permission check by the activity agrees with the results passed in.
        welcome.onRequestPermissionsResult(request.requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(tips.getText().toString().contains("用户协议和隐私政策"));
        TestSupport.click(welcome.findViewById(R.id.tv_use));
        assertTrue(SpUtils.getInstace().getBoolean("is_agree"));
        assertTrue(welcome.isFinishing());

        MainActivity main = TestSupport.startNext(welcome, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        TextView tab = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab);
        assertEquals("清理", tab.getText().toString());
        assertEquals(main.getResources().getColor(R.color.c_2164F3), tab.getCurrentTextColor());
        assertEquals("一键清理", ((TextView) main.findViewById(R.id.tv_clean)).getText().toString());
        RecyclerView list = main.findViewById(R.id.rv_clean);
        // six tiles, a divider, four rows and the footer
        assertEquals(12, list.getAdapter().getItemCount());
        // Index 11 is the last of the twelve items, the footer. Scrolling there makes the
        // RecyclerView bind it so its tv_time view exists, and waitFor keeps the main looper
        // running until it does.
        list.scrollToPosition(11);
        TestSupport.waitFor(() -> list.findViewById(R.id.tv_time) != null);
        // The install time was stored moments earlier in this same test, so the count shown starts
        // at 1 on the first day.
        assertEquals("超级清理王已陪伴您 1 天", ((TextView) list.findViewById(R.id.tv_time)).getText().toString());

        // hostReady() is not called before this launch, so SpUtils still holds the preferences
        // with is_agree set. The welcome screen then finishes at once and starts the home screen
        // without asking again.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingStorageStillShowsTheAgreementThatLeadsHome() {
        TestSupport.hostReady();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // Built without the launcher intent; the permission request is still made during setup,
        // and getLastRequestedPermission() relies on that.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(((TextView) welcome.findViewById(R.id.tv_tips)).getText().toString().contains("用户协议和隐私政策"));
        TestSupport.click(welcome.findViewById(R.id.tv_use));
        // startNext throws an AssertionError unless the home screen was the next activity started,
        // so this line is the test's final check.
        TestSupport.startNext(welcome, MainActivity.class);
    }
}
