/*
 * Brand checks compare fixed lowercase names with Build.BRAND and Build.MANUFACTURER. Each go
 * method launches one fixed package's launcher activity and does nothing if that package can't be
 * launched. A caller is expected to choose the go method that matches the brand check that passed.
 */
package mwkj.dl.qlzs.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Tells the phone's maker and opens that maker's app for background-run settings.
 */
public class PhoneUtils {

    private static boolean isBrand(String... brands) {
        for (String brand : brands) {
            // Case is ignored and either field may match, so a device whose brand and maker differ
            // passes the checks for both names; a null field just fails equalsIgnoreCase.
            if (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    private static void openApp(Context context, String packageName) {
        // The package manager returns null when the package isn't installed or has no launcher
        // activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Skipping null turns a missing package into a silent no-op instead of a crash.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static boolean isHuawei() {
        // Two names are accepted here, so a device reporting either one counts.
        return isBrand("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return isBrand("xiaomi");
    }

    public static boolean isOPPO() {
        return isBrand("oppo");
    }

    public static boolean isVIVO() {
        return isBrand("vivo");
    }

    public static boolean isMeizu() {
        return isBrand("meizu");
    }

    public static boolean isSamsung() {
        return isBrand("samsung");
    }

    public static boolean isLeTV() {
        return isBrand("letv");
    }

    public static boolean isSmartisan() {
        return isBrand("smartisan");
    }

    public static void goHuaweiSetting(Context context) {
        openApp(context, "com.huawei.systemmanager");
    }

    public static void goXiaomiSetting(Context context) {
        openApp(context, "com.miui.securitycenter");
    }

    public static void goOPPOSetting(Context context) {
        openApp(context, "com.coloros.phonemanager");
    }

    public static void goVIVOSetting(Context context) {
        openApp(context, "com.iqoo.secure");
    }

    public static void goMeizuSetting(Context context) {
        openApp(context, "com.meizu.safe");
    }

    public static void goSamsungSetting(Context context) {
        openApp(context, "com.samsung.android.sm");
    }

    public static void goLetvSetting(Context context) {
        openApp(context, "com.letv.android.letvsafe");
    }

    public static void goSmartisanSetting(Context context) {
        openApp(context, "com.smartisanos.security");
    }
}
