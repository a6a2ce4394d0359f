/*
 * Static text helpers: a null-or-empty check that also treats the word null as empty, and spans
 * that style every regex match of a keyword. It also formats byte counts into B, KB, MB or G, and
 * turns a timestamp into a whole-day age.
 */
package mwkj.dl.qlzs.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // The text "null" in any letter case counts as empty, so "Null" returns true; a single
        // space does not.
        if (str == null || str.length() == 0 || "NULL".equalsIgnoreCase(str) || "null".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }
    /**
     * 局部变色
     *
     * @param text
     * 将标出的内容
     * @param keyWord
     * 需要标记的关键字
     * @param color
     * 变化的颜色
     * @param bold
     * 是否加粗
     * @param textSize
     * 字体大小，大于0时生效
     */
    public static SpannableStringBuilder lightText(Context context, CharSequence text, String keyWord, int color, boolean bold, int textSize) {
        // Same styling without underline or click handling.
        return lightText(context, text, keyWord, color, bold, false, textSize, null);
    }
    /**
     * 局部变色
     *
     * @param text
     * 将标出的内容
     * @param keyWord
     * 需要标记的关键字
     * @param color
     * 变化的颜色
     * @param bold
     * 是否加粗
     * @param underline
     * 是否添加下划线
     * @param textSize
     * 字体大小，大于0时生效
     * @param onClickListener
     * 点击事件
     */
    public static SpannableStringBuilder lightText(Context context, CharSequence text, String keyWord, int color, boolean bold, boolean underline, int textSize, View.OnClickListener onClickListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // keyWord is compiled as a regular expression, so ".", "(" or "+" are operators; "1.5"
        // would also match "125".
        Pattern pattern = Pattern.compile(keyWord);
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        // Every match receives the same spans, so a keyword that appears three times is styled
        // three times.
        while (matcher.find()) {
            // 设置颜色 前景色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                    matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 设置高亮显示 对匹配颜色进行加粗
            if (bold) {
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // 设置下划线
            if (underline) {
                spannableStringBuilder.setSpan(new UnderlineSpan(), matcher.start(), matcher.end(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // 设置字体大小
            if(textSize>0){
                // AbsoluteSizeSpan with one argument treats the size as pixels, applied only when
                // textSize is positive.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), matcher.start(), matcher.end(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            //设置点击事件
            if (onClickListener != null) {
                // Each match gets its own ClickableSpan forwarding to the one listener with the
                // clicked view.
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        onClickListener.onClick(view);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    public static String formatSiza(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // Thresholds are 1024, 1048576 and 1073741824 bytes. Examples: 0 gives "0 B", 500 gives
        // "500.0 B", 1536 gives "1.5 KB", and 3221225472 gives "3.0 G".
        return size <= 0 ? "0 B" : size < 1024 ? decimalFormat.format(size) + " B" : (size < 1048576 ? decimalFormat
                .format(1.0F * size / 1024) + " KB" : size < 1073741824 ? decimalFormat
                .format(1.0F * size / 1048576) + " MB" : decimalFormat.format(1.0F * size / 1073741824) + " G");
    }

    public static String getTimeAgo(long timeMillis) {
        // 判断是否 毫秒 否则秒转成毫秒
        if (timeMillis < 1000000000000L) {
            timeMillis *= 1000;
        }
        long curTimeMillis = System.currentTimeMillis();
        // A time in the future or not positive returns the unknown-time label.
        if (timeMillis > curTimeMillis || timeMillis <= 0) {
            return "未知时间";
        }
        long diffTime = curTimeMillis - timeMillis;
        long dayTime = 86400000;
        // Anything younger than one day still shows as one day.
        if (diffTime < dayTime) {
            return "1 天";
        }
        // Whole days rounded down: 3.5 days gives "3 天".
        return (diffTime / dayTime) + " 天";
    }
}
