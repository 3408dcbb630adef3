/*
 * Holds the server addresses used by the HTTP layer as static strings, and nothing else. Two forms
 * sit side by side: most constants are full URLs that repeat the BASE_URL text as their prefix,
 * while others, such as REGISTER, GET_EXAM and the cloud note paths, hold only a path with no
 * scheme or host. Code that reads a constant must know which form it gets, since a path alone is
 * not a usable address.
 */
package com.zx.android.http;

/**
 * The class has only fields and no methods. Every field except IMG_URL is final with a literal
 * value, so each is a compile-time constant that javac copies into the classes that read it, and
 * changing one means rebuilding those classes.
 */
public class HttpConstant {
    /**
     * BASE_URL ends with a slash, and the relative paths below start without one, so plain
     * concatenation joins them with exactly one slash. For example, BASE_URL followed by GET_EXAM
     * gives host, port, then product/study_app/appExam, the same shape as the full URLs. The full
     * URLs copy this prefix rather than build on it, so moving the server means editing BASE_URL
     * and each full URL except IMG_URL.
     */
    public static final String BASE_URL = "http://api.example:9999/";

    /**
     * Not final, so it can be reassigned while the app runs, and readers see the current value
     * instead of an inlined copy. It points at a different host from BASE_URL and also ends with a
     * slash, ready for a file name to be appended.
     */
    public static String IMG_URL = "http://img.example/questionIMG/";

    /**
     * 登录
     */
    public static final String LOGIN_URL = "http://api.example:9999/user/study_app/login";

    /**
     * 退出登录
     */
    public static final String LOGIN_OUT_URL = "http://api.example:9999/user/study_app/logout";

    /**
     * 更新用户信息
     */
    public static final String UPDATE_USERINFO = "http://api.example:9999/user/study_app/update_userInfo";

    /**
     * 注册
     */
    public static final String REGISTER = "user/study_app/register";

    /**
     * 获取验证码
     */
    public static final String SEND_SMS_URL = "user/study_app/send_sms";

    /**
     * 忘记密码第一步
     */
    public static final String Finf_PWD_STEP1 = "http://api.example:9999/user/study_app/find_pwd_step1";

    /**
     * 忘记密码第二步
     */
    public static final String Find_Pwd_STEP2 = "http://api.example:9999/user/study_app/find_pwd_step2";

    /**
     * 联系客服
     */
    public static final String CONTACT_CUSTOMER = "http://api.example:9999/user/study_app/contactCustomerService";

    /**
     * 获取用户信息
     */
    public static final String GET_USERINFO = "user/study_app/find_userinfo";

    /**
     * 获取已购课程
     */
    public static final String GET_MY_COURSE = "http://api.example:9999/product/study_app/getMyBuyCourses";

    /**
     * 获取已购直播课程
     */
    public static final String GET_MY_LIVE = "http://api.example:9999/product/study_app/getMyBuyLive";

    /**
     * 获取广告
     */
    public static final String QUERY_AD_APP = "http://api.example:9999/market/study_app/queryAdApp";

    /**
     * 课程首页
     */
    public static final String COURSE_HOME = "http://api.example:9999/product/study_app/courseHome";

    /**
     * 免费课程详情
     */
    public static final String FREE_COURSE_DETAIL = "http://api.example:9999/product/study_app/free_Course_details";

    /**
     * 精品课程详情
     */
    public static final String QUALITY_COURSE_DETAIL = "http://api.example:9999/product/study_app/boutique_Course_details";

    /**
     * 获取已购商品
     */
    public static final String GET_ALL_BUY_COURSE = "http://api.example:9999/product/study_app/queryAllBuyCommodity";

	/**
     * 查询错题
     */
    public static final String GET_ERROR_SUBJECT = "http://api.example:9999/product/study_app/appErrorSubject";

    /**
     * 增加学习次数
     */
    public static final String ADD_STUDY_NUM = "http://api.example:9999/product/study_app/add_study_num";

    /**
     * 增加收藏题目
     */
    public static final String INS_COLLECT_SUBJECT = "http://api.example:9999/product/study_app/appInsCollSubject";

    /**
     * 获取收藏题目
     */
    public static final String GET_COLLECTION = "http://api.example:9999/product/study_app/appLockCollSubject";

    /**
     * 获取消息
     */
    public static final String GET_MESSAGE = "http://api.example:9999/product/study_app/getMessageCenterApp";

    /**
     * 未读消息数量
     */
    public static final String GET_MESSAGE_NUM = "http://api.example:9999/product/study_app/getMessageNumApp";

    /**
     * 更改消息状态
     */
    public static final String UPDATE_MESSAGE_STATUS = "http://api.example:9999/product/study_app/updateMessageStatusApp";

    /**
     * 删除消息
     */
    public static final String DELETE_MESSAGE = "http://api.example:9999/product/study_app/delectMessageStatusApp";

