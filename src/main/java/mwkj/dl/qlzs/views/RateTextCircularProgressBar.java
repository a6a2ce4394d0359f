/*
 * Stacks a CircleProgressView and a centered white TextView inside a FrameLayout so the text sits
 * over the circle. Both constructors run init, which adds the circle first and the text second, so
 * the text draws on top. The text setters forward to the TextView, while the circle is reached
 * through getCircularProgressBar and can be resized or have its animation cancelled.
 */
package mwkj.dl.qlzs.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import mwkj.dl.qlzs.utils.CommonTools;

/**
 * 圆形进度条上叠加文字的控件
 */
public class RateTextCircularProgressBar extends FrameLayout {
    private CircleProgressView mCircleProgressView;
    private TextView mRateText;
    private Context mContext;

    public RateTextCircularProgressBar(Context context) {
        super(context);
        init(context);
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mCircleProgressView = new CircleProgressView(getContext());

        addView(mCircleProgressView);

        // Both children start 100dp square and centered, because one LayoutParams object is given
        // to the circle and to the text alike.
        int size = CommonTools.dp2px(mContext, 100);

        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        mCircleProgressView.setLayoutParams(layoutParams);

        mRateText = new TextView(getContext());
        addView(mRateText);

        mRateText.setLayoutParams(layoutParams);
        mRateText.setGravity(Gravity.CENTER);
        mRateText.setTextColor(Color.WHITE);
        mRateText.setTextSize(13);
        mRateText.setText("正在扫描。。。");
    }

    /**
     * Only the circle gets new params here; the text keeps the 100dp square from init, so it stays
     * in a 100dp centered box however large the circle becomes.
     */
    public void setCircleProgressViewSize(int width, int height) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        mCircleProgressView.setLayoutParams(layoutParams);
    }

    public CircleProgressView getCircularProgressBar() {
        return mCircleProgressView;
    }

    public void setTextSize(float size) {
        mRateText.setTextSize(size);
    }

    public void setTextColor(int color) {
        mRateText.setTextColor(color);
    }

    public void setText(String text) {
        mRateText.setText(text);
    }

    public void cancelAnimation() {
        mCircleProgressView.cancelAnimation();
    }
}
