// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the members the app calls; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void reportError(Context context, Throwable e) {
        Log.w("MobclickAgent", "reportError", e);
    }
}
