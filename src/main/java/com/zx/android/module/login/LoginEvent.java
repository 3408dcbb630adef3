/*
 * Login result event that adds a LOGIN_STATE and an action string to the base message; the state
 * defaults to LOGIN_SUCCESS, and LoginUtil.onLoginEvent switches on it.
 */
package com.zx.android.module.login;

/**
 * Description:登录消息事件
 */
public class LoginEvent extends BaseEvent {
    private LOGIN_STATE state = LOGIN_STATE.LOGIN_SUCCESS;//登陆状态
    public String action;

    public LoginEvent() {
    }

    /**
     * Keeps the default LOGIN_SUCCESS state; use the two-argument form or setState for other
     * outcomes.
     */
    public LoginEvent(String msg) {
        super(msg);
    }

    public LoginEvent(String msg, LOGIN_STATE state) {
        super(msg);
        this.state = state;
    }

    public LOGIN_STATE getState() {
        return state;
    }

    public void setState(LOGIN_STATE state) {
        this.state = state;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    //登录状态
    public enum LOGIN_STATE {
        LOGIN_SUCCESS,//登陆成功
        LOGIN_FLAIL,//登录失败
        LOGIN_CANCEL,//取消登陆
        BIND_SUCCESS//绑定手机号
    }
}
