/*
 * Holds mutable public static values shared across the process, such as the database file name and
 * device type; any class may overwrite them.
 */
package com.zx.android.common;

public class Variable extends BaseVariable{
    public static String HGRefreshStyle = "0";
    //用户token
    public static String USER_TOKEN = "";
    public static String DATABASE_NAME_BASE = "base.sqlite";
    public static String DEVICE_TYPE = "Android";
    public static String AGENT_ID = "YOUR_AGENT_ID";
    public static String USER_PHONE = "";
    public static String USER_NAME = "";
}
