/*
 * Draws a full-view cleaning screen with a size figure and a rounded button, and animates it
 * through a four-state cycle of idle, collecting, collected and releasing. Presses on the button
 * advance mState and post drawRunnable, which repeats every 5 ms and moves a small size label
 * toward the center while collecting or out to the corners while releasing. Each time the label
 * arrives, a new one is spawned and its random amount is added to gabageSize. onDraw picks its
 * texts and number from mState, and draws them over a background whose colour the runnable sets
 * from gabageSize.
 */
package mwkj.dl.qlzs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Random;

public class ScanView extends View {

    /**初始状态，下一步开始回收**/
    private static final int STATE_DRAW_INIT = 1;
    /**进行回收状态**/
    private static final int STATE_DRAW_COLLECTING_GABAGE = 2;
    /**回收完成状态**/
    private static final int STATE_DRAW_COLLECTED_GABAGE = 3;
    /**释放垃圾状态**/
    private static final int STATE_DRAW_RELEASE_GABAGE = 4;

    private static final float DEFAULT_WIDTH_PADDING = 15;
    private static final float DEFAULT_HEIGHT_PADDING = 5;

    private Paint paint;

    private DecimalFormat decimalFormat;

    private Rect rect;

    private RectF rectF;

    private float height;

    private float width;
    private float density;
    private boolean isInit;

    private int mState = STATE_DRAW_INIT;

    private Random random = new Random();

    /**
     * Baseline position of the flying label drawn by drawNotFixChildren, stepped on each tick by
     * dealCollectGabage or dealRelaseGabage.
     */
    private float littleGabageX;
    private float littleGabageY;

    /**
     * Running total shown in the idle state; it grows by the whole gabageSize each time a
     * collecting phase ends.
     */
    private float allGabages;
    /**
     * Amount carried by the current flying label: 5 to 19 while collecting, -19 to -5 while
     * releasing.
     */
    private float tempgabage;
    /**
     * Size of the current scan; the runnable ends collecting once it passes 500 and ends releasing
     * once it drops below 0.
     */
    private float gabageSize = 0;

    private boolean isRun;

    private int bgColor = Color.parseColor("#29A600");

