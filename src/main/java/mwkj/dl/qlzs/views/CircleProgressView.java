/*
 * Draws a faint full ring with a quarter arc over it, and the arc's start angle comes from a
 * looping animator. The animator is built on attach and cancelled on detach, and each frame
 * invalidates the view.
 */
package mwkj.dl.qlzs.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring with a white arc that turns while the view is on screen, until cancelAnimation().
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mStartAngle;

    public CircleProgressView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp in pixels; onDraw insets the oval by this width so the stroke stays
        // inside the view.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on each attach, so a reattached view starts spinning again from
        // 0°.
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        // Linear and endless: one turn per second at a constant speed.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mStartAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // An alpha of 0x66 is about 40% white, for the track.
        mPaint.setColor(0x66FFFFFF);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(Color.WHITE);
        // A 90° sweep from mStartAngle, measured clockwise from the 3 o'clock position.
        canvas.drawArc(mRect, mStartAngle, 90, false, mPaint);
    }
}
