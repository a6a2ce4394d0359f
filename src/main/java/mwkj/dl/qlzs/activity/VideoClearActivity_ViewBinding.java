/*
 * Fills VideoClearActivity's @BindView fields when ButterKnife.bind runs in BaseActivity.onCreate.
 * Each field is looked up by id under the given root view and cast to its type. unbind sets the
 * fields back to null and drops the target, so a second call throws.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class VideoClearActivity_ViewBinding implements Unbinder {
  private VideoClearActivity target;

  /**
   * Uses the window's decor view as the root for the lookups.
   */
  public VideoClearActivity_ViewBinding(VideoClearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoClearActivity_ViewBinding(VideoClearActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong view type. The quoted
    // field name appears in that error.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvChooseAll = Utils.findRequiredViewAsType(source, R.id.tv_chooseAll, "field 'tvChooseAll'", TextView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", RateTextCircularProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoClearActivity target = this.target;
    // Unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvChooseAll = null;
    target.rvFile = null;
    target.tvDelete = null;
    target.llContent = null;
    target.rateProgressBar = null;
  }
}
