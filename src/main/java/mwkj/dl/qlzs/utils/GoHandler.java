package mwkj.dl.qlzs.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared handler on the main thread, for delayed UI work.
 */
public class GoHandler extends Handler {
    private static GoHandler mInstance;

    private GoHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized GoHandler getInstance() {
        if (mInstance == null) {
            mInstance = new GoHandler();
        }
        return mInstance;
    }
}
