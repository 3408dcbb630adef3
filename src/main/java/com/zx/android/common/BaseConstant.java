/*
 * Declares an empty public class with no constants, fields or methods.
 */
package com.zx.android.common;

public class BaseConstant {
}
