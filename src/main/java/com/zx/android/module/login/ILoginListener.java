/*
 * Callback base for a login flow: only onLoginSuccess must be implemented, and the failure, cancel
 * and phone-binding callbacks do nothing by default. LoginUtil calls the one that matches the
 * event state and passes the application context.
 */
package com.zx.android.module.login;

import android.content.Context;

/**
 * Description:登陆结果监听
 */
public abstract class ILoginListener {
    /**
     * 订阅资源
     */
    private String subscribeAction;

    public ILoginListener() {
    }

    /**
     * subscribeAction is fixed here; the no-arg constructor leaves it null.
     */
    public ILoginListener(String subscribeAction) {
        this.subscribeAction = subscribeAction;
    }

    public String getSubscribeAction() {
        return subscribeAction;
    }

    /**
     * 登陆成功
     *
     * @param context
     */
    public abstract void onLoginSuccess(Context context);

    /**
     * 登陆失败
     *
     * @param context
     */
    public void onLoginFailure(Context context) {
    }

    /**
     * 登陆取消
     *
     * @param context
     */
    public void onLoginCancel(Context context) {

    }

    /**
     * 绑定手机成功
     *
     * @param context
     */
    public void onBindSuccess(Context context) {

    }
}
