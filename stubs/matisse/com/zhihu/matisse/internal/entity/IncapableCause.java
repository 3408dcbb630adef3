/* Stand-in for Matisse's IncapableCause (com.zhihu.android:matisse): why a picked item is refused. */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
}
