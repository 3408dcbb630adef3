/*
 * Exam requests follow one pattern: the caller's LinkedHashMap goes unchanged to the HttpLoader
 * service method of the same name, and the observable goes to BaseHttpMgr.subscribeAndObserve
 * together with the IHttpResponse. The class keeps no state between calls. Results come back as
 * JsonObject on the main thread, and a missing network surfaces as a NetException in onError.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

public class ExamHttpMgr extends BaseHttpMgr {

    /**
     * Fires a single request; calling it twice sends two requests and yields two sets of
     * callbacks.
     */
    public static void getExam(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getExam(mParams), response);
    }

    public static void getSubject(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getSubject(mParams), response);
    }

    public static void getSecType(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getSecType(mParams), response);
    }

    public static void getSects(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getSects(mParams), response);
    }

    public static void getMakeSubject(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getMakeSubject(mParams), response);
    }

    public static void getExamRecord(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getExamRecord(mParams), response);
    }

    public static void getUserIsDid(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getUserIsDid(mParams), response);
    }

    /**
     * No retry is done here: a failed request ends in the callback's onError, and the parameters
     * are not kept.
     */
    public static void updateUserAnswer(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().updateUserAnswer(mParams), response);
    }

    /**
     * addCloudNote, updateCloudNote, deleteCloudNote and getCloudNotes run as separate
     * subscriptions, so their callbacks need not arrive in the order the calls were made; chain
     * them through onCompleted when one depends on another.
     */
    public static void addCloudNote(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().addCloudNote(mParams), response);
    }

    public static void updateCloudNote(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().updateCloudNote(mParams), response);
    }

    public static void deleteCloudNote(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().deleteCloudNote(mParams), response);
    }

    public static void getCloudNotes(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getCloudNotes(mParams), response);
    }

    public static void updateZanNum(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().updateZanNum(mParams), response);
    }

    public static void insSubjectFeedback(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().insSubjectFeedback(mParams), response);
    }

    /**
     * Like every method in this class, this returns before the server answers, so read the outcome
     * in the IHttpResponse callbacks.
     */
    public static void submitExam(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().submitExam(mParams), response);
    }

}
