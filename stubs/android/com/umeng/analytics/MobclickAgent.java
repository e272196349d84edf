// Stand-in for the Umeng analytics SDK, which no registry serves: the four calls the app makes,
// each doing nothing (no statistics are collected or sent).
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics entry points; all of them are no-ops.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