    /**
     * 批量删除收藏
     */
    public static final String DELETE_COLLECTION = "http://api.example:9999/product/study_app/appBatchDel";

    /**
     * 每日一练
     */
    public static final String DAY_EXERCISE = "http://api.example:9999/product/study_app/day_exercise";

    /**
     * 获取课程视频信息
     */
    public static final String GET_COURSE_VIDEO = "http://api.example:9999/product/study_app/video_player";

    /**
     * 获取课程评论
     */
    public static final String GET_COURSE_COMMENT = "http://api.example:9999/product/study_app/query_commentById";

    /**
     * 获得课程讲义
     */
    public static final String GET_HANDOUT = "http://api.example:9999/product/study_app/getHandoutById";

    /**
     * 添加课程评论
     */
    public static final String ADD_COURSE_COMMENT = "http://api.example:9999/product/study_app/add_courseComment";

    /**
     * A full URL whose path sits under product/study_app, the same segment that most course and
     * exam entries share.
     */
    public static final String RECENTLY_SUBJECT = "http://api.example:9999/product/study_app/arrivalDetail";

    /**
     * 获取当天每日一练的状态
     */
    public static final String STATUS_OF_CURRENTDAY = "http://api.example:9999/product/study_app/status_ofCurrentDay";

    /**
     * 周练
     */
    public static final String WEEK_EXERCISE = "http://api.example:9999/product/study_app/week_exercise";

    /**
     * 巩固今日错题
     */
    public static final String CONSOLIDATE_TODAY_ERROR = "http://api.example:9999/product/study_app/appSubjectInfoByID";

    /**
     * 获取考试
     */
    public static final String GET_EXAM = "product/study_app/appExam";

    /**
     * 获取大章节
     */
    public static final String GET_SECTYPE = "product/study_app/appSecType";

    /**
     * 获取小节
     */
    public static final String GET_SECTS = "product/study_app/appSects";

    /**
     * 获取课程
     */
    public static final String GET_SUBJECT = "product/study_app/appCourse";

    /**
     * 获取做题试卷的详细信息
     */
    public static final String GET_MAKE_SUBJECT = "product/study_app/appMakeSubject";

    /**
     * 查询考试记录
     */
    public static final String GET_EXAM_RECORD = "product/study_app/appLookRecord";

    /**
     * 查询用户是否做过试题
     */
    public static final String GET_USER_IS_DID = "product/study_app/appUserAnser";

    /**
     * 用户做题记录
     */
    public static final String UPDATE_USER_ANSWER = "http://api.example:9999/product/study_app/appUpUserAnswer";

    /**
     * 上传地址
     */
    public static final String PHOTO_UP = "http://api.example:9999/product/sys/fileUp";

    /**
     * ADD_PUNCH_RECORD, GET_PUNCH_WEEK and GET_PUNCH_RECORD carry no doc comment; all three are
     * full URLs under the product service prefix.
     */
    public static final String ADD_PUNCH_RECORD = "http://api.example:9999/product/study_app/add_punchRecord";

    /**
     * Has the same final segment as GET_PUNCH_RECORD further down, yet the two are separate
     * constants, so editing one leaves the other as it was.
     */
    public static final String GET_PUNCH_WEEK = "http://api.example:9999/product/study_app/get_punchRecord";

    /**
     * 更新周练状态
     */
    public static final String UPDATE_WEEK_EXAM = "http://api.example:9999/product/study_app/updateWeekStatus";

    /**
     * As a full URL it is used as is, not joined to BASE_URL.
     */
    public static final String GET_PUNCH_RECORD = "http://api.example:9999/product//study_app/get_punchRecord";

    /**
     * 添加云笔记
     */
    public static final String ADD_CLOUD_NOTE = "product/study_app/addCloudNote";

    /**
     * 修改云笔记
     */
    public static final String UPDATE_CLOUD_NOTE = "product/study_app/update_cloudnote";

    /**
     * 删除云笔记
     */
    public static final String DELETE_CLOUD_NOTE = "product/study_app/delete_cloudnote";

    /**
     * 获取云笔记
     */
    public static final String GET_CLOUD_NOTES = "product/study_app/getCloudNote_bySubject";

    /**
     * 获取用户的笔记列表
     */
    public static final String GET_MY_NOTE = "http://api.example:9999/product/study_app/query_subject_cloudnote_list";

    /**
     * 根据ID获取题目详情
     */
    public static final String GET_SUBJECT_DETAIL_BY_ID = "http://api.example:9999/product/study_app/appSubjectDetailById";

    /**
     * 开通智能学习
     */
    public static final String OPEN_SMART_STUDY = "http://api.example:9999/user/study_app/openSmartStudy";

    /**
     * 获取用户设置
     */
    public static final String GET_USER_SETTING = "http://api.example:9999/user/study_app/getUserSetting";

    /**
     * 查询新版本
     */
    public static final String GET_LATEST_VERSION = "http://api.example:9999/user/study_app/get_latest_version";

