/*
 * Lists the two player screen modes: a small inline view and full screen.
 */
package com.zx.android.aliyunplayer.widget;

public enum AliyunScreenMode {
    //小模式
    Small,
    //全屏
    Full
}
