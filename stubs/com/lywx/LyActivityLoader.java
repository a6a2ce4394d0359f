// Stand-in for the activity hooks of an ad/loader SDK that cannot be had: each call the app makes
// is accepted and does nothing.
package com.lywx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public final class LyActivityLoader {

    private LyActivityLoader() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
