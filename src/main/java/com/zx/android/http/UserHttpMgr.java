/*
 * Static wrappers for user-centre endpoints. Most forward the caller's parameter map to the
 * matching service method from the HttpLoader singleton. The two upload methods instead wrap a
 * File as a multipart part named "file", and getLatestVersion builds its own arguments from a
 * literal and Variable.AGENT_ID. In every case the service's request and the callback go to
 * subscribeAndObserve from BaseHttpMgr, and the class keeps no state between calls.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserHttpMgr extends BaseHttpMgr{

    //个人中心修改用户信息
    public static void updateUserInfo( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        // The caller's map is passed on as the request parameters, with no validation and no keys
        // added here.
        subscribeAndObserve(HttpLoader.getInstance().getService().updateUserInfo(dataMap),iHttpResponse);
    }

    //修改头像
    public static void uploadUserPortrait( File file, final IHttpResponse<JsonObject> iHttpResponse){
        // OkHttp's file body reads the file only when the request body is written, so this line
        // does not detect a missing or unreadable file; that shows up only at send time.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part's form field is named "file", and its filename is just the file's own name,
        // without its directory path.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        subscribeAndObserve(HttpLoader.getInstance().getService().uploadUserPortrait(body),iHttpResponse);
    }

    //意见反馈
    public static void feedBack( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().feedBack(dataMap),iHttpResponse);
    }

    //上传反馈图片
    public static void uploadFeedBackImg( File file, final IHttpResponse<JsonObject> iHttpResponse){
        // Same multipart construction as uploadUserPortrait, so a change to the field name or
        // media type has to be made in both places.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        subscribeAndObserve(HttpLoader.getInstance().getService().uploadFeedBackImg(body),iHttpResponse);
    }
    //获取未读消息数量
    public static void getMessageNum( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getMessageNum(dataMap),iHttpResponse);
    }
    //修改消息状态
    public static void updateMessageStatus( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().updateMessageStatus(dataMap),iHttpResponse);
    }

    //删除消息
    public static void deleteMessage( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        // Nothing here checks the map before sending, so an empty map still produces a request.
        subscribeAndObserve(HttpLoader.getInstance().getService().deleteMessage(dataMap),iHttpResponse);
    }

    //查询信息列表
    public static void getMessage( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getMessage(dataMap),iHttpResponse);
    }

    //查询订单列表
    public static void getOrderList( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getOrderList(dataMap),iHttpResponse);
    }

    //获取logo
    public static void getLogo( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getLogo(dataMap),iHttpResponse);
    }

    //通讯录/群列表
    public static void getGroupList( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getGroupList(dataMap),iHttpResponse);
    }
    //个人中心数据(设置)
    public static void getUserSetting( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getUserSetting(dataMap),iHttpResponse);
    }

    //更改已学教堂
    public static void updateChapel( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().updateChapel(dataMap),iHttpResponse);
    }

    //开启智能学习
    public static void openSmartStudy( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().openSmartStudy(dataMap),iHttpResponse);
    }

    //我的教室
    public static void groupSchedule( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().groupSchedule(dataMap),iHttpResponse);
    }


    public static void getAllBuyCourse( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().getAllBuyCourse(dataMap),iHttpResponse);
    }

    public static void getLatestVersion(final IHttpResponse<JsonObject> iHttpResponse){
        // Takes no caller map: the two arguments are always the literal "1" and Variable.AGENT_ID,
        // so the caller cannot vary them.
        subscribeAndObserve(HttpLoader.getInstance().getService().getLatestVersion("1",Variable.AGENT_ID),iHttpResponse);
    }

    /**
     * Like the map-based methods above, it adds no keys of its own, so the caller supplies every
     * parameter.
     */
    public static void contactCustomer( LinkedHashMap<String, String> dataMap, final IHttpResponse<JsonObject> iHttpResponse){
        subscribeAndObserve(HttpLoader.getInstance().getService().contactCustomer(dataMap),iHttpResponse);
    }

}
