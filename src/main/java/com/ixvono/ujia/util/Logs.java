/*
 * Debug-only wrappers around android.util.Log that write under the fixed tag "applog". Because
 * IS_DEBUG is a compile-time false, every call returns without logging.
 */
package com.ixvono.ujia.util;

public class Logs {
    public static final String LOG_TAG = "applog";
    public static final boolean IS_DEBUG = false;

    public static void v(String msg) {
        if (IS_DEBUG) {
            android.util.Log.v(LOG_TAG, msg);
        }
    }
    public static void e(String msg) {
        if (IS_DEBUG) {
            android.util.Log.e(LOG_TAG, msg);
        }
    }
    /**
     * The flag argument is ignored; LOG_TAG is always used.
     */
    public static void v(String flag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.v(LOG_TAG, msg);
        }
    }
    public static void e(String flag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.e(LOG_TAG, msg);
        }
    }

    /**
     * Info calls log at verbose level, not info.
     */
    public static void i(String msg) {
        if (IS_DEBUG) {
            android.util.Log.v(LOG_TAG, msg);
        }
    }
    public static void i(String flag, String msg) {
        if (IS_DEBUG) {
            android.util.Log.v(LOG_TAG, msg);
        }
    }
}
