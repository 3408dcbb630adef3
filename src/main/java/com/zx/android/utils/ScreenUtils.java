/*
 * Stores the display width in pixels in the shared Variable.WIDTH.
 */
package com.zx.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zx.android.common.Variable;

public class ScreenUtils {
    public static void initScreenProperties(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only the width is saved. The height is not read here.
        Variable.WIDTH = dm.widthPixels;
    }
}
