/*
 * Connects PickOrTakeImageActivity to its layout. The one-argument constructor searches from the
 * window's decor view; the two-argument one takes any root. Each of the eight annotated fields is
 * filled through Utils.findRequiredViewAsType, which fails when an id is missing or has the wrong
 * view type. unbind nulls all eight fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class PickOrTakeImageActivity_ViewBinding implements Unbinder {
  private PickOrTakeImageActivity target;

  public PickOrTakeImageActivity_ViewBinding(PickOrTakeImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickOrTakeImageActivity_ViewBinding(PickOrTakeImageActivity target, View source) {
    this.target = target;

    // The quoted field names only appear in the failure message when a lookup fails.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", RateTextCircularProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvChooseAll = Utils.findRequiredViewAsType(source, R.id.tv_chooseAll, "field 'tvChooseAll'", TextView.class);
    target.gvContent = Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'gvContent'", GridView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    PickOrTakeImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound, after the target reference is
    // dropped so the binder cannot be reused.
    target.flTitle = null;
    target.llContent = null;
    target.rateProgressBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvChooseAll = null;
    target.gvContent = null;
    target.tvDelete = null;
  }
}
