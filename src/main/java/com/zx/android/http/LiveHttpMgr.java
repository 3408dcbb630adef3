/*
 * Static wrappers for live-stream endpoints. Each passes the caller's parameter map to the
 * matching service method from the HttpLoader singleton and gives the resulting request and the
 * callback to subscribeAndObserve.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

public class LiveHttpMgr extends BaseHttpMgr{

    //预约直播
    public static void LiveReservation( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        // Calls the service's liveReservation, which starts with a lower-case l; only the
        // wrapper's name starts with a capital letter.
        subscribeAndObserve(HttpLoader.getInstance().getService().liveReservation(dataMap),iHttpResponse);
    }

    /**
     * Forwards the map without adding keys, so every parameter the list endpoint expects comes
     * from the caller.
     */
    public static void liveList(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().liveList(dataMap),iHttpResponse);
    }

    //直播间详情
    public static void liveDetails(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().liveDetails(dataMap),iHttpResponse);
    }

    //点击直播
    public static void playLive(LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().playLive(dataMap),iHttpResponse);
    }

}
