/*
 * Checks whether a runtime permission is granted to the app, using the application context.
 */
package com.zx.android.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zx.android.BaseApplication;

public class PermissionUtils {
    public static boolean checkSelfPermission(String permission) {
        // Only PERMISSION_GRANTED gives true. A denied permission gives false.
        return ContextCompat.checkSelfPermission(BaseApplication.getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
