/*
 * Static singleton bound to the application context. It is rebuilt when a caller's application
 * context differs from the stored one.
 */
package com.zx.android.widget;

import android.content.Context;
import android.widget.Toast;

/** One toast reused for every message, so a new message replaces the one showing. */
public class CustomToast {
    private static CustomToast instance;
    private final Context context;
    private Toast toast;

    private CustomToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CustomToast getInstance(Context context) {
        // Application contexts are compared by identity, so any activity of the same app keeps the
        // same instance.
        if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
            instance = new CustomToast(context);
        }
        return instance;
    }

    public void showToast(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
