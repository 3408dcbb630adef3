package com.zx.android.bean;

/** The backend's envelope {code (0 = ok), msg, data}. */
public class ResultBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
