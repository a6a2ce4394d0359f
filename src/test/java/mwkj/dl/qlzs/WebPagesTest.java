/*
 * Checks that the agreement and privacy links on the welcome screen, and the matching rows in
 * settings, each open the web page activity with the expected title and address. Links in the
 * welcome text are clickable spans, so they are triggered directly, while the settings rows are
 * plain clicks. Each opened page is read through the Robolectric shadow of the platform WebView
 * behind the library's WebView.
 */
package mwkj.dl.qlzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mwkj.dl.qlzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mwkj.dl.qlzs.activity.SettingActivity;
import mwkj.dl.qlzs.activity.WebViewActivity;
import mwkj.dl.qlzs.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void welcomeLinksAndSettingsRowsOpenTheirPages() {
        TestSupport.hostReady();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView tips = welcome.findViewById(R.id.tv_tips);
        tapLink(tips, "用户协议");
        WebViewActivity page = open(welcome, "用户协议", "http://www.app-host.example/agree/user_agreement.html");
        TestSupport.click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
        // startNext took the first intent off the welcome screen's queue, so this second link is
        // checked against its own intent.
        tapLink(tips, "隐私政策");
        open(welcome, "隐私政策", "https://oss.app-host.example/privacy/privacy_policy.html");

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.click(setting.findViewById(R.id.tv_privacy_policy));
        open(setting, "隐私政策", "https://oss.docs.example/privacy_policy.html");
        TestSupport.click(setting.findViewById(R.id.tv_user_agreement));
        open(setting, "用户协议", "http://www.docs.example/user_agreement.html");
    }

    private static void tapLink(TextView tips, String word) {
        Spanned text = (Spanned) tips.getText();
        int at = text.toString().indexOf(word);
        // The span must cover the word's position. Exactly one is expected, so a missing or
        // doubled link fails here; onClick is then called with the text view, with no touch
        // needed.
        ClickableSpan[] spans = text.getSpans(at, at + word.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(tips);
    }

    private static WebViewActivity open(Activity from, String title, String url) {
        WebViewActivity page = TestSupport.startNext(from, WebViewActivity.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup web = page.findViewById(R.id.fl_web);
        // The page puts the library's WebView as the first child of fl_web. Its getView() is a
        // platform WebView, whose shadow records the last URL it loaded.
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) web.getChildAt(0);
        assertEquals(url, shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());
        return page;
    }
}
