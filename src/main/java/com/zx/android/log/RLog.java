/*
 * Thin logging wrapper that writes debug, error and info lines under one fixed tag.
 */
package com.zx.android.log;

import android.util.Log;

public class RLog {
    private static final String TAG = "zx";

    public static void d(Object msg) {
        // String.valueOf turns a null msg into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
