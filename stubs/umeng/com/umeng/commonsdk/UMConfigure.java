// Stand-in for Umeng common SDK (com.umeng.commonsdk.UMConfigure): init only, which starts nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
