/*
 * Stores one Context in a static field so code without its own Context can reach it through
 * getContext. init must run first, or getContext throws NullPointerException.
 */
package com.zx.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class CoreUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private CoreUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(@NonNull Context context) {
        // A later init call replaces the stored context.
        CoreUtils.context = context;
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }
}
