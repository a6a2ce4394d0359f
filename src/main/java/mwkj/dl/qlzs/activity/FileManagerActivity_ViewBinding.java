/*
 * Binds the views of FileManagerActivity's layout onto that activity's fields, and clears them
 * again on unbind. The one-argument constructor searches under the window's decor view, so the
 * content view must already be set. The two-argument constructor searches whatever root it is
 * given. unbind() nulls every field the constructor set and can succeed only once per binding
 * instance.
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

public class FileManagerActivity_ViewBinding implements Unbinder {
  private FileManagerActivity target;

  public FileManagerActivity_ViewBinding(FileManagerActivity target) {
    // The decor view is the search root here, so this constructor only works once the activity's
    // layout has been inflated; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public FileManagerActivity_ViewBinding(FileManagerActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class. The quoted text names the field in that error, so a layout change that drops or
    // retypes a view fails here at bind time.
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
    FileManagerActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of quietly
    // clearing nothing.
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
