/*
 * Collects feedback text and a contact entry. The submit listener checks both fields after
 * trimming, shows a toast for the first empty one, and on success shows a confirmation toast and
 * closes the screen.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.StatusBarUtil;
import mwkj.dl.qlzs.utils.StringUtils;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_contact_us)
    EditText etContactUs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void init() {
        StatusBarUtil.setTopPadding(flTitle, this);
        tvTitle.setText("意见反馈");
        CommonTools.setOnclickListener(tvSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String feedback = etFeedback.getText().toString().trim();
                String contact = etContactUs.getText().toString().trim();
                // Feedback is checked before contact, so when both are empty only the feedback
                // prompt appears.
                if (StringUtils.isEmpty(feedback)){
                    CommonTools.showToast(FeedbackActivity.this,"您还没填写反馈内容哦~");
                }else if(StringUtils.isEmpty(contact)){
                    CommonTools.showToast(FeedbackActivity.this,"您还没填写联系方式哦~");
                }else {
                    // Reached only when both fields are nonempty; finish() closes the screen right
                    // after the toast is shown.
                    CommonTools.showToast(FeedbackActivity.this,"提交成功,我们会尽快处理~");
                    finish();
                }
            }
        });
    }

}
