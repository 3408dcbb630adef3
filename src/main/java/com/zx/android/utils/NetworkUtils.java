/*
 * Reports whether the device currently has a connected active network.
 */
package com.zx.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zx.android.BaseApplication;

public class NetworkUtils {
    public static boolean isConnected() {
        Context context = BaseApplication.getApplication();
        // With no application context yet, the answer is "not connected".
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, gives false.
        return info != null && info.isConnected();
    }
}
