/*
 * Fills the activity's view fields by id from a root view and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as that root. Each lookup is required and
 * typed, so a missing id or a wrong view class fails at bind time.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class BigFileCleanActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by unbind; null marks the bindings as already cleared.
   */
  private BigFileCleanActivity target;

  @UiThread
  public BigFileCleanActivity_ViewBinding(BigFileCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigFileCleanActivity_ViewBinding(BigFileCleanActivity target, View source) {
    this.target = target;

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
  @CallSuper
  public void unbind() {
    BigFileCleanActivity target = this.target;
    // A second unbind call finds the target null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer holds the
    // activity.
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
