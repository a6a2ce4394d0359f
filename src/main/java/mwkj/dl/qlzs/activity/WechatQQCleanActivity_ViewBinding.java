/*
 * Binds the eight annotated views of WechatQQCleanActivity by id and clears them again in unbind.
 * The one-argument constructor searches the activity's decor view. Each
 * Utils.findRequiredViewAsType call needs the id to exist with the given type and uses the quoted
 * field name in its error. unbind drops the target reference first, so a second call throws
 * IllegalStateException.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

public class WechatQQCleanActivity_ViewBinding implements Unbinder {
  private WechatQQCleanActivity target;

  public WechatQQCleanActivity_ViewBinding(WechatQQCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WechatQQCleanActivity_ViewBinding(WechatQQCleanActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, during binding, before init uses any of these
    // fields.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvMemory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tvMemory'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.rvCache = Utils.findRequiredViewAsType(source, R.id.rv_cache, "field 'rvCache'", RecyclerView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
  }

  @Override
  public void unbind() {
    WechatQQCleanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes any later unbind reach the exception
    // above.
    this.target = null;

    target.flTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.tvMemory = null;
    target.tvUnit = null;
    target.rvCache = null;
    target.tvClear = null;
  }
}
