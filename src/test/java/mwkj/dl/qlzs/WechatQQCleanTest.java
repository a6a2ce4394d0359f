/*
 * Runs the two chat-app cleaning flows against folders under /sdcard/Android/data, each reached
 * from its home tile. For each folder it writes two files, waits for the scan of all five rows to
 * finish, checks the total and cleans. It then expects the folder gone and the result page shown.
 * A second test launches the screen for a missing and an empty folder and expects it to finish
 * straight to the result page. setUp() records whether /sdcard existed, so tearDown() removes only
 * what the tests could have made.
 */
package mwkj.dl.qlzs;

import static mwkj.dl.qlzs.SpeedUpSoftManagerTest.tap;
import static mwkj.dl.qlzs.SpeedUpSoftManagerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mwkj.dl.qlzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import mwkj.dl.qlzs.activity.ClearFinishActivity;
import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.WechatQQCleanActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WechatQQCleanTest {

    private static final File SDCARD = new File("/sdcard");
    private static final File WECHAT = new File("/sdcard/Android/data/com.tencent.mm");
    private static final File QQ = new File("/sdcard/Android/data/com.tencent.mobileqq");
    /**
     * True when /sdcard was absent before the test, so teardown may delete the whole tree;
     * otherwise only the two app folders go.
     */
    private boolean madeSdcard;

    @Before
    public void setUp() {
        TestSupport.hostReady();
        madeSdcard = !SDCARD.exists();
    }

    @After
    public void tearDown() throws IOException {
        for (File dir : madeSdcard ? new File[]{SDCARD} : new File[]{WECHAT, QQ}) {
            if (dir.exists()) {
                try (Stream<File> files = Files.walk(dir.toPath()).map(p -> p.toFile())) {
                    // Reverse path order puts every file before its parent directory, so each
                    // folder is already empty when File.delete reaches it. Failed deletes are
                    // ignored.
                    files.sorted(Comparator.reverseOrder()).forEach(File::delete);
                }
            }
        }
    }

    @Test
    public void wechatAndQqTilesScanCleanTheirFolderAndOpenTheResultPage() throws IOException {
        clean("微信清理", WECHAT, "微信清理已完成");
        clean("QQ清理", QQ, "QQ清理已完成");
    }

    @Test
    public void missingOrEmptyFolderOpensTheResultPageAtOnce() {
        // mkdirs returns false if the folder already exists, so this also checks that teardown
        // removed it. The other app's folder stays missing, so the two cases cover a missing and
        // an empty folder.
        assertTrue(QQ.mkdirs());
        String[][] cases = {{"type_wechat", "您的手机没有微信垃圾"}, {"type_qq", "您的手机没有QQ垃圾"}};
        for (String[] c : cases) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Launched by type directly rather than through a tile, with the home activity as the
            // source so startNext can find the intent.
            WechatQQCleanActivity.launch(main, c[0]);
            WechatQQCleanActivity screen = TestSupport.startNext(main, WechatQQCleanActivity.class);
            TestSupport.waitFor(screen::isFinishing);
            ClearFinishActivity result = TestSupport.startNext(screen, ClearFinishActivity.class);
            assertEquals("清理完成\n" + c[1], text(result, R.id.tv_content));
        }
    }

    private void clean(String tile, File folder, String done) throws IOException {
        // 1024 × 1024 plus 512 × 1024 bytes is 1.5 MB, the total the screen shows in the number,
        // the unit and the clean button.
        FileCleanTest.sparse(new File(folder, "cache/run.dat"), 1024 * 1024);
        FileCleanTest.sparse(new File(folder, "MicroMsg/image/a/pic.jpg"), 512 * 1024);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rv_clean), R.id.tv_name, tile);
        WechatQQCleanActivity screen = TestSupport.startNext(main, WechatQQCleanActivity.class);
        assertEquals(tile, text(screen, R.id.tv_title));
        RecyclerView rows = screen.findViewById(R.id.rv_cache);
        // The scan is not done when setup returns; the wait ends once there are five rows and the
        // last one shows its finished mark.
        TestSupport.waitFor(() -> rows.getChildCount() == 5
                && rows.getChildAt(4).findViewById(R.id.iv_finish).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());
        assertEquals("1.5", text(screen, R.id.tv_memory));
        assertEquals("MB", text(screen, R.id.tv_unit));
        assertEquals("清理(1.5 MB)", text(screen, R.id.tv_clear));

        TestSupport.click(screen.findViewById(R.id.tv_clear));
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // Cleaning removes the whole folder, not only the two files written into it.
        assertFalse(folder.exists());
        ClearFinishActivity result = TestSupport.startNext(screen, ClearFinishActivity.class);
        assertEquals(tile, text(result, R.id.tv_title));
        assertEquals("清理完成\n" + done, text(result, R.id.tv_content));
    }
}
