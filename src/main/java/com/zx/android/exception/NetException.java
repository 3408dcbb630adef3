/*
 * Checked exception with a fixed message, used to report that no network is available.
 */
package com.zx.android.exception;

/**
 * 无网络
 */
public class NetException extends Exception {
    public NetException() {
        super("网络不可用");
    }
}
