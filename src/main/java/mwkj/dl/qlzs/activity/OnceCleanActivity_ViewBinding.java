/*
 * Sets OnceCleanActivity's three view fields from its layout and nulls them on unbind. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.views.MovingDotView;

public class OnceCleanActivity_ViewBinding implements Unbinder {
  private OnceCleanActivity target;

  public OnceCleanActivity_ViewBinding(OnceCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnceCleanActivity_ViewBinding(OnceCleanActivity target, View source) {
    this.target = target;

    // Each lookup throws on a missing id or a view of another class. After unbind, mMovingDotView
    // is null, which is the case the activity's onPostExecute checks before touching any view.
    target.mMovingDotView = Utils.findRequiredViewAsType(source, R.id.dot_view, "field 'mMovingDotView'", MovingDotView.class);
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    target.tvMemory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tvMemory'", TextView.class);
  }

  @Override
  public void unbind() {
    OnceCleanActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovingDotView = null;
    target.ivFinish = null;
    target.tvMemory = null;
  }
}
