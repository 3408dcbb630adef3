/*
 * Static wrappers for account endpoints: login, logout, SMS, registration, user info and two-step
 * password recovery. Each forwards the caller's map to a service method from the HttpLoader
 * singleton and passes the request and the callback to subscribeAndObserve.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

public class LoginHttpMgr extends BaseHttpMgr {

    //登录
    public static void login(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse) {
        // Credentials travel only in the map; this method stores neither them nor the response.
        subscribeAndObserve(HttpLoader.getInstance().getService().login(dataMap), iHttpResponse);
    }

    //登出
    public static void loginOut(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse) {
        subscribeAndObserve(HttpLoader.getInstance().getService().loginOut(dataMap), iHttpResponse);
    }

    //发送验证请求
    public static void sendSms(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse) {
        subscribeAndObserve(HttpLoader.getInstance().getService().sendSms(dataMap), iHttpResponse);
    }

    //注册
    public static void register(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse) {
        subscribeAndObserve(HttpLoader.getInstance().getService().register(dataMap), iHttpResponse);
    }

    //查询用户信息
    public static void getUserInfo(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse) {
        subscribeAndObserve(HttpLoader.getInstance().getService().getUserInfo(dataMap), iHttpResponse);
    }

    //忘记密码帐号检测
    public static void findPwdStep1(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse) {
        // Calls the service method findPasswordOne, so the wrapper's name and the service's name
        // differ.
        subscribeAndObserve(HttpLoader.getInstance().getService().findPasswordOne(dataMap), iHttpResponse);
    }

    //忘记密码，重置密码
    public static void findPwdStep2(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse) {
        // Calls findPasswordTwo. The class keeps no state between the two steps, so anything step
        // one returns that step two needs has to be copied into this map by the caller.
        subscribeAndObserve(HttpLoader.getInstance().getService().findPasswordTwo(dataMap), iHttpResponse);
    }
}
