/*
 * Sends the caller's parameters to the service's appInsCollSubject call and delivers the
 * JsonObject result through BaseHttpMgr.subscribeAndObserve.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

public class CollectHttpMgr extends BaseHttpMgr{

    public static void appInsCollSubject(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().appInsCollSubject(mParams), response);
    }

}
