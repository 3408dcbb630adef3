package com.zx.android.utils;

import android.view.View;

/** 防止快速重复点击 */
public class AntiShakeUtils {
    private static final long INTERVAL = 500;
    private static final int TAG_KEY = 0x7e000001;

    /** True when the same view was clicked less than INTERVAL ms ago. */
    public static boolean isInvalidClick(View view) {
        if (view == null) return false;
        long now = System.currentTimeMillis();
        Object last = view.getTag(TAG_KEY);
        view.setTag(TAG_KEY, now);
        return last instanceof Long && now - (Long) last < INTERVAL;
    }
}
