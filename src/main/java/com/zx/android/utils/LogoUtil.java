/*
 * Asks the user service for the agent's logo and watermark, sending only the agent id. The two
 * strings are passed to a listener, which is called only when the answer succeeds and carries a
 * data object.
 */
package com.zx.android.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;

import java.util.LinkedHashMap;

/** Fetches the agent's logo and video watermark (market/study_app/query_logo). */
public class LogoUtil {

    public interface LogoListener {
        /**
         * Each value is "" when the data object lacks that key.
         */
        void callBack(String logo, String watermark);
    }

    public static void getLogoAndWatermark(Context context, final LogoListener listener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        UserHttpMgr.getLogo(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject json) {
                JsonObject data = JsonUtils.getJsonObject(json, "data");
                // The listener is called only when it is not null, the code is 0 and "data" is a
                // JSON object.
                if (listener != null && JsonUtils.isSuccessful(json) && data != null) {
                    listener.callBack(JsonUtils.getString(data, "logo"), JsonUtils.getString(data, "watermark"));
                }
            }
        });
    }
}
