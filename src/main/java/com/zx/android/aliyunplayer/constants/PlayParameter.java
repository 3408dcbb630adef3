package com.zx.android.aliyunplayer.constants;

/** The kind ("localSource") and URL of the source last handed to the player. */
public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";
}
