/*
 * Plain event payload carrying one optional text message, which LoginEvent extends with a login
 * state.
 */
package com.zx.android.module.login;

/**
 * Description:消息基类
 */
public class BaseEvent {
    private String msg;//消息

    public BaseEvent() {
    }

    public BaseEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
