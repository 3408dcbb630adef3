/*
 * Collects compile-time constants: String keys and values under the request, network and business
 * headings, then small int codes for course type, live limit, exam group action, week-exam state,
 * display mode, report state and exercise source. The class has no state or methods, and callers
 * read the fields directly. Each field is a static final literal, so its value is copied into the
 * classes that use it, and a changed value takes effect only after those classes are rebuilt.
 */
package com.zx.android.common;

public class Constants {

    /***----请求参数----***/
    public static final String ACTION = "action";
    public static final String DATA = "data";
    public static final String EXTRA = "extra";
    public static final String LIST_ID = "list_id";
    public static final String LOGO = "logo";
    public static final String WATERMARK = "watermark";
    public static final String TITLE = "title";
    public static final String COMMODITY_ID = "commodityId";
    public static final String ALIPAY = "aliPay";
    public static final String ALIPAYQR = "aliPayUrl";
    public static final String WECHAT = "weChatPay";
    public static final String WECHATQR = "weChatPayUrl";
    public static final String BANKPAY = "bankPay";
    public static final String ORDER_MODELS = "orderModels";
    public static final String ORDER_NUMBER = "orderNumber";
    /**
     * Its text matches the name of Variable.USER_TOKEN, but this field holds only the key text,
     * while the field in Variable holds a mutable value.
     */
    public static final String USER_TOKEN = "USER_TOKEN";

    public static final String LOGIN_EDGE_OUT = "login_edge_out";
    public static final String LOGIN_EDGE_OUT_MSG = "login_edge_out_msg";
    public static final String VERSION_UPDATE_IGNORE = "VERSION_UPDATE_IGNORE";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String IS_AUTH = "is_auth";
    public static final String LIVE_CLASSID = "live_classid";
    public static final String LIVE_ID = "live_id";
    public static final String CHOOSE_EXAM = "choose_exam";
    public static final String DOWNLOAD_IMG = "download_img";
    public static final String ORDER_TYPE = "order_type";
    public static final String PRICE = "price";
    public static final String ID = "id";
    /**
     * The constant name and its text differ, so a search for this key must use the text api.
     */
    public static final String IS_EXAM = "api";

    //通用参数设置
    public static final String COURSE_TYPE = "course_type";
    public static final String COURSE_NAME = "course_name";
    public static final String SUBJECT_ID = "subject_id";
    public static final String SUBJECT_NAME = "subject_name";
    public static final String IS_FIRST_REPORT = "first_report";

    /***----网络参数----***/

    public static final String IS_USE_4G = "IS_USE_4G";

    /***-----业务参数-----**/

    public static final String COURSE_ID = "courseId";
    public static final String WEEKINFO_ID = "weekinfoid";
    public static final String SID = "sId";
    public static final String SH_ID = "shId";
    /**
     * Live states are Strings, not ints, so comparing them needs equals, and an int status must be
     * turned into text first.
     */
    public static final String LIVE_FINISH = "3";//已结束
    public static final String NO_LIVE = "1";//未开始
    public static final String LIVING = "2";//正在直播


    //课程类型
    public static final int COURSE_TYPE_FREE = 1;
    public static final int COURSE_TYPE_QUALITY = 2;
    public static final int COURSE_TYPE_RECOMMEND = 3;

    //直播课程限制类型
    public static final int LIVE_TYPE_CHARGE = 1;
    public static final int LIVE_TYPE_FREE = 2;

    //考试成员加入群组
    public static final int JOIN_GROUP = 2;  //加入考试群
    public static final int OPEN_GROUP = 3;  //建立考试群
    public static final int IN_GROUP = 1;   //进入考试群

    //周测是否已考
    public static final int NO_EXAM = 2;
    public static final int IS_WEEK_EXAM = 1;

    //组名称
    public static final String GROUP_TYPE = "GROUP_TYPE";
    public static final String GROUP_INFO = "group_info";

    //学习模式
    public static final String STUDY_MODE = "STUDY_MODE";
    public static final String STUDY_MODE_PRACTICE = "STUDY_MODE_PRACTICE"; //章节练习模式
    public static final String STUDY_MODE_INTELLIGENCE = "STUDY_MODE_INTELLIGENCE"; //智能练习模式
    public static final String STUDY_MODE_FREEDOM = "STUDY_MODE_FREEDOM"; //自由组卷模式
    public static final String STUDY_MODE_IS_SETTING = "STUDY_MODE_IS_SETTING"; //是否进入设置界面


    //题目展示模式
    public static final String TYPE_MODE = "type_mode";
    /**
     * Display modes start at 0, unlike the other int groups here, which start at 1 or higher.
     */
    public static final int TYPE_PRACTICE = 0;
    public static final int TYPE_EXAM = 1;
    public static final int TYPE_BROWSE = 2;

    //报告情况
    public static final int FIRST_SUBMIT_REPORT = 1;
    public static final int NO_FIRST_SUBMIT_REPORT = 2;


    //每日一练来源
    public static final int DAY_EXERCISE = 4;
    public static final int REPEAT_EXRECISE = 3;
    public static final int MY_NOTE = 5; //我的笔记
    //随堂练习来源
    public static final int PRACTICE_ON_CLASS = 6;
}
