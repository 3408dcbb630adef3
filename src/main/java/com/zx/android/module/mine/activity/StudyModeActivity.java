/*
 * Shows three study-mode switches and keeps them in step with the server's user settings. onCreate
 * runs initViews, initListeners and initData in that order, so the views exist before listeners
 * are attached and before the settings response writes to the switches. initData fetches the
 * settings into userSetting, and both toggle methods need its id. Taps on a row never flip a
 * switch directly: a switch changes only after the server answers with code 0. The intelligence
 * and freedom switches are flipped as a pair, so one is on whenever the other is off.
 */
package com.zx.android.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.UserSettingBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.SharedUtil;
import com.zx.android.widget.CustomToast;
import com.zx.android.widget.SwitchButton;

import java.util.LinkedHashMap;

public class StudyModeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout intelligenceSwitchView;
    private RelativeLayout freedomSwitchView;
    private RelativeLayout practiceSwitchView;
    /**
     * These switches only display state and are set through setOncheck from server responses; the
     * enclosing rows are the click targets.
     */
    private SwitchButton intelligenceSwitch;
    private SwitchButton freedomSwitch;
    private SwitchButton practiceSwitch;
    /**
     * Null until the settings response parses to a non-null bean; both toggle methods return early
     * while it is null, so taps before a successful fetch are ignored.
     */
    private UserSettingBean userSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks views up in it.
        setContentView(R.layout.activity_study_mode);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void initViews() {
        RelativeLayout actionBarView = (RelativeLayout) findViewById(R.id.action_bar_view);
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        actionBarView.setBackgroundColor(Color.WHITE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("设置");
        intelligenceSwitchView = (RelativeLayout) findViewById(R.id.study_mode_intelligence_switch_view);
        freedomSwitchView = (RelativeLayout) findViewById(R.id.study_mode_freedom_switch_view);
        practiceSwitchView = (RelativeLayout) findViewById(R.id.study_mode_practice_switch_view);
        intelligenceSwitch = (SwitchButton) findViewById(R.id.study_mode_intelligence_switch);
        freedomSwitch = (SwitchButton) findViewById(R.id.study_mode_freedom_switch);
        practiceSwitch = (SwitchButton) findViewById(R.id.study_mode_practice_switch);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        intelligenceSwitchView.setOnClickListener(this);
        freedomSwitchView.setOnClickListener(this);
        practiceSwitchView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        IHttpResponse callback = new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("获取设置信息失败，请重试。");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The data field is read as a string and parsed again into the bean; a missing or
                // unparsable data field yields null, the failure toast, and userSetting stays
                // null.
                userSetting = JsonUtils.fromJson(JsonUtils.getToString(jsonObject, "data"), UserSettingBean.class);
                if (userSetting == null){
                    CustomToast.getInstance(context).showToast("获取设置信息失败，请重试。");
                    return;
                }

                // Each flag counts as on only when it equals 1; any other value, such as 0, shows
                // the switch off.
                if (userSetting.getSmart() == 1){
                    intelligenceSwitch.setOncheck(true);
                }else {
                    intelligenceSwitch.setOncheck(false);
                }

                if (userSetting.getFree() == 1){
                    freedomSwitch.setOncheck(true);
                }else {
                    freedomSwitch.setOncheck(false);
                }

                if (userSetting.getChapel() == 1){
                    practiceSwitch.setOncheck(true);
                }else {
                    practiceSwitch.setOncheck(false);
                }
            }
        };
        UserHttpMgr.getUserSetting(params, callback);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped here so a double tap does not send two toggle requests
        // that would undo each other.
        if (AntiShakeUtils.isInvalidClick(view)){
            return;
        }
        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.study_mode_intelligence_switch_view:
                toggleSmartStudy();
                break;
            case R.id.study_mode_freedom_switch_view:
                // The freedom row sends the same request as the intelligence row; the response
                // handler decides which of the two switches ends up on.
                toggleSmartStudy();
                break;
            case R.id.study_mode_practice_switch_view:
                toggleChapel();
                break;
        }
    }

    private void toggleSmartStudy() {
        if (userSetting == null){
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The id from the fetched settings identifies the settings record the server should
        // change.
        params.put("id", userSetting.getId());
        params.put("agentId", Variable.AGENT_ID);
        IHttpResponse callback = new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("修改失败!");

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast("修改失败!");
                    return;
                }

                // The server message is shown for every parsed response, whether it reports
                // success or not.
                CustomToast.getInstance(context).showToast(resultBean.getMsg());
                if (resultBean.getCode() == 0){
                    // The new state is worked out from the current switch rather than read from
                    // the response: if intelligence is OPEN it turns off and freedom on, otherwise
                    // intelligence turns on and freedom off.
                    if (intelligenceSwitch.getmCurrentState().equals(SwitchButton.State.OPEN)) {
                        intelligenceSwitch.setOncheck(false);
                        freedomSwitch.setOncheck(true);
                    } else {
                        intelligenceSwitch.setOncheck(true);
                        freedomSwitch.setOncheck(false);
                    }
                }
            }
        };
        UserHttpMgr.openSmartStudy(params, callback);
    }

    private void toggleChapel() {
        if (userSetting == null){
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", userSetting.getId());
        params.put("agentId", Variable.AGENT_ID);
        IHttpResponse callback = new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast("修改失败!");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast("修改失败!");
                    return;
                }
                CustomToast.getInstance(context).showToast(resultBean.getMsg());
                if (resultBean.getCode() == 0){
                    // Unlike the smart-study toggle, the new state comes from the response's data
                    // field: 1 turns practice on, any other value turns it off.
                    int chapel = JsonUtils.getInt(jsonObject, "data");
                    // The same boolean is also persisted locally under this key, alongside
                    // updating the switch.
                    SharedUtil.putBoolean(context, "STUDY_MODE_PRACTICE", chapel == 1);
                    practiceSwitch.setOncheck(chapel == 1);
                }
            }
        };
        UserHttpMgr.updateChapel(params, callback);
    }
}
