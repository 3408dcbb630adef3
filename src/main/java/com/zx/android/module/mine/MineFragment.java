package com.zx.android.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.LazyFragment;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.UserBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.download.FileDownloadService;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.exam.activity.ChooseExamActivity;
import com.zx.android.module.login.activity.LoginActivity;
import com.zx.android.module.mine.activity.AllCourseActivity;
import com.zx.android.module.mine.activity.DownloadFormActivity;
import com.zx.android.module.mine.activity.MessageActivity;
import com.zx.android.module.mine.activity.MyFormActivity;
import com.zx.android.module.mine.activity.MyGroupBookingActivity;
import com.zx.android.module.mine.activity.ProblemFeedbackActivity;
import com.zx.android.module.mine.activity.SettingActivity;
import com.zx.android.module.mine.activity.UserInfoUpdataActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.SharedUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.roundedimageview.RoundedImageView;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashMap;
import java.util.List;

public class MineFragment extends LazyFragment {

    private TextView userAddrText;
    private TextView userNameText;
    private RoundedImageView userAvatar;
    private RelativeLayout msgView;
    private RelativeLayout groupView;
    private RelativeLayout formView;
    private TextView msgText;
    private TextView groupText;
    private TextView formText;
    private RelativeLayout downloadView;
    private RelativeLayout questionView;
    private RelativeLayout settingView;
    private RelativeLayout allCourseView;
    private RelativeLayout contactCustomerView;
    private ImageView userUpdateIcon;
    private TextView chooseExamButton;
    private TextView chooseExamText;
    private TextView userExitText;
    private View msgUnreadSign;
    private View groupUnreadSign;
    private View formUnreadSign;

