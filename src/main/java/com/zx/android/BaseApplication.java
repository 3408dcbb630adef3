/*
 * Keeps a static reference to the running Application, set in onCreate before init() runs, so init
 * overrides can already use getApplication(); release() runs before super.onTerminate(), and
 * reportError only logs the throwable's string form.
 */
package com.zx.android;

import android.app.Application;

import com.zx.android.log.RLog;

/**
 * Application base: keeps the instance and runs init() at creation.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    public void init() {
    }

    public void reportError(Throwable e) {
        RLog.e(String.valueOf(e));
    }

    public void release() {
    }

    @Override
    public void onTerminate() {
        release();
        super.onTerminate();
    }
}
