/*
 * Static helpers for treating placeholder strings as empty, closing streams with one retry, and
 * hiding or showing the soft keyboard for a view.
 */
package com.zx.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zx.android.log.RLog;

import java.io.Closeable;
import java.io.IOException;

public class Utils {


    /**
     * Returns true for null or a zero-length string, for "null" in any letter case, and for "[]".
     * A string of spaces still counts as non-empty, because TextUtils.isEmpty checks only the
     * length.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || str.equalsIgnoreCase("null") || str.equals("[]");
    }

    /**
     * A null argument is ignored. An IOException from close is logged, and the finally block then
     * tries close once more. A second failure is only logged, so the method never throws an
     * IOException.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            boolean closed = false;
            try {
                closeable.close();
                closed = true;
            } catch (IOException e) {
                RLog.e(e.getMessage());
            } finally {
                // 第一次关闭失败时再尝试关闭一次
                if (!closed && closeable != null) {

                    try {
                        closeable.close();
                    } catch (IOException e) {
                        RLog.e(e.getMessage());
                    }
                }

            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view 目标view
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The InputMethodManager comes from the view's own context, so a view is enough and no
        // Activity reference is needed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only when the input method is active. The window token comes from
        // the application window rather than from the view's own window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     *
     * @param view 目标view
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard only when the input method is active, then toggles it
        // with SHOW_FORCED as a second way of showing it.
        if (imm.isActive()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
    }
}
