/*
 * Fills the seven view fields of SoftManagerActivity by looking up their ids under a root view,
 * and clears them again on unbind.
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

public class SoftManagerActivity_ViewBinding implements Unbinder {
  private SoftManagerActivity target;

  public SoftManagerActivity_ViewBinding(SoftManagerActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SoftManagerActivity_ViewBinding(SoftManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the message
    // names the field.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", RateTextCircularProgressBar.class);
    target.llSoft = Utils.findRequiredViewAsType(source, R.id.ll_soft, "field 'llSoft'", LinearLayout.class);
    target.rvSoft = Utils.findRequiredViewAsType(source, R.id.rv_soft, "field 'rvSoft'", RecyclerView.class);
    target.tvUninstall = Utils.findRequiredViewAsType(source, R.id.tv_uninstall, "field 'tvUninstall'", TextView.class);
  }

  @Override
  public void unbind() {
    SoftManagerActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rateProgressBar = null;
    target.llSoft = null;
    target.rvSoft = null;
    target.tvUninstall = null;
  }
}
