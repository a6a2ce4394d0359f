/*
 * mValue is the one shared quantity: startAnimation moves it between two floats over two seconds,
 * and each frame redraws and tells the listener. onDraw uses it both to shrink the dot ring and to
 * blend the shown number between mProgress and mToProgress, so a range of 0 to 1 covers the full
 * motion.
 */
package mwkj.dl.qlzs.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots that move in towards the centre while the number in the middle counts from the progress
 * to the target progress. The listener hears every animated value.
 */
public class MovingDotView extends View {
    private static final int DOTS = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private OnAnimatorChangeListener mChangeListener;
    private int mProgress;
    private int mToProgress;
    private float mValue;

    public interface OnAnimatorChangeListener {
        void onProgressChanged(float value);
    }

    public MovingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setToProgress(int toProgress) {
        mToProgress = toProgress;
    }

    public void setChangeListener(OnAnimatorChangeListener listener) {
        mChangeListener = listener;
    }

    public void startAnimation(float from, float to, int repeatCount) {
        // Cancelling the earlier animator first keeps two animators from writing mValue at once.
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(2000);
        // A count of 0 plays once; ValueAnimator.INFINITE loops until stopAnimation.
        mAnimator.setRepeatCount(repeatCount);
        mAnimator.addUpdateListener(animation -> {
            mValue = (float) animation.getAnimatedValue();
            invalidate();
            if (mChangeListener != null) {
                mChangeListener.onProgressChanged(mValue);
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // At mValue 0 the dots sit on the largest circle that fits, and at 1 the radius is 0;
        // above 1 the radius goes negative and mirrors the dots through the centre.
        float radius = Math.min(cx, cy) * (1 - mValue);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < DOTS; i++) {
            // The dots are 30° apart, and the whole ring turns half a revolution as mValue goes
            // from 0 to 1.
            double angle = 2 * Math.PI * i / DOTS + mValue * Math.PI;
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), 3 * density, mPaint);
        }
        mPaint.setTextSize(40 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // A linear blend, rounded: from 20 to 80 at mValue 0.5, it shows 50.
        int shown = Math.round(mProgress + (mToProgress - mProgress) * mValue);
        // drawText's y is the baseline, so the 14 dp drop roughly centres the 40 dp digits.
        canvas.drawText(String.valueOf(shown), cx, cy + 14 * density, mPaint);
    }
}
