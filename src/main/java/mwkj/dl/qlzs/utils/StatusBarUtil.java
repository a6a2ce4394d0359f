package mwkj.dl.qlzs.utils;

import android.content.Context;
import android.view.View;

/**
 * Pushes a title bar below the status bar, for screens that draw under it.
 */
public class StatusBarUtil {

    public static void setTopPadding(View view, Context context) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
