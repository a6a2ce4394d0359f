/*
 * Shows the about screen: it pads the title bar below the status bar, sets the title and routes
 * four row clicks. Back closes the screen, feedback opens FeedbackActivity, and the two document
 * rows open WebViewActivity with a title and a web address.
 */
package mwkj.dl.qlzs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.utils.StatusBarUtil;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.tv_feed_back)
    TextView tvFeedBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        // Adds top padding to the title bar so it sits below the status bar.
        StatusBarUtil.setTopPadding(flTitle, this);
        tvTitle.setText("关于");
    }

    /**
     * One handler serves all four ids. The generated binding class attaches it and picks the
     * branch by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_feed_back, R.id.tv_privacy_policy, R.id.tv_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_feed_back:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tv_privacy_policy:
                WebViewActivity.newInstance(SettingActivity.this, "隐私政策", "https://oss.docs.example/privacy_policy.html");
                break;

            case R.id.tv_user_agreement:
                WebViewActivity.newInstance(SettingActivity.this, "用户协议", "http://www.docs.example/user_agreement.html");
                break;
        }
    }


}
