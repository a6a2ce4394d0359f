/*
 * Assigns the five @BindView fields of ClearFinishActivity by looking up each id under a source
 * view, and clears them again on unbind. The one-argument constructor searches from the window's
 * decor view, so the layout must already be set or the required lookups fail.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

public class ClearFinishActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as spent.
   */
  private ClearFinishActivity target;

  public ClearFinishActivity_ViewBinding(ClearFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearFinishActivity_ViewBinding(ClearFinishActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an exception naming
    // the field given in the description string.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClearFinishActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these views sees null.
    target.flTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivClose = null;
  }
}
