/*
 * Binds the title bar, back button, title text and file list of a FileClearActivity to its fields,
 * and clears them in unbind, as a ButterKnife Unbinder. Views come from the activity's decor view
 * unless a source view is given, and each lookup fails if the id is missing or of another type.
 * unbind may run once; a second call throws.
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

public class FileClearActivity_ViewBinding implements Unbinder {
  private FileClearActivity target;

  public FileClearActivity_ViewBinding(FileClearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileClearActivity_ViewBinding(FileClearActivity target, View source) {
    this.target = target;

    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FileClearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a repeated unbind reaches the null check above and throws.
    this.target = null;

    target.flTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rvFile = null;
  }
}
