/* Stand-in for Matisse's CaptureStrategy (com.zhihu.android:matisse): the FileProvider a photo taken is shared through (the
 * stand-in keeps photos in the app's own pictures folder, public or not). */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.authority = authority;
    }
}
