/*
 * Singleton that holds one pending ILoginListener across calls. goLogin stores the listener and
 * opens the login screen through Go2Util. onLoginEvent later throttles incoming events, calls the
 * listener method that matches the event state with the application context, then clears the
 * listener. A listener therefore fires only if goLogin ran before the event. post only forwards an
 * event to RxBus.
 */
package com.zx.android.module.login;

import android.content.Context;

import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.Go2Util;

import io.reactivex.disposables.Disposable;

/**
 * Description:登录工具
 */
public class LoginUtil {
    private static LoginUtil instance;
    private Context context;
    private static ILoginListener listener;
    private boolean unregister;
    private static long lastEventTime = 0;//最后一次收到登录事件的时间

    private LoginUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the singleton lazily without synchronization; later calls ignore their context,
     * since the stored one is already the application context.
     */
    public static LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    /**
     *
     * 设置反注册
     *
     */
    public void setUnregister(boolean unregister) {
        this.unregister = unregister;
    }

    /**
     * 解绑
     */
    public void unregister(Disposable disposable) {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void register(Object context) {

    }

    public boolean needCallback() {
        return true;
    }

    public void post(LoginEvent event) {
        RxBus.getDefault().post(event);
    }

    public void onLoginEvent(LoginEvent event) {
        onLoginEvent(event, null);
    }

    /**
     * 距上次事件不足2秒的事件直接返回，否则记录本次时间并继续处理
     *
     * @param event
     * @param object
     */
    public void onLoginEvent(LoginEvent event, Object object) {
        // Events less than two whole seconds after the last accepted one are dropped and leave the
        // listener in place. Integer division turns a 1,999 ms gap into 1, which is dropped, while
        // 2,000 ms gives 2 and passes. The first event passes because lastEventTime starts at 0.
        long current = System.currentTimeMillis();
        if ((current - lastEventTime) / 1000 < 2) {//小于2秒
            return;
        }
        lastEventTime = current;
        if (event.getState() == LoginEvent.LOGIN_STATE.LOGIN_SUCCESS) {
            // Every accepted success also goes out on RxBus as key 1005, even when no listener is
            // set.
            RxBus.getDefault().post(RxBean.instance(1005, null));
        }

        switch (event.getState()) {
            case LOGIN_CANCEL://取消登陆
                if (null != listener) {
                    listener.onLoginCancel(context);
                }
                break;

            case LOGIN_SUCCESS://登陆成功
                if (null != listener) {
                    listener.onLoginSuccess(context);
                }
                break;

            case LOGIN_FLAIL://登录失败
                if (null != listener) {
                    listener.onLoginFailure(context);
                }
                break;

            // Reached for BIND_SUCCESS, the only state not listed above.
            default://绑定手机号
                if (null != listener) {
                    listener.onBindSuccess(context);
                }
                break;
        }

        // Clearing after dispatch makes each listener one-shot; a new goLogin is needed for the
        // next result.
        if (null != listener) {
            listener = null;
        }

    }

    public void goLogin(String action, ILoginListener listener) {
        this.listener = listener;
        Go2Util.goLoginActivity(context, action);
    }
}
