/*
 * Connects PickBigImagesActivity to its layout: it looks up vp_content under the given root, or
 * the window's decor view, and stores it in vpContent. unbind clears that field and the target,
 * and a second call throws IllegalStateException.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;

public class PickBigImagesActivity_ViewBinding implements Unbinder {
  private PickBigImagesActivity target;

  public PickBigImagesActivity_ViewBinding(PickBigImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickBigImagesActivity_ViewBinding(PickBigImagesActivity target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PickBigImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
  }
}
