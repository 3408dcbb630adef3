/*
 * Defines int event codes numbered 1000 to 1021 with no gaps and no repeats, one per event named
 * in the comment above its field; the class has no state or methods.
 */
package com.zx.android.common;

public class RxConstant {

    //考试配置
    public static final int EXAM_CHOOSE_EXAM = 1000;
    public static final int EXAM_CHOOSE_CONTENT = 1001;


    //科目--互动班考试--考点
    public static final int SUBJECT_CHOOSE_EXAM = 1002;


    //科目 课后练习--精品笔记--录播--直播界面
    public static final int SUBJECT_CHOOSE_CONTENT = 1003;


    public static final int PRACTICE_CHOOSE_PAGE = 1004;
    //获取登录权限之后，响应后操作
    public static final int AUTHORITY_LOGIN_SUCCESS = 1005;



    //理论课程列表中直播详情选择
    public static final int COURSE_VIDEO_CHOOSE = 1006;


    //练习自动跳到下一题
    public static final int PRACTICE_AUTO_NEXT = 1007;

    //关闭修改密码--->返回到登录界面
    public static final int CLOSE_REVISE_PASSWORD_ONE = 1008;

    //周测交卷后发送刷新卡片列表
    public static final int WEEK_EXAM_CARD = 1009;

    //报告返回
    public static final int REPORT_BACK = 1010;

    //我的报告解析查看--填充题卡状态
    public static final int REPORT_LOOK_ANALISIS = 1011;


    //下载管理编辑下载项
    public static final int DOWNLOAD_SELECT = 1012;


    //当前页面
    public static final int CURRENT_PAGE = 1013;

    //删除系统消息
    public static final int DELETE_SYS_MSG = 1014;

    //地址删除，修改刷新地址列表
    public static final int DELETE_ID = 1015;

    //新增地址刷新地址列表
    public static final int ADD_ID = 1016;

    //刷新订单界面
    public static final int REFRESH_ORDER_INFO = 1017;

    //购物车更新删除过程
    public static final int CART_DELETE_UPDATA = 1018;
    //购物车更新面板选择
    public static final int CART_CHOOSE_UPDATA = 1019;
    //购物车更新数目
    public static final int UPDATA_CART_NUM = 1020;
    //更新APK
    public static final int UPDATA_APK = 1021;
}
