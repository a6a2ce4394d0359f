/*
 * Application class that installs multidex, forwards attach, create, memory and configuration
 * events to LyApplicationLoader, and keeps a static reference to itself for getContext.
 * attachBaseContext runs before onCreate, so multidex and the loader's attach step both finish
 * before anything in onCreate. onCreate then starts QbSdk's X5 environment with a callback that
 * reacts to whether that core loaded.
 */
package mwkj.dl.qlzs.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.lywx.LyApplicationLoader;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends Application {
    private static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before classes from secondary dex files
        // are needed; the loader's attach step comes after it.
        MultiDex.install(this);
        LyApplicationLoader.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext is assigned first in onCreate, so getContext returns null before onCreate and
        // this instance afterwards.
        mContext = this;
        LyApplicationLoader.onCreate(this);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.d("app", " onViewInitFinished is " + arg0);
                // When the callback reports false, a system WebView is created and its settings
                // get JavaScript enabled, network images unblocked and, from Lollipop, mixed
                // content always allowed. These settings belong to that single new WebView
                // instance.
                if (!arg0) {
                    WebView webView = new WebView(getApplicationContext());
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setBlockNetworkImage(false);
                    // setMixedContentMode and MIXED_CONTENT_ALWAYS_ALLOW exist only from API 21,
                    // hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                }
            }

        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LyApplicationLoader.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LyApplicationLoader.onTrimMemory(this,level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LyApplicationLoader.onConfigurationChanged(this, newConfig);
    }
}
