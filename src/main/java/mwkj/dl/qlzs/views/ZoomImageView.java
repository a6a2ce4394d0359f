/*
 * All transforms live in one Matrix used as the image matrix. setSourceImageBitmap sets it to a
 * centred fit, pinches scale it about the focus point, and one-finger moves translate it, but only
 * while zoomed past the fit. mFitScale is the zoom floor and the threshold for both panning and
 * blocking the parent.
 */
package mwkj.dl.qlzs.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the screen; pinching zooms it (one to four times the fitted size) and
 * dragging moves it. A plain tap is handed to the activity's onTouchEvent.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private Activity mActivity;
    private float mFitScale = 1f;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mIsTap;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with mMatrix as given.
        setScaleType(ScaleType.MATRIX);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                // The target is clamped to the fit and four times the fit, then applied as a
                // relative factor: with a fit of 0.5, a current scale of 1.8 and a factor of 1.5,
                // the target of 2.7 is capped at 2.0, so the matrix scales by about 1.11.
                float target = Math.max(mFitScale, Math.min(mFitScale * MAX_ZOOM, current * factor));
                mMatrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setSourceImageBitmap(Bitmap bitmap, Activity activity) {
        mActivity = activity;
        setImageBitmap(bitmap);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Taking the smaller ratio makes the whole bitmap fit: 2000×1000 on a 1080×1920 screen
        // gets 0.54. The bitmap must not be null.
        mFitScale = Math.min((float) metrics.widthPixels / bitmap.getWidth(), (float) metrics.heightPixels / bitmap.getHeight());
        mMatrix.setScale(mFitScale, mFitScale);
        // This centres the scaled image; in that example the x offset is 0 and the y offset is
        // (1920 - 540) / 2 = 690.
        mMatrix.postTranslate((metrics.widthPixels - bitmap.getWidth() * mFitScale) / 2,
                (metrics.heightPixels - bitmap.getHeight() * mFitScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only the X scale is read; every change here scales both axes equally and adds no
        // rotation, so X stands for both.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress is current when the move case checks
        // it.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mIsTap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, never a tap.
                mIsTap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mIsTap = false;
                }
                // At fit size nothing pans, so an unzoomed image stays centred; the last position
                // still updates so that a later pan starts from the finger.
                if (!mScaleDetector.isInProgress() && getCurrentScale() > mFitScale) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mIsTap && mActivity != null) {
                    // A tap is forwarded only when an activity was given, and its coordinates are
                    // relative to this view.
                    mActivity.onTouchEvent(event);
                }
                break;
        }
        // While zoomed in, the pager must not take the drag for a page turn.
        getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > mFitScale);
        // Always consuming keeps the rest of every gesture coming to this view.
        return true;
    }
}
