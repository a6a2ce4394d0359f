/*
 * Fills LockScreenActivity's five annotated view fields from its layout and nulls them on unbind.
 * The single-argument constructor searches the activity's decor view, so the layout must already
 * be set. unbind can run only once per instance.
 */
package mwkj.dl.qlzs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mwkj.dl.qlzs.R;
import com.romainpiel.shimmer.ShimmerTextView;

import mwkj.dl.qlzs.views.SwipeBackLayout;

public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so renaming or
    // retyping one of these views in the layout fails here rather than later on first use.
    target.locksceenBg = Utils.findRequiredViewAsType(source, R.id.locksceen_bg, "field 'locksceenBg'", ImageView.class);
    target.lockTime = Utils.findRequiredViewAsType(source, R.id.lock_time, "field 'lockTime'", TextClock.class);
    target.lockDate = Utils.findRequiredViewAsType(source, R.id.lock_date, "field 'lockDate'", TextView.class);
    target.lockmainShimmer = Utils.findRequiredViewAsType(source, R.id.lockmain_shimmer, "field 'lockmainShimmer'", ShimmerTextView.class);
    target.swipeback = Utils.findRequiredViewAsType(source, R.id.swipeback, "field 'swipeback'", SwipeBackLayout.class);
  }

  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locksceenBg = null;
    target.lockTime = null;
    target.lockDate = null;
    target.lockmainShimmer = null;
    target.swipeback = null;
  }
}
