/*
 * Assigns each annotated view field of ClearFragment by looking up its ID in the source view, and
 * clears those fields again on unbind. findRequiredViewAsType throws when a view is absent or of
 * another type, and the quoted field name appears in that error. A binding can be unbound only
 * once, because a second unbind throws.
 */
package mwkj.dl.qlzs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class ClearFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are set. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ClearFragment target;

  /**
   * All thirteen fields are assigned here, so the fragment's views are usable as soon as the
   * binding exists.
   */
  public ClearFragment_ViewBinding(ClearFragment target, View source) {
    this.target = target;

    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'toolBarLayout'", CollapsingToolbarLayout.class);
    target.toolTar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolTar'", Toolbar.class);
    target.llScanRoot = Utils.findRequiredViewAsType(source, R.id.ll_scan_root, "field 'llScanRoot'", LinearLayout.class);
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rvClean = Utils.findRequiredViewAsType(source, R.id.rv_clean, "field 'rvClean'", RecyclerView.class);
    target.llStartScan = Utils.findRequiredViewAsType(source, R.id.ll_start_scan, "field 'llStartScan'", LinearLayout.class);
    target.rateProgressBar = Utils.findRequiredViewAsType(source, R.id.rate_progress_bar, "field 'rateProgressBar'", RateTextCircularProgressBar.class);
    target.tvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'tvRubbishSize'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.rlScanFinish = Utils.findRequiredViewAsType(source, R.id.rl_scan_finish, "field 'rlScanFinish'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails the check above.
    this.target = null;

    // Nulling the view references means the fragment no longer holds the views after unbinding.
    target.toolBarLayout = null;
    target.toolTar = null;
    target.llScanRoot = null;
    target.tvClean = null;
    target.ivSetting = null;
    target.appBar = null;
    target.rvClean = null;
    target.llStartScan = null;
    target.rateProgressBar = null;
    target.tvRubbishSize = null;
    target.tvUnit = null;
    target.tvDetail = null;
    target.rlScanFinish = null;
  }
}
