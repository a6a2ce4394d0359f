/*
 * Walks from the main screen's gear icon to the about page and on to feedback, then checks the
 * feedback form's validation by the toast each submit shows. Each page opened by a click is taken
 * from TestSupport.startNext as the expected activity type.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mwkj.dl.qlzs.activity.FeedbackActivity;
import mwkj.dl.qlzs.activity.MainActivity;
import mwkj.dl.qlzs.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

    @Test
    public void gearOpensAboutWithItsRowsAndFeedback() {
        TestSupport.hostReady();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(main.findViewById(R.id.iv_setting));
        SettingActivity setting = TestSupport.startNext(main, SettingActivity.class);
        assertEquals("关于", text(setting, R.id.tv_title));
        assertTrue(text(setting, R.id.tv_version).startsWith("当前版本"));
        assertEquals("意见反馈", text(setting, R.id.tv_feed_back));
        assertEquals("隐私政策", text(setting, R.id.tv_privacy_policy));
        assertEquals("用户协议", text(setting, R.id.tv_user_agreement));
        TestSupport.click(setting.findViewById(R.id.tv_feed_back));
        FeedbackActivity feedback = TestSupport.startNext(setting, FeedbackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.tv_title));
        // Back is clicked on the about page, not the feedback page, so it is the about page that
        // must be finishing.
        TestSupport.click(setting.findViewById(R.id.iv_back));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackNeedsContentAndContactBeforeItCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Content made only of spaces counts as empty, and so does a contact made only of spaces.
        // The page closes only when both fields are filled.
        submit(feedback, "   ", "", "您还没填写反馈内容哦~");
        assertFalse(feedback.isFinishing());
        submit(feedback, "太慢了", "  ", "您还没填写联系方式哦~");
        assertFalse(feedback.isFinishing());
        submit(feedback, "太慢了", "user@mail.example", "提交成功,我们会尽快处理~");
        assertTrue(feedback.isFinishing());
    }

    /**
     * Both fields are set before each click, so each call tests one combination. The toast checked
     * is the latest one shown.
     */
    private static void submit(FeedbackActivity feedback, String content, String contact, String toast) {
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(content);
        ((EditText) feedback.findViewById(R.id.et_contact_us)).setText(contact);
        TestSupport.click(feedback.findViewById(R.id.tv_submit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts the found view to TextView; an id missing from the layout would throw here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
