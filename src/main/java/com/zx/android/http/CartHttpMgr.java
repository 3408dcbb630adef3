/*
 * Each cart method passes the caller's parameter map to the service call of the same name. The
 * JsonObject result comes back through BaseHttpMgr.subscribeAndObserve, so all four share its
 * network check, threading and login filter.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

public class CartHttpMgr extends BaseHttpMgr {

    /**
     * Returns at once; the result, or a NetException, arrives later through response.
     */
    public static void addShopping(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().addShopping(mParams), response);
    }

    public static void queryShoppingNumber(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().queryShoppingNumber(mParams), response);
    }

    public static void queryShopping(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().queryShopping(mParams), response);
    }

    public static void deleteShopping(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().deleteShopping(mParams), response);
    }

}
