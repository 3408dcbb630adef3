/*
 * Looks up strings and colours from resources. The overloads without a context use the application
 * context.
 */
package com.zx.android.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.zx.android.BaseApplication;

public class ResourceUtils {
    public static String getString(int resId) {
        return getString(BaseApplication.getApplication(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat resolves the colour for the current theme on newer platforms and plain
        // resources on older ones.
        return ContextCompat.getColor(BaseApplication.getApplication(), resId);
    }
}
