/*
 * Robolectric tests of the clean result page. open starts it through ClearFinishActivity.launch
 * with a source tag and a byte count, and shown reads the title and content texts joined by a bar.
 * One test checks the texts chosen per tag for a non-zero and a zero size; the other checks that
 * the back and close icons each finish the page.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mwkj.dl.qlzs.activity.ClearFinishActivity;

@RunWith(RobolectricTestRunner.class)
public class ClearFinishTest {

    /** The result page as a clean screen opens it. */
    private static ClearFinishActivity open(String tag, long size) {
        // A bare created activity serves as the caller that launch starts from.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ClearFinishActivity.launch(from, tag, size);
        return TestSupport.startNext(from, ClearFinishActivity.class);
    }

    /**
     * Joining with a bar lets one assertEquals check both texts and print both on failure.
     */
    private static String shown(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_title)).getText() + "|"
                + ((TextView) page.findViewById(R.id.tv_content)).getText();
    }

    @Test
    public void titleAndMessageFollowEachSourceTagAndTheFreedSize() {
        String[][] cases = {
                // tag, title, message with 1.5 KB freed, message with nothing freed
                {"OnceCleanActivity", "一键清理", "清理完成\n为您释放 1.5 KB 内存", "清理完成\n您的手机已经很干净"},
                {"RubbishDetailActivity", "一键清理", "清理完成\n为您释放 1.5 KB 内存", "清理完成\n您的手机已经很干净"},
                {"ClearMemoryActivity", "手机加速", "加速完成\n为您释放 1.5 KB 内存", "加速完成\n您的手机已经很干净"},
                {"BigFileCleanActivity", "大文件清理", "清理完成\n大文件清理已完成", "清理完成\n您的手机没有大文件"},
                {"SoftManagerActivity", "软件管理", "清理完成\n软件管理已完成", "清理完成\n您的手机没有软件"},
                {"VideoClearActivity", "视频清理", "清理完成\n视频清理已完成", "清理完成\n您的手机没有视频"},
                {"FileManagerActivity_apk", "安装包清理", "清理完成\n安装包清理已完成", "清理完成\n您的手机没有安装包"},
                {"FileManagerActivity_zip", "压缩包清理", "清理完成\n压缩包清理已完成", "清理完成\n您的手机没有压缩包"},
                {"FileManagerActivity_music", "音乐清理", "清理完成\n音乐清理已完成", "清理完成\n您的手机没有音乐"},
                {"PickOrTakeImageActivity", "相册清理", "清理完成\n相册清理已完成", "清理完成\n您的手机没有图片"},
                {"WeChatQQCleanActivity_weChat", "微信清理", "清理完成\n微信清理已完成", "清理完成\n您的手机没有微信垃圾"},
                {"WeChatQQCleanActivity_qq", "QQ清理", "清理完成\nQQ清理已完成", "清理完成\n您的手机没有QQ垃圾"},
        };
        for (String[] c : cases) {
            // The tag is the assertion message, so a failure names its row; 1536 bytes appears as
            // 1.5 KB wherever the message reports the freed size.
            assertEquals(c[0], c[1] + "|" + c[2], shown(open(c[0], 1536)));
            assertEquals(c[0], c[1] + "|" + c[3], shown(open(c[0], 0)));
        }
        // no tag: a neutral title and the already-clean message, whatever the size
        assertEquals("清理完成|清理完成\n您的手机已经很干净", shown(open("", 1536)));
    }

    @Test
    public void backAndCloseBothFinishThePage() {
        ClearFinishActivity page = open("OnceCleanActivity", 0);
        TestSupport.click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
        // A fresh page is needed because the first one is already finishing.
        page = open("OnceCleanActivity", 0);
        TestSupport.click(page.findViewById(R.id.iv_close));
        assertTrue(page.isFinishing());
    }
}
