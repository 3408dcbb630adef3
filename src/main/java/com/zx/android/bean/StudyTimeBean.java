package com.zx.android.bean;

/** An envelope whose data is one int: today's study minutes (statistical_duration), or 1 = punched today (status_ofCurrentDay). */
public class StudyTimeBean {
    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
