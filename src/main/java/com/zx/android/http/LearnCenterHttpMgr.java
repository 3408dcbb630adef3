/*
 * Wraps learning-center endpoints as static one-line calls. Each method takes the caller's ordered
 * parameter map and a result callback, asks the HttpLoader singleton for its service, calls the
 * matching service method with the map, and hands the returned request and the callback to
 * subscribeAndObserve from BaseHttpMgr. The class holds no fields, so calls share no state and can
 * run in any order. Anything that links two requests, such as an id read from one response and
 * sent in another, travels through the maps the caller builds.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;

import java.util.LinkedHashMap;

/**
 * Every method returns void, so results reach the caller only through the IHttpResponse passed in.
 * That callback is typed to a raw Gson JsonObject, so reading fields out of the reply is left to
 * it.
 */
public class LearnCenterHttpMgr extends BaseHttpMgr{


    /**
     * The LinkedHashMap keeps the caller's insertion order, and the caller's own map object, not a
     * copy made here, is what goes to the service call.
     */
    public static void GetLearnTime( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        // The service is looked up on every call instead of being held in a field, so it is
        // whatever HttpLoader.getInstance() returns at that moment.
        subscribeAndObserve(HttpLoader.getInstance().getService().getLearnTime(dataMap),iHttpResponse);
    }

    public static void statusOfCurrentday( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().statusOfCurrentday(dataMap),iHttpResponse);
    }

    public static void getPunchDetails( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getPunchDetails(dataMap),iHttpResponse);
    }

    public static void getPunchRecord( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getPunchRecord(dataMap),iHttpResponse);
    }

    /**
     * Nothing here removes duplicate calls: calling this twice with the same map builds and
     * submits two separate requests.
     */
    public static void addPunchRecord( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().addPunchRecord(dataMap),iHttpResponse);
    }

    public static void getRecentlyStudy( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getRecentlyStudy(dataMap),iHttpResponse);
    }

    public static void getRecentlySubject( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getRecentlySubject(dataMap),iHttpResponse);
    }

    public static void getCollection( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getCollection(dataMap),iHttpResponse);
    }

    public static void deleteCollection( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().deleteCollection(dataMap),iHttpResponse);
    }
    public static void getErrorSubject( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getErrorSubject(dataMap),iHttpResponse);
    }

    public static void getMyNote( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getMyNote(dataMap),iHttpResponse);
    }

    public static void getMyCourse( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getMyCourse(dataMap),iHttpResponse);
    }

    public static void getMyLive( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getMyLive(dataMap),iHttpResponse);
    }

    public static void weekExam( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().weekExam(dataMap),iHttpResponse);
    }

    public static void weekExercise( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().weekExercise(dataMap),iHttpResponse);
    }

    public static void updateWeekExam( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().updateWeekExam(dataMap),iHttpResponse);
    }

    /**
     * Delegates to the service method spelled getSubjectDetalById, so search for that name when
     * tracing this endpoint's definition.
     */
    public static void getSubjectDetailById( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getSubjectDetalById(dataMap),iHttpResponse);
    }

    /**
     * The service method here is queryCloudnote, with a lower-case n, which differs from this
     * wrapper's name.
     */
    public static void queryCloudNote( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().queryCloudnote(dataMap),iHttpResponse);
    }

    public static void getWeekTranscript( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getWeekTranscript(dataMap),iHttpResponse);
    }
    public static void dayExercise( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().dayExercise(dataMap),iHttpResponse);
    }

    public static void getPunchWeek( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getPunchWeek(dataMap),iHttpResponse);
    }

    /**
     * Like every method in this class, it adds nothing to the map before sending, so the caller
     * has to put in every parameter the endpoint needs.
     */
    public static void consolidateTodayError( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().consolidateTodayError(dataMap),iHttpResponse);
    }

}