    public static MineFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshLoginState();
        }
    }

    @Override
    protected void initViews() {
        userUpdateIcon = (ImageView) findViewById(R.id.mine_home_user_updata);
        userAddrText = (TextView) findViewById(R.id.mine_home_user_addr);
        chooseExamButton = (TextView) findViewById(R.id.mine_home_choose_exam);
        chooseExamText = (TextView) findViewById(R.id.mine_home_choose_exam_tv);
        userAvatar = (RoundedImageView) findViewById(R.id.mine_home_user_avater);
        userNameText = (TextView) findViewById(R.id.mine_home_user_name);

        msgView = (RelativeLayout) findViewById(R.id.mine_home_msg_view);
        msgText = (TextView) findViewById(R.id.mine_home_msg_tv);
        msgUnreadSign = findViewById(R.id.mine_home_msg_unread_sign);

        groupView = (RelativeLayout) findViewById(R.id.mine_home_group_view);
        groupText = (TextView) findViewById(R.id.mine_home_group_tv);
        groupUnreadSign = findViewById(R.id.mine_home_group_unread_sign);

        formView = (RelativeLayout) findViewById(R.id.mine_home_form_view);
        formText = (TextView) findViewById(R.id.mine_home_form_tv);
        formUnreadSign = findViewById(R.id.mine_home_form_unread_sign);

        downloadView = (RelativeLayout) findViewById(R.id.mine_home_download_view);
        questionView = (RelativeLayout) findViewById(R.id.mine_home_question_view);
        settingView = (RelativeLayout) findViewById(R.id.mine_home_setting_view);
        userExitText = (TextView) findViewById(R.id.mine_home_user_exit);
        allCourseView = (RelativeLayout) findViewById(R.id.mine_home_all_course_view);
        contactCustomerView = (RelativeLayout) findViewById(R.id.mine_home_contact_customer_view);
    }

    @Override
    protected void initListeners() {
        userUpdateIcon.setOnClickListener(this);
        chooseExamButton.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        msgView.setOnClickListener(this);
        groupView.setOnClickListener(this);
        formView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        userExitText.setOnClickListener(this);
        allCourseView.setOnClickListener(this);
        contactCustomerView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        refreshLoginState();
    }

    private void refreshLoginState() {

        String str2 = SQLiteManager.findListStr("choose_exam");
        if (StringUtils.isEmpty(str2)) {
            Util.setTextView(chooseExamButton, "报考信息");
            Util.setTextView(chooseExamText, ResourceUtils.getString(R.string.mine_home_choose_exam_tv));
        } else {
            Util.setTextView(chooseExamButton, "重新选择");

            try {
                ChooseExamBean.DataBean dataBean = JsonUtils.fromJson(str2, ChooseExamBean.DataBean.class);
                ChooseExamBean.DataBean.AppExamDtoBean appExamDtoBean = dataBean.getAppExamDto().get(0);
                ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean appCourseBean = null;
                List<ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean> list = appExamDtoBean.getAppCourseDto();
                for (ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean bean : list) {
                    if (bean.isCurrentSubject()) {
                        appCourseBean = bean;
                        break;
                    }
                }
                if (appCourseBean == null) appCourseBean = list.get(0);

                String name1 = dataBean.getName();
                String name2 = appExamDtoBean.getName();
                String name3 = appCourseBean.getName();
                Util.setTextView(chooseExamText, name1 + "-" + name2 + "-" + name3);
            } catch (Exception e) {
                RLog.e(e.getMessage());
            }
        }

        List<UserBean> users = SQLiteManager.findAll(UserBean.class);

        if (!StringUtils.isEmpty(Variable.USER_TOKEN) && users != null && users.size() > 0) {
            showUserInfo(users.get(0));
            loadUserInfo();
            Util.setVisibility(chooseExamButton, View.VISIBLE);
            userExitText.setVisibility(View.VISIBLE);
            loadMessageCount();
        } else {
            Util.setTextView(userNameText, ResourceUtils.getString(R.string.mine_home_nologin_tv));
            Util.setTextView(userAddrText, "");
            Util.setTextView(chooseExamText, ResourceUtils.getString(R.string.mine_home_choose_exam_tv));
            Util.setVisibility(chooseExamButton, View.GONE);
            userAvatar.setImageResource(R.drawable.user_default_icon);
            msgUnreadSign.setVisibility(View.GONE);
            userExitText.setVisibility(View.GONE);
        }
    }

    private void loadMessageCount() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        UserHttpMgr.getMessageNum(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                if (JsonUtils.isEmpty(jsonObject)) {
                    Util.setVisibility(msgUnreadSign, View.GONE);
                    return;
                }

                int num = JsonUtils.getInt(jsonObject, "data");
                if (num > 0) {
                    Util.setVisibility(msgUnreadSign, View.VISIBLE);
                } else {
                    Util.setVisibility(msgUnreadSign, View.GONE);
                }
            }
        });
    }

    private void showUserInfo(UserBean bean) {

        if (StringUtils.isEmpty(bean.getNickName())) {
            Util.setTextView(userNameText, bean.getUserPhone());
        } else {
            Util.setTextView(userNameText, bean.getNickName());
        }

        ImageLoaderUtil.loadingImg(activity, bean.getPortrait(), userAvatar, R.drawable.user_default_icon, Util
                .dip2px(75), Util.dip2px(75));
    }

    private void loadUserInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.getUserInfo(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RLog.d(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                ResultBean bean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (bean == null) return;
                if (bean.getCode() != 0) return;
                UserBean userBean = JsonUtils.fromJson(JsonUtils.getData(jsonObject), UserBean.class);
                showUserInfo(userBean);
                SQLiteManager.insert(userBean);
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (AntiShakeUtils.isInvalidClick(v)) return;
        switch (v.getId()) {
            case R.id.mine_home_all_course_view:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, AllCourseActivity.class, null);
                }
                break;
            case R.id.mine_home_user_updata:
            case R.id.mine_home_user_avater:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, UserInfoUpdataActivity.class, null);
                }
                break;
            case R.id.mine_home_choose_exam:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, ChooseExamActivity.class, null);
                }
                break;
            case R.id.mine_home_msg_view:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, MessageActivity.class, null);
                }
                break;
            case R.id.mine_home_group_view:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, MyGroupBookingActivity.class, null);
                }
                break;
            case R.id.mine_home_form_view:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, MyFormActivity.class, null);
                }
                break;
            case R.id.mine_home_download_view:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, DownloadFormActivity.class, null);
                }
                break;
            case R.id.mine_home_question_view:
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(activity, activity.getClass().getName());
                } else {
                    Go2Util.startDetailActivity(activity, ProblemFeedbackActivity.class, null);
                }
                break;
            case R.id.mine_home_setting_view:
                Go2Util.startDetailActivity(activity, SettingActivity.class, null);
                break;
            case R.id.mine_home_user_exit:
                logout();
                break;
            case R.id.mine_home_contact_customer_view:
                AppUtil.goCustomerService(activity);
                break;

            default:
                break;
        }
    }

    private void logout() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.loginOut(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RLog.d(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                ResultBean bean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (bean == null) return;
                if (bean.getCode() != 0) {
                    CustomToast.getInstance(activity).showToast(bean.getMsg());
                    return;
                }
                CustomToast.getInstance(activity).showToast("退出成功");
                Variable.USER_TOKEN = "";
                SharedUtil.putString(activity, "USER_TOKEN", "");
                SQLiteManager.deleteAll(UserBean.class);
                if (Util.isServiceRunning(activity, FileDownloadService.class.getName())) {
                    FileDownloadService.stopDownload(activity);
                }

                RxBus.getDefault().post(RxBean.instance(1020, 0));

                onFragmentResume();

                Go2Util.startDetailActivity(activity, LoginActivity.class, null);
            }
        });

    }
}
