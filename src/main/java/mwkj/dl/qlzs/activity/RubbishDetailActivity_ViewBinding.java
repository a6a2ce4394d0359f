/*
 * Butter Knife binding for RubbishDetailActivity. The constructor finds each required view by id
 * under source and assigns it to the activity's field, failing if a view is missing or has the
 * wrong type. unbind sets those fields back to null.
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

public class RubbishDetailActivity_ViewBinding implements Unbinder {
  private RubbishDetailActivity target;

  public RubbishDetailActivity_ViewBinding(RubbishDetailActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RubbishDetailActivity_ViewBinding(RubbishDetailActivity target, View source) {
    this.target = target;

    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvExpand = Utils.findRequiredViewAsType(source, R.id.rv_expand, "field 'rvExpand'", RecyclerView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", RateTextCircularProgressBar.class);
  }

  @Override
  public void unbind() {
    RubbishDetailActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.flTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rvExpand = null;
    target.tvDelete = null;
    target.llContent = null;
    target.rateProgressBar = null;
  }
}