    private Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            // When the flag is off or the size has crossed its limit, the phase ends and the
            // runnable does not repost itself, so the animation stops until the next button press.
            if (!isRun
                    || (mState == STATE_DRAW_COLLECTING_GABAGE && gabageSize > 500)
                    || (mState == STATE_DRAW_RELEASE_GABAGE && gabageSize < 0)) {

                switch (mState) {
                    case STATE_DRAW_COLLECTING_GABAGE:
                        mState = STATE_DRAW_COLLECTED_GABAGE;
                        // The collected amount is banked into the total here; releasing later
                        // counts gabageSize down but leaves allGabages as it is.
                        allGabages += gabageSize;
                        break;
                    case STATE_DRAW_RELEASE_GABAGE:
                        // Back to idle, where onDraw shows allGabages and resets the background
                        // colour.
                        mState = STATE_DRAW_INIT;
                        break;
                }
                postInvalidate();
            } else {
                switch (mState) {
                    case STATE_DRAW_COLLECTING_GABAGE:
                        dealCollectGabage();
                        break;
                    case STATE_DRAW_RELEASE_GABAGE:
                        dealRelaseGabage();
                        break;
                }

                // Background colour follows the scan size, e.g. 250 gives magenta and 301 red; the
                // colour from the last tick stays through the collected state.
                if (gabageSize <= 100) {
                    bgColor = Color.GREEN;
                } else if (gabageSize <= 300) {
                    bgColor = Color.MAGENTA;
                } else {
                    bgColor = Color.RED;
                }

                postInvalidate();
                // Reposting keeps the loop going about every 5 ms until the exit branch above is
                // taken.
                postDelayed(this, 5);
            }
        }
    };

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;

        paint = new Paint();

        rectF = new RectF();

        rect = new Rect();

        decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
    }

    private void drawBackground(Canvas canvas) {
        // Width and height are captured once, at the first draw, and reused by the layout, the hit
        // test and the random positions; a later size change is not picked up.
        if (!isInit) {
            isInit = !isInit;
            this.width = this.getWidth();
            this.height = this.getHeight();
        }
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, width, height, paint);
    }

    private void drawStationaryChildren(Canvas canvas, String garbageSpeace, String garbageTip, String label, String btnTip, String btnText) {
        //重置画笔
        resetPaint();
        //绘制垃圾大小提示文字
        paint.setColor(Color.WHITE);
        paint.setTextSize(15 * density);

        canvas.drawText(garbageTip, width / 5, height / 3f, paint);

        //绘制垃圾大小数值
        paint.setTextSize(75 * density);
        paint.setTypeface(Typeface.create("System", Typeface.BOLD));

        // rect now holds the bounds of the big number; the unit and the tip are placed just right
        // of it, and rect is reused below for the button text.
        paint.getTextBounds(garbageSpeace, 0, garbageSpeace.length(), rect);
        canvas.drawText(garbageSpeace, width / 4, height / 3 + rect.height() * 2, paint);
        //单位
        paint.setTextSize(18 * density);
        paint.setTypeface(Typeface.create("System", Typeface.NORMAL));
        canvas.drawText(label, width / 4 + rect.width() + 3 * density, height / 3 + rect.height(), paint);

        //数值下方的说明文字
        canvas.drawText(btnTip, width / 4 + rect.width() + 3 * density, height / 3 + rect.height() * 2 + 5 * density, paint);

        paint.setColor(Color.parseColor("#50B62E"));
        // The button spans the middle half horizontally and runs from 120dp to 75dp above the
        // bottom; onTouchEvent tests the same bounds, so the two must change together.
        rectF.set(width / 4, height - 120 * density, width - width / 4, height - 75 * density);
        canvas.drawRoundRect(rectF, 55, 55, paint);
        //绘制按钮文字提示
        paint.setColor(Color.WHITE);
        paint.setTextSize(25 * density);
        paint.getTextBounds(btnText, 0, btnText.length(), rect);
        // Centers the label horizontally on the button and lifts it half its height above the
        // button's bottom edge.
        canvas.drawText(btnText, width / 2 - rect.width() / 2, height - 75 * density - rect.height() / 2, paint);
    }


    private void drawNotFixChildren(Canvas canvas) {
        // The flying label exists only in the two moving states; idle and collected draw nothing
        // here.
        if (mState == STATE_DRAW_COLLECTING_GABAGE ||mState == STATE_DRAW_RELEASE_GABAGE) {
            resetPaint();
            String text = tempgabage + "MB";
            Rect rect = new Rect();
            paint.setColor(bgColor);
            paint.setTextSize(16 * density);
            paint.getTextBounds(text, 0, text.length(), rect);
            // The box is as wide as the text and reaches twice the text height above the baseline,
            // e.g. behind "12.0MB".
            canvas.drawRoundRect(new RectF(littleGabageX, littleGabageY - rect.height() * 2, littleGabageX + rect.width(), littleGabageY), 2, 2, paint);

            paint.setColor(Color.WHITE);
            canvas.drawText(text, littleGabageX, littleGabageY, paint);
        }
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    private void dealCollectGabage() {
        //小icon回收到中间就进行动画恢复并开始计算新垃圾
        if (littleGabageX >= width / 2 - 50 && littleGabageX <= width / 2 + 50 && littleGabageY >= height / 2 - 50 && littleGabageY <= height / 2 + 50) {
            resetCollectDatas();
        } else {
            // Steps are 43 px leftward, 33 px rightward and 33 px on Y, each smaller than the 100
            // px window, so the label cannot jump past it.
            if (littleGabageX > width / 2) {
                littleGabageX = (float) (littleGabageX - 43.000024);
            } else if (littleGabageX < width / 2) {
                littleGabageX = (float) (littleGabageX + 33.000024);
            }

            if (littleGabageY > height / 2) {
                littleGabageY = (float) (littleGabageY - 33.000024);
            } else if (littleGabageY < height / 2) {
                littleGabageY = (float) (littleGabageY + 33.000024);
            }
        }
    }

    private void dealRelaseGabage() {
        //小icon一直慢慢飞到边上
        if ((littleGabageX <= 50 || littleGabageX >= width - 50) && (littleGabageY <= 50 || littleGabageY >= height - 50)) {
            resetReleaseDatas();
        } else {
            // Each axis moves 63 px further from the center; since the label starts 5 px off
            // center, the random case fixes which corner it heads for.
            if (littleGabageX > width / 2) {
                littleGabageX = (float) (littleGabageX + 63.000024);
            } else if (littleGabageX < width / 2) {
                littleGabageX = (float) (littleGabageX - 63.000024);
            }

            if (littleGabageY > height / 2) {
                littleGabageY = (float) (littleGabageY + 63.000024);
            } else if (littleGabageY < height / 2) {
                littleGabageY = (float) (littleGabageY - 63.000024);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // Same rectangle as the drawn button; only ACTION_DOWN inside it changes state.
            if (x >= width / 4 && x <= width - width / 4 && y <= height - 75 * density && y >= height - 120 * density) {
                // Presses while collecting or releasing match no case, so a running phase cannot
                // be restarted.
                switch (mState) {
                    case STATE_DRAW_INIT:
                        mState = STATE_DRAW_COLLECTING_GABAGE;
                        startCollectGabage();
                        break;
                    case STATE_DRAW_COLLECTED_GABAGE:
                        mState = STATE_DRAW_RELEASE_GABAGE;
                        startReleaseGabage();
                        break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void startCollectGabage() {
        // The scan size restarts at zero, and resetCollectDatas adds the first label's amount at
        // once.
        gabageSize = 0;
        resetCollectDatas();
        postDelayed(drawRunnable, 10);
        // Setting the flag after posting still works because the runnable runs 10 ms later on the
        // same thread that handles this touch.
        if (!isRun) {
            isRun = true;
        }
    }

    private void startReleaseGabage() {
        resetReleaseDatas();
        postDelayed(drawRunnable, 10);
        if (!isRun) {
            isRun = true;
        }
    }

    private void resetReleaseDatas() {
        // Picks one of four diagonal 5 px offsets from the center, which decides the corner the
        // label flies to.
        switch (random.nextInt(4)) {
            case 0:
                littleGabageX = width / 2 + 5;
                littleGabageY = height / 2 + 5;
                break;
            case 1:
                littleGabageX = width / 2 - 5;
                littleGabageY = height / 2 - 5;
                break;
            case 2:
                littleGabageX = width / 2 + 5;
                littleGabageY = height / 2 - 5;
                break;
            case 3:
                littleGabageX = width / 2 - 5;
                littleGabageY = height / 2 + 5;
                break;
        }

        // nextInt(15) gives 0 to 14, so the amount is -5 to -19, e.g. 7 gives -12.
        tempgabage = -random.nextInt(15) - 5;

        gabageSize += tempgabage;
    }

    private void resetCollectDatas() {
        // nextInt needs a positive bound, so the view must be wider and taller than 200 px; with
        // width 1080, X falls in 100 to 979.
        littleGabageX = random.nextInt((int) width - 200) + 100;
        littleGabageY = random.nextInt((int) height - 200) + 100;

        // Each collected label adds 5 to 19 to the scan size.
        tempgabage = random.nextInt(15) + 5;

        gabageSize += tempgabage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetPaint();
        String garbageSpeace;
        String label;
        String garbageTip;
        String btnTip = "建议清理";
        String btnText;
        float tempSize = 0;
        switch (mState) {
            case STATE_DRAW_INIT:
                bgColor = Color.parseColor("#29A600");
                tempSize = allGabages;
                garbageTip = "累计清理 : ";
                btnTip = "垃圾文件";
                btnText = "开始扫描";
                break;
            case STATE_DRAW_COLLECTING_GABAGE:
                tempSize = gabageSize;
                garbageTip = "";
                btnText = "正在扫描...";
                break;
            case STATE_DRAW_COLLECTED_GABAGE:
                tempSize = gabageSize;
                garbageTip = "";
                btnText = "一键清理";
                break;
            case STATE_DRAW_RELEASE_GABAGE:
                tempSize = gabageSize;
                garbageTip = "";
                btnText = "正在清理...";
                break;
            default:
                garbageTip = "";
                btnTip = "";
                btnText = "";
                break;
        }

        // From 1000 up, the value is shown in GB with at most two decimals, e.g. 1536 gives "1.5";
        // below that the raw float is shown, e.g. "523.0" with MB.
        if (tempSize >= 1000) {
            garbageSpeace = decimalFormat.format(tempSize / 1024f);
            label = "GB";
        } else {
            garbageSpeace = String.valueOf(tempSize);
            label = "MB";
        }
        // Drawing order sets the layering: background first, then the flying label, then the fixed
        // texts and the button on top.
        drawBackground(canvas);
        drawNotFixChildren(canvas);
        drawStationaryChildren(canvas, garbageSpeace, garbageTip, label, btnTip, btnText);
    }
}
