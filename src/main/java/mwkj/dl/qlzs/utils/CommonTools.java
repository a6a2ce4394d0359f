/*
 * Static helpers for views, toasts, pixel sizes, time text and the uninstall request. None keeps
 * state, and each acts at once on the view, context or activity passed in.
 */
package mwkj.dl.qlzs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mwkj.dl.qlzs.views.RateTextCircularProgressBar;

public class CommonTools {

    public static void setOnclickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void setViewGONE(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setViewVISIBLE(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Milliseconds as mm:ss, or HH:mm:ss from an hour on; 125000 gives "02:05".
     */
    public static String timeConversion(long millis) {
        // Integer division drops leftover milliseconds, so 59999 shows as 00:59.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Minutes come from the remainder after whole hours: 3725000 ms is 3725 s, which gives
            // 01:02:05.
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        // Under an hour the minutes never wrap: 3599999 ms gives 59:59.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String timelongTOdate(long time, String format) {
        // A new formatter is built on each call in the default locale, and format takes
        // SimpleDateFormat patterns such as yyyy-MM-dd.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Asks the system to uninstall the package; the result arrives as a PACKAGE_REMOVED broadcast.
     */
    public static void UnInstall(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    /**
     * Shows the loading ring in place of the content, or the content again.
     */
    public static void showProgressBar(RateTextCircularProgressBar progressBar, View content, boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        content.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public static void hideBottomUIMenu(View decorView) {
        // With the sticky immersive flag, a swipe from the edge shows the bars for a moment, and
        // they then hide again by themselves.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
