/* Stand-in for Matisse's CaptureStrategy (com.zhihu.android:matisse): where a photo taken goes, shared through which FileProvider. */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