    /**
     * 反馈意见
     */
    public static final String FEED_BACK = "http://api.example:9999/user/study_app/oneClick_feedback";

    /**
     * 反馈意见带图片
     */
    public static final String FEED_BACK_IMG = "http://api.example:9999/product/sys/feedBackFromDate";

    /**
     * 题目反馈
     */
    public static final String INS_SUBJECT_FEEDBACK = "product/study_app/ins_subject_feedback";

    /**
     * 更新点赞数
     */
    public static final String UPDATE_ZAN_NUM = "product/study_app/updateZanNum";

    /**
     * 提交成绩
     */
    public static final String SUBMIT_EXAM = "http://api.example:9999/product/study_app/appMitSubject";

    /**
     * 获取启动页广告
     */
    public static final String GET_LOGO = "http://api.example:9999/market/study_app/query_logo";

    /**
     * 获取最近学习情况
     */
    public static final String GET_RECENTLY_STUDY = "http://api.example:9999/product/study_app/getRecentStudy";

    /**
     * 提交订单
     */
    public static final String ADD_ORDER = "http://api.example:9999/order/study_app/add_order";

    /**
     * 获取订单信息
     */
    public static final String GET_ORDER_INFO = "http://api.example:9999/product/study_app/appOrderInfo";

    /**
     * 获取订单列表
     */
    public static final String GET_ORDER_LIST = "http://api.example:9999/order/study_app/find_order_list";

    /**
     * 获取周练
     */
    public static final String WEEK_EXAM = "http://api.example:9999/product/study_app/week_list";

    /**
     * 支付宝交易
     */
    public static final String ALIPAY_ORDER = "http://api.example:9999/order/study_app/alipay_orderStr";

    /**
     * 获取支付方式
     */
    public static final String QUERY_PAY_METHOD = "http://api.example:9999/order/study_app/queryPayMethod";

    /**
     * 添加购物车
     */
    public static final String ADD_SHOPPING = "http://api.example:9999/product/study_app/insShopping";

    /**
     * 查询购物车数量
     */
    public static final String QUERY_SHOPPING_NUM = "http://api.example:9999/product/study_app/queryNumber";

    /**
     * 查询购物车商品
     */
    public static final String QUERY_SHOPPING = "http://api.example:9999/product/study_app/queryShopping";

    /**
     * 删除购物车商品
     */
    public static final String DELETE_SHOPPING = "http://api.example:9999/product/study_app/delShopping";


    /**
     * 获取直播列表
     */
    public static final String LIVE_LIST = "http://api.example:9999/product/study_app/live_list";

    /**
     * 获取直播详情
     */
    public static final String LIVE_DETAILS = "http://api.example:9999/product/study_app/liveDetails";

    /**
     * 直播预约
     */
    public static final String LIVE_RESERVATION = "http://api.example:9999/product/study_app/live_reservation";

    /**
     * 播放直播
     */
    public static final String PLAY_LIVE = "http://api.example:9999/product/study_app/playLive";

    /**
     * 获取学习时间统计数据
     */
    public static final String GET_STATISTICAL_DURATION = "product/study_app/statistical_duration";

    /**
     * 获取视频观看时间
     */
    public static final String GET_VIDEO_TIME = "http://api.example:9999/product/study_app/getVideoTime";

    /**
     * 更新视频观看时间
     */
    public static final String UPDATE_VIDEO_TIME = "http://api.example:9999/product/study_app/update_video_time";

    /**
     * 查询套餐列表
     */
    public static final String GET_PACKAGE_LIST = "http://api.example:9999/product/study_app/package_list";

    /**
     * 获取套餐基本信息
     */
    public static final String GET_PACKAGE_INFO = "http://api.example:9999/product/study_app/getPackage_info";

    /**
     * 发起拼团
     */
    public static final String INITIATE_GROUP = "http://api.example:9999/product/study_app/initiate_group";

    /**
     * 立即拼团
     */
    public static final String FORTHWITH_GROUP = "http://api.example:9999/product/study_app/forthwith_group";

    /**
     * 获取拼团列表
     */
    public static final String GET_GROUP_LIST = "http://api.example:9999/product/study_app/getGroupList";

    /**
     * 拼团进度
     */
    public static final String GROUP_SCHEDULE = "http://api.example:9999/product/study_app/group_schedule";

    /**
     * 获取套餐评论
     */
    public static final String GET_PACKAGE_OTHER_COMMENT = "http://api.example:9999/product/study_app/getPackageOtherComment";

    /**
     * 获取周表信息
     */
    public static final String GET_WEEK_TRANSCRIPT = "http://api.example:9999/product/study_app/getWeekTranscript";

    /**
     * 查询工作室信息
     */
    public static final String GET_APP_CHAPEL = "http://api.example:9999/product/study_app/appChapel";

    /**
     * 更新工作室信息
     */
    public static final String UPDATE_CHAPEL = "http://api.example:9999/user/study_app/updateChapel";
}
