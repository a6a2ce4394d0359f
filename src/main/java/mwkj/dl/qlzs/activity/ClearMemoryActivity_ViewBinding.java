/*
 * Assigns ClearMemoryActivity's three bound views by id from a source view (the decor view by
 * default) and nulls them on unbind. The activity's onPostExecute and animation listener rely on
 * these fields, so their null checks cover the case after unbind.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.views.MovingDotView;

public class ClearMemoryActivity_ViewBinding implements Unbinder {
  private ClearMemoryActivity target;

  public ClearMemoryActivity_ViewBinding(ClearMemoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearMemoryActivity_ViewBinding(ClearMemoryActivity target, View source) {
    this.target = target;

    // The dot_view element must be the custom MovingDotView type, or the typed lookup fails.
    target.mMovingDotView = Utils.findRequiredViewAsType(source, R.id.dot_view, "field 'mMovingDotView'", MovingDotView.class);
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    target.tvMemory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tvMemory'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearMemoryActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovingDotView = null;
    target.ivFinish = null;
    target.tvMemory = null;
  }
}
