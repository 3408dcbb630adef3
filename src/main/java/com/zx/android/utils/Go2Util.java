package com.zx.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zx.android.module.login.activity.LoginActivity;

public class Go2Util {
    /** Starts the screen with the bundle under "extra" (read by BaseActivity.readIntentExtras). */
    public static void startDetailActivity(Context context, Class<?> cls, Bundle bundle) {
        start(context, new Intent(context, cls), bundle);
    }

    /** Opens the login screen; action (the caller's class name) comes back in its "action" extra. */
    public static void goLoginActivity(Context context, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        start(context, new Intent(context, LoginActivity.class), bundle);
    }

    private static void start(Context context, Intent intent, Bundle bundle) {
        if (bundle != null) intent.putExtra("extra", bundle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
