/*
 * Each course method is a one-line wrapper: the caller's LinkedHashMap goes unchanged to the
 * HttpLoader service method of the same name, and the returned observable goes to
 * BaseHttpMgr.subscribeAndObserve with the IHttpResponse. No state is held here, and the service
 * is looked up anew on every call. The request runs on the IO scheduler, and onNext, onError and
 * onCompleted reach the callback on the main thread.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

public class CourseHttpMgr extends BaseHttpMgr {

    /**
     * Nothing is returned; with no network, the callback gets a NetException before this method
     * returns.
     */
    public static void queryAdApp(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().queryAdApp(mParams), response);
    }

    public static void courseHome(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().courseHome(mParams), response);
    }

    /**
     * The parameter map is handed on as given; a LinkedHashMap keeps the order in which its keys
     * were put.
     */
    public static void addStudyNum(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().addStudyNum(mParams), response);
    }

    public static void freeCourseDetail(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().freeCourseDetail(mParams), response);
    }

    public static void qualityCourseDetail(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().qualityCourseDetail(mParams), response);
    }

    public static void getCourseVideo(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getCourseVideo(mParams), response);
    }

    public static void getCourseComment(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getCourseComment(mParams), response);
    }

    public static void getHandout(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getHandout(mParams), response);
    }

    /**
     * Calls here are independent subscriptions. If addCourseComment and then getCourseComment are
     * started back to back, their callbacks can arrive in either order, so start the second from
     * the first's onCompleted when order matters.
     */
    public static void addCourseComment(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().addCourseComment(mParams), response);
    }

    public static void getVideoTime(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getVideoTime(mParams), response);
    }

    /**
     * updateVideoTime and getVideoTime share no state in this class, so a read started before an
     * update finishes is not held back until the update is done.
     */
    public static void updateVideoTime(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().updateVideoTime(mParams), response);
    }

    public static void getPackageList(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getPackageList(mParams), response);
    }

    public static void getPackageInfo(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getPackageInfo(mParams), response);
    }

    public static void getPackageOtherComment(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getPackageOtherComment(mParams), response);
    }

    /**
     * A response for which JsonUtils.isNeedLogin is true never reaches onNext, so code that reacts
     * to this call should not wait on onNext alone.
     */
    public static void initiateGroup(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().initiateGroup(mParams), response);
    }

    public static void forthwithGroup(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().forthwithGroup(mParams), response);
    }

    public static void getAppChapel(LinkedHashMap<String, String> mParams, IHttpResponse<JsonObject> response){
        subscribeAndObserve(HttpLoader.getInstance().getService().getAppChapel(mParams), response);
    }

}
