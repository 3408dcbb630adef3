/*
 * Stores the package name and the app's file and HTTP cache folder paths in the shared Variable
 * fields.
 */
package com.zx.android.utils;

import android.content.Context;

import com.zx.android.common.Variable;

import java.io.File;

public class SystemPropertyUtil {
    /** Package name and the app's file and HTTP-cache folders. */
    public static void initSystemProperties(Context context) {
        Variable.PACKAGE_NAME = context.getPackageName();
        File files = context.getExternalFilesDir(null);
        // The external app folder is null when shared storage is unavailable, so the internal
        // files folder is used instead.
        if (files == null) files = context.getFilesDir();
        // FILE_PATH ends with a slash, but CACHE_PATH does not. Neither folder is created here.
        Variable.FILE_PATH = files.getAbsolutePath() + "/zx/file/";
        Variable.CACHE_PATH = new File(context.getCacheDir(), "http").getAbsolutePath();
    }
}
