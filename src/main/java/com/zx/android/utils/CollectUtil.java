/*
 * Sends a collect request through CollectHttpMgr, carrying the subject id, the course id, an
 * optional answer and Variable.AGENT_ID. It then turns the reply's JSON code into one of the three
 * ColletListener callbacks, and shows a toast for the two codes that succeed.
 */
package com.zx.android.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.CollectHttpMgr;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashMap;

public class CollectUtil {

    public static void appInsCollSubject(final Context context, final String subjectId, final String courseId, final String userAnswer, final ColletListener listener) {
        // A LinkedHashMap keeps insertion order, so iterating it yields the parameters in the
        // order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("subjectId", subjectId);
        map.put("courseId", courseId);
        // The userAnswer key is added only when StringUtils.isEmpty reports the answer non-empty;
        // otherwise the key is absent from the map.
        if (!StringUtils.isEmpty(userAnswer)) {
            map.put("userAnswer", userAnswer);
        }
        map.put("agentId", Variable.AGENT_ID);
        CollectHttpMgr.appInsCollSubject(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both this path and every reply code other than 11 or 13 end in error(), so the
                // listener must not be null.
                listener.error();
            }

            @Override
            public void onNext(JsonObject t) {
                // Code 11 leads to addSuccess and code 13 to deleteSuccess, each after its toast.
                int code = JsonUtils.getInt(t, "code");
                if (code == 11) {//收藏
                    CustomToast.getInstance(context).showToast("收藏成功");
                    listener.addSuccess();
                } else if (code == 13) {//取消收藏
                    CustomToast.getInstance(context).showToast("取消收藏成功");
                    listener.deleteSuccess();
                } else {
                    listener.error();
                }
            }
        });
    }

    public interface ColletListener {
        void addSuccess();

        void deleteSuccess();

        void error();
    }
}
