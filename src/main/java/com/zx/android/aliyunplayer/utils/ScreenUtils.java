package com.zx.android.aliyunplayer.utils;

import android.content.Context;

/** Screen measures for the player. */
public class ScreenUtils {
    /** the screen's current width in pixels (it changes with the orientation) */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
