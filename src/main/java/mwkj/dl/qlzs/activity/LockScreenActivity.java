/*
 * Shows a full-screen page above the keyguard, with its content laid out behind transparent or
 * translucent system bars. init adjusts the window, starts a shimmer on the hint text and hands
 * the swipe layout a listener built with this activity. Because the back key is swallowed, that
 * swipe listener is the exit path set up here. onDestroy cancels the shimmer that init started.
 */
package mwkj.dl.qlzs.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;

import com.mwkj.dl.qlzs.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.views.SwipeBackLayout;

public class LockScreenActivity extends BaseActivity {

  @BindView(R.id.locksceen_bg)
  ImageView locksceenBg;
  @BindView(R.id.lock_time)
  TextClock lockTime;
  @BindView(R.id.lock_date)
  TextView lockDate;
  @BindView(R.id.lockmain_shimmer)
  ShimmerTextView lockmainShimmer;
  @BindView(R.id.swipeback)
  SwipeBackLayout swipeback;
  private Shimmer mShimmer;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_lock_screen;
  }


  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Repeats the call init makes each time the window regains focus, so the effect is applied
      // again after focus returns.
      CommonTools.hideBottomUIMenu(getWindow().getDecorView());
    }
  }

  @Override
  protected void init() {
    CommonTools.hideBottomUIMenu(getWindow().getDecorView());
    Window window = getWindow();
    // FLAG_SHOW_WHEN_LOCKED lets the window appear over the lock screen, and FLAG_DISMISS_KEYGUARD
    // asks for the keyguard to be dismissed when the window is shown.
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
      | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    // setStatusBarColor and setNavigationBarColor only exist from Lollipop on. Older devices get
    // translucent-bar flags instead. Newer ones draw the bar backgrounds themselves, make them
    // transparent, and use layout flags so content extends under both bars.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    } else {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.setStatusBarColor(Color.TRANSPARENT);
      window.setNavigationBarColor(Color.TRANSPARENT);
    }

    mShimmer = new Shimmer();
    mShimmer.start(lockmainShimmer);
    swipeback.setSwipeBackListener(new SwipeBackLayout.SwipeBackFinishActivityListener(LockScreenActivity.this));
    // Writes the current time using the pattern "dd/MM/EE" (day, month, weekday) through
    // CommonTools.
    lockDate.setText(CommonTools.timelongTOdate(System.currentTimeMillis(),"dd/MM/EE"));
  }

  /**
   * The empty body consumes the back key, so back never closes this page.
   */
  @Override
  public void onBackPressed() {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The null check covers onDestroy arriving before init has assigned mShimmer.
    if (mShimmer != null) mShimmer.cancel();
  }
}
