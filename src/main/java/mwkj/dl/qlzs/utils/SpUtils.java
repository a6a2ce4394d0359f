/*
 * Wraps one private SharedPreferences file, named by SP, for storing and reading typed values by
 * key. getInstace opens the file once on first use. Each returned wrapper reads and writes through
 * that same shared file.
 */
package mwkj.dl.qlzs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import mwkj.dl.qlzs.activity.MyApplication;

public class SpUtils {

    public static final String IS_AGREE = "is_agree";
    public static final String KEY_MAX_ALARM_ID = "key_max_alarm_id";
    public static final String INSTALL_TIME = "install_time";

    private static final String SP = "sharedpreference";
    /**
     * Shared by every wrapper; created on the first getInstace call, which must come before any
     * other method.
     */
    private static SharedPreferences mSp;
    public static SpUtils getInstace() {
        if(mSp == null) {
            mSp = MyApplication.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        // A new wrapper is made on every call, but all of them use the single static preferences
        // object.
        return new SpUtils();
    }
    /**
     * Only String, Boolean, Integer and Long are stored; other types and null are ignored. commit
     * writes synchronously on the calling thread.
     */
    public void save(String key, Object value) {
        if(value instanceof String) {
            mSp.edit().putString(key, (String) value).commit();
        } else if(value instanceof Boolean) {
            mSp.edit().putBoolean(key, (Boolean) value).commit();
        } else if(value instanceof Integer) {
            mSp.edit().putInt(key, (Integer) value).commit();
        } else if(value instanceof Long) {
            mSp.edit().putLong(key, (Long) value).commit();
        }
    }
    /**
     * Missing keys read as "", false, 0 and 0L respectively.
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }
    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }
    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }
    public long getLong(String key) {
        return mSp.getLong(key, 0L);
    }
    public void remove(String key) {
        mSp.edit().remove(key).commit();
    }
}
