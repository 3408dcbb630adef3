/*
 * Declares the server endpoints as a Retrofit interface, which HttpLoader turns into an
 * implementation and exposes through getService(). Most methods are form-encoded POSTs that send a
 * LinkedHashMap of fields and return an Observable of the raw JsonObject. HttpLoader's lenient
 * Gson converter parses that reply. Methods with a relative path resolve against the base URL set
 * in HttpLoader, while methods with a full URL use it as written. getLatestVersion is the one GET
 * and sends query parameters. Two multipart methods upload a single file part.
 */
package com.zx.android.http;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface HttpService {

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/login")
    Observable<JsonObject> login(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("user/study_app/send_sms")
    Observable<JsonObject> sendSms(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("user/study_app/register")
    Observable<JsonObject> register(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询用户信息
     */
    @FormUrlEncoded
    @POST("user/study_app/find_userinfo")
    Observable<JsonObject> getUserInfo(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 课程
     */
    @FormUrlEncoded
    @POST("product/study_app/appCourse")
    Observable<JsonObject> getSubject(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取某个科目课后练习题的章节选择列表
     */
    @FormUrlEncoded
    @POST("product/study_app/appSects")
    Observable<JsonObject> getSects(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 根据科目ID、章节分类查询题目答案的创建者/时间/比率
     */
    @FormUrlEncoded
    @POST("product/study_app/appUserAnser")
    Observable<JsonObject> getUserIsDid(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 更新用户答案
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appUpUserAnswer")
    Observable<JsonObject> updateUserAnswer(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取题目明细
     */
    @FormUrlEncoded
    @POST("product/study_app/appSecType")
    Observable<JsonObject> getSecType(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * Posts form fields to a relative path, so the target moves with the base URL set in
     * HttpLoader, unlike the methods that declare a full URL.
     */
    @FormUrlEncoded
    @POST("product/study_app/appMakeSubject")
    Observable<JsonObject> getMakeSubject(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 根据年/月/日/阶段获取该时间点的所有考试记录列表
     */
    @FormUrlEncoded
    @POST("product/study_app/appLookRecord")
    Observable<JsonObject> getExamRecord(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取指定考试的题目列表
     */
    @FormUrlEncoded
    @POST("product/study_app/appExam")
    Observable<JsonObject> getExam(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 加入答题收藏
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appInsCollSubject")
    Observable<JsonObject> appInsCollSubject(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查看收藏答题列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appLockCollSubject")
    Observable<JsonObject> getCollection(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询错题集
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appErrorSubject")
    Observable<JsonObject> getErrorSubject(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 巩固该错题
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appSubjectInfoByID")
    Observable<JsonObject> consolidateTodayError(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 收藏答题列表批量删除
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appBatchDel")
    Observable<JsonObject> deleteCollection(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询购物车数量
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/queryNumber")
    Observable<JsonObject> queryShoppingNumber(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询本周的成绩单
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getWeekTranscript")
    Observable<JsonObject> getWeekTranscript(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取足迹(最近学习)
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getRecentStudy")
    Observable<JsonObject> getRecentlyStudy(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取足迹(最近学习) 才点进去之后的页面
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/arrivalDetail")
    Observable<JsonObject> getRecentlySubject(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询每种套餐的详细信息
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getPackage_info")
    Observable<JsonObject> getPackageInfo(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询视频播放时间
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getVideoTime")
    Observable<JsonObject> getVideoTime(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 视频播放进度
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/update_video_time")
    Observable<JsonObject> updateVideoTime(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查看课程详细信息(包括具体周次)
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appSubjectDetailById")
    Observable<JsonObject> getSubjectDetalById(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询免费精品课程详情
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/free_Course_details")
    Observable<JsonObject> freeCourseDetail(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询公开课及视频讲座详情
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/boutique_Course_details")
    Observable<JsonObject> qualityCourseDetail(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询支付方式
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/order/study_app/queryPayMethod")
    Observable<JsonObject> queryPayMethod(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询该用户已购买的了课程列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getMyBuyCourses")
    Observable<JsonObject> getMyCourse(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查看直播回放列表/直播详情
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/live_list")
    Observable<JsonObject> liveList(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 我的购买-我的直播
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getMyBuyLive")
    Observable<JsonObject> getMyLive(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 购买直播课
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/playLive")
    Observable<JsonObject> playLive(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 通过订单创建时间查询订单状态
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/status_ofCurrentDay")
    Observable<JsonObject> statusOfCurrentday(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 点击立即支付后调用接口生成订单
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/order/study_app/add_order")
    Observable<JsonObject> addOrder(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 生成支付宝返回的orderStr
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/order/study_app/alipay_orderStr")
    Observable<JsonObject> alipayOrder(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询拼团进度
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/group_schedule")
    Observable<JsonObject> groupSchedule(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 发起拼团
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/initiate_group")
    Observable<JsonObject> initiateGroup(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询拼团列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getGroupList")
    Observable<JsonObject> getGroupList(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 提交考试答案
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appMitSubject")
    Observable<JsonObject> submitExam(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 通过创建订单时的订单号查询订单信息
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appOrderInfo")
    Observable<JsonObject> getOrderInfo(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询订单列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/order/study_app/find_order_list")
    Observable<JsonObject> getOrderList(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取Banner的相关属性
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/market/study_app/query_logo")
    Observable<JsonObject> getLogo(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取所有精品课
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/courseHome")
    Observable<JsonObject> courseHome(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 公开课、视频讲座列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/package_list")
    Observable<JsonObject> getPackageList(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取课程的评论
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getPackageOtherComment")
    Observable<JsonObject> getPackageOtherComment(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询获得讲义相关路径、标题
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getHandoutById")
    Observable<JsonObject> getHandout(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 免费视频专区-每日一练
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/day_exercise")
    Observable<JsonObject> dayExercise(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 免费视频专区-专家直播课
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/liveDetails")
    Observable<JsonObject> liveDetails(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 免费视频专区-课程预约
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/live_reservation")
    Observable<JsonObject> liveReservation(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     *查询课程和专家信息
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/video_player")
    Observable<JsonObject> getCourseVideo(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     *获取系统消息列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getMessageCenterApp")
    Observable<JsonObject> getMessage(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     *获取消息数量
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/getMessageNumApp")
    Observable<JsonObject> getMessageNum(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     *根据消息ID更新消息状态
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/updateMessageStatusApp")
    Observable<JsonObject> updateMessageStatus(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     *根据消息ID逻辑删除消息
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/delectMessageStatusApp")
    Observable<JsonObject> deleteMessage(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 我的每日练习，每周练习，周考等
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/week_list")
    Observable<JsonObject> weekExam(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 更新周考状态
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/updateWeekStatus")
    Observable<JsonObject> updateWeekExam(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 资料下载页面
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/week_exercise")
    Observable<JsonObject> weekExercise(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询是否有最新版本
     */
    @GET("http://h5.study.example:9999/user/study_app/get_latest_version")
    Observable<JsonObject> getLatestVersion(@Query("systemType") String systemType, @Query("agentId") String agentId);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/oneClick_feedback")
    Observable<JsonObject> feedBack(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 通知服务器昵称值发生修改
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/update_userInfo")
    Observable<JsonObject> updateUserInfo(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 上传意见反馈图片
     */
    @Multipart
    @POST("http://h5.study.example:9999/product/sys/feedBackFromDate")
    Observable<JsonObject> uploadFeedBackImg(@Part MultipartBody.Part file);


    /**
     * 修改用户头像
     */
    @Multipart
    @POST("http://h5.study.example:9999/product/sys/fileUp")
    Observable<JsonObject> uploadUserPortrait(@Part MultipartBody.Part file);

    /**
     * 重置密码的第一步
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/find_pwd_step1")
    Observable<JsonObject> findPasswordOne(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 重置密码的第二步
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/find_pwd_step2")
    Observable<JsonObject> findPasswordTwo(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 题目反馈
     */
    @FormUrlEncoded
    @POST("product/study_app/ins_subject_feedback")
    Observable<JsonObject> insSubjectFeedback(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询月/周/学习详情
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/get_punchDetails")
    Observable<JsonObject> getPunchDetails(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 保存当天的时间记录
     */
    @FormUrlEncoded
    @POST("product/study_app/statistical_duration")
    Observable<JsonObject> getLearnTime(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询考勤签到
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product//study_app/get_punchRecord")
    Observable<JsonObject> getPunchRecord(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 考勤的打卡,签到,签退
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/get_punchRecord")
    Observable<JsonObject> getPunchWeek(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 添加课件考勤打卡记录
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/add_punchRecord")
    Observable<JsonObject> addPunchRecord(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询是否存在课程讨论群
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/forthwith_group")
    Observable<JsonObject> forthwithGroup(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 开启智能学习
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/openSmartStudy")
    Observable<JsonObject> openSmartStudy(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 保存用户选择的名师
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/updateChapel")
    Observable<JsonObject> updateChapel(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 根据用户ID和课程id查询该用户所选名师
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/appChapel")
    Observable<JsonObject> getAppChapel(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取用户设置
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/getUserSetting")
    Observable<JsonObject> getUserSetting(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 投放广告
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/market/study_app/queryAdApp")
    Observable<JsonObject> queryAdApp(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 获取我所有笔记
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/query_subject_cloudnote_list")
    Observable<JsonObject> getMyNote(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询笔记详情
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/query_cloudnote_detail")
    Observable<JsonObject> queryCloudnote(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/add_courseComment")
    Observable<JsonObject> addCourseComment(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     *查询已有的课程评论
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/query_commentById")
    Observable<JsonObject> getCourseComment(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/logout")
    Observable<JsonObject> loginOut(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * APP端联系客服
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/user/study_app/contactCustomerService")
    Observable<JsonObject> contactCustomer(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 初始化云笔记
     */
    @FormUrlEncoded
    @POST("product/study_app/addCloudNote")
    Observable<JsonObject> addCloudNote(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 加入购物车功能
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/insShopping")
    Observable<JsonObject> addShopping(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询购物车列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/queryShopping")
    Observable<JsonObject> queryShopping(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 删除购物车中的课程
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/delShopping")
    Observable<JsonObject> deleteShopping(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 增加学习人数
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/add_study_num")
    Observable<JsonObject> addStudyNum(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 更新笔记
     */
    @FormUrlEncoded
    @POST("product/study_app/update_cloudnote")
    Observable<JsonObject> updateCloudNote(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 删除笔记
     */
    @FormUrlEncoded
    @POST("product/study_app/delete_cloudnote")
    Observable<JsonObject> deleteCloudNote(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 用户获取该科目笔记
     */
    @FormUrlEncoded
    @POST("product/study_app/getCloudNote_bySubject")
    Observable<JsonObject> getCloudNotes(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 更新点赞数
     */
    @FormUrlEncoded
    @POST("product/study_app/updateZanNum")
    Observable<JsonObject> updateZanNum(@FieldMap LinkedHashMap<String, String> requestBody);

    /**
     * 查询已购买的所有课程列表
     */
    @FormUrlEncoded
    @POST("http://h5.study.example:9999/product/study_app/queryAllBuyCommodity")
    Observable<JsonObject> getAllBuyCourse(@FieldMap LinkedHashMap<String, String> requestBody);

}
