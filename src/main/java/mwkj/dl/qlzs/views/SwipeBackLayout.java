/*
 * onInterceptTouchEvent decides when a move becomes a horizontal drag. From then on, onTouchEvent
 * shifts the layout by the finger's distance from the down point, and on release it either calls
 * the listener or puts the content back. Both methods share the down coordinates.
 */
package mwkj.dl.qlzs.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets its content be dragged sideways; a drag past a third of the width tells the listener,
 * a shorter one springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    private final int mTouchSlop;
    private SwipeBackListener mListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public interface SwipeBackListener {
        void onSwipeBack();
    }

    /**
     * Finishes the activity once the swipe is made.
     */
    public static class SwipeBackFinishActivityListener implements SwipeBackListener {
        private final Activity mActivity;

        public SwipeBackFinishActivityListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onSwipeBack() {
            mActivity.finish();
        }
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is the platform's minimum movement before a gesture counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the layout itself moves, and view-relative
            // positions would shift with the translation.
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - mDownX;
            // The move must pass the slop and be more horizontal than vertical: with a slop of 16,
            // dx 20 and dy 5 intercepts, but dx 20 and dy 30 does not.
            mDragging = Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - mDownY);
        }
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Either direction counts: at a width of 1080 px, 361 px calls the listener and
                // 359 px resets to 0. Without a listener the content always resets, and after a
                // swipe it keeps its offset.
                if (Math.abs(dx) > getWidth() / 3f && mListener != null) {
                    mListener.onSwipeBack();
                } else {
                    setTranslationX(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
