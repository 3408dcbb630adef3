package com.zx.android.common;

/**
 * Process-wide values set at start-up (screen width, storage paths, package name).
 */
public class BaseVariable {
    public static int WIDTH;
    public static String FILE_PATH = "";
    public static String CACHE_PATH = "";
    public static String PACKAGE_NAME = "";
}
