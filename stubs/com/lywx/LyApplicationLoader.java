// Stand-in for the application hooks of an ad/loader SDK that cannot be had: each call the app
// makes is accepted and does nothing.
package com.lywx;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public final class LyApplicationLoader {

    private LyApplicationLoader() {
    }

    public static void attachBaseContext(Application application, Context base) {
    }

    public static void onCreate(Application application) {
    }

    public static void onLowMemory(Application application) {
    }

    public static void onTrimMemory(Application application, int level) {
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
    }
}
