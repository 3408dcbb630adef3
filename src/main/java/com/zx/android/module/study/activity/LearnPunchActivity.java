/*
 * Shows the learning check-in screen, where one request for punch details fills the avatar,
 * nickname, punch-day count, study time and rate views. Any failure shows the error view instead.
 * getPunchDetails is the only loading path: initData calls it once at start, and each tap on the
 * error view calls it again. The back button finishes the activity. The fields keep the values
 * from the last successful response.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.DailyResultBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;

import java.util.LinkedHashMap;

/**
 * 学习中心-学习打卡界面
 */
public class LearnPunchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 用户打卡天数
     */
    private int punchDays;
    /**
     * 用户学习时长
     */
    private int studyTime;
    /**
     * 用户正确率
     */
    private String errorRate;

    /**
     * 用户头像view
     */
    private ImageView portraitView;
    /**
     * 用户头像url
     */
    private String portraitUrl;
    /**
     * 用户昵称
     */
    private TextView nicknameView;
    /**
     * Held as Object and turned into text with String.valueOf, so a null nickname shows as the
     * text "null".
     */
    private Object nickName;
    /**
     * 用户打卡天数view
     */
    private TextView punchDaysView;
    /**
     * 用户学习时长view
     */
    private TextView studyTimeView;
    /**
     * 用户正确率view
     */
    private TextView correctRateView;

    /**
     * 学习打卡界面：错误提示
     */
    private TextView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncenter_punch);
        setStaStatusBar(true);
        // The request is started before initViews finds the views; this relies on the response
        // arriving after onCreate has returned, because the callbacks write to those view fields.
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        errorView = findViewById(R.id.punch_error);
        portraitView = findViewById(R.id.learn_punch_user_portrait);
        nicknameView = findViewById(R.id.learn_punch_user_nickname);
        punchDaysView = findViewById(R.id.learn_punch_user_punchday);
        studyTimeView = findViewById(R.id.learn_punch_user_studytime);
        correctRateView = findViewById(R.id.learn_punch_user_correctrate);

        backButton.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtils.getString(R.string.learn_punch_title));
        portraitView.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        // The error view doubles as a retry button, and it is hidden again only when a later
        // response returns code 0.
        errorView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getPunchDetails();
    }

    @Override
    public void onClick(View v) {
        // No anti-shake check is done here, so each tap on the error view sends a new request even
        // while one is still pending.
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.punch_error:
                //重新加载
                getPunchDetails();
                break;
        }
    }

    public void getPunchDetails() {

        // The request carries only agentId, so the screen always shows details for that agent
        // context.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("agentId", Variable.AGENT_ID);

        LearnCenterHttpMgr.getPunchDetails(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                // A network error only reveals the error view; values already on screen from an
                // earlier load stay as they were.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(JsonObject object) {
                RLog.d(object);

                DailyResultBean bean = JsonUtils.fromJson(object.toString(), DailyResultBean.class);

                if (bean == null) {
                    // A body that JsonUtils cannot parse into DailyResultBean is treated the same
                    // as a network error.
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }

                // Only code 0 fills the screen and hides the error view; any other code shows it.
                if (bean.getCode() == 0) {
                    errorView.setVisibility(View.GONE);
                    // On code 0 the code assumes that getData and getUser are present, since it
                    // reads them without null checks.
                    punchDays = bean.getData().getPunchDays();
                    // The counts are turned into strings first, because TextView.setText with an
                    // int would look the number up as a string resource id.
                    String punchDaysInt = Integer.toString(punchDays);
                    studyTime = bean.getData().getStudyTime();
                    String studyTimeInt = Integer.toString(studyTime);
                    errorRate = bean.getData().getErrorRate();
                    portraitUrl = bean.getData().getUser().getPortrait();
                    nickName = bean.getData().getUser().getNickName();
                    String nickNameStr =String.valueOf(nickName);

                    punchDaysView.setText(punchDaysInt);
                    studyTimeView.setText(studyTimeInt);
                    //截取去掉小数点及后面的数值
                    int index = errorRate.indexOf(".");
                    // Keeps only the part before the first dot, so "87.5" shows as "87" and "90"
                    // has no dot and shows unchanged. A null rate would throw here.
                    correctRateView.setText(index >= 0 ? errorRate.substring(0, index) : errorRate);
                    ImageLoaderUtil.loadingImg(context, portraitUrl, portraitView);
                    nicknameView.setText(nickNameStr);
                } else {
                    // A non-zero code leaves the earlier values on screen and only reveals the
                    // error view.
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }


}
