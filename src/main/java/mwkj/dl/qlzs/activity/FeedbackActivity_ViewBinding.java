/*
 * Binds six views of a FeedbackActivity to its fields and clears them again, as a ButterKnife
 * Unbinder. The one-argument constructor searches the activity's window decor view. The
 * two-argument one looks up each id in the given view and stores it in the matching field, with
 * Utils.findRequiredViewAsType failing if a view is absent or of another type. unbind works once:
 * it drops the target and nulls every field, and a second call throws.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.etContactUs = Utils.findRequiredViewAsType(source, R.id.et_contact_us, "field 'etContactUs'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so from here on this binding no longer holds the
    // activity.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.flTitle = null;
    target.tvSubmit = null;
    target.etFeedback = null;
    target.etContactUs = null;
  }
}
