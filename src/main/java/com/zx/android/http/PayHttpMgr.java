/*
 * Static wrappers for order and payment endpoints. Each hands the caller's map to the matching
 * service method from the HttpLoader singleton and passes the request, together with its callback,
 * to subscribeAndObserve.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

public class PayHttpMgr extends BaseHttpMgr{

    //获取订单
    public static void getOrderInfo(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getOrderInfo(dataMap),iHttpResponse);
    }

    //创建订单
    public static void addOrder( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().addOrder(dataMap),iHttpResponse);
    }

    //查询支付方式
    public static void queryPayMethod(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().queryPayMethod(dataMap),iHttpResponse);
    }

    //支付宝支付操作
    public static void alipayOrder(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        // This method does not inspect the reply; whatever it contains is left for the callback to
        // read and act on.
        subscribeAndObserve(HttpLoader.getInstance().getService().alipayOrder(dataMap),iHttpResponse);
    }
}
