/*
 * Registration screen where the user enters a phone number, requests an SMS code, then submits
 * phone, code and an MD5-hashed password through LoginHttpMgr.register; the screen closes when the
 * server returns code 0. Requesting a code starts a 60-second countdown on a
 * ScheduledExecutorService, which relabels the send button each second from the UI thread.
 * resetVerifyButton stops the countdown and restores the label; it runs on a send failure and when
 * the count reaches zero, and onDestroy also releases the scheduler. The phone field is prefilled
 * from the caller's extra or the saved phone.
 */
package com.zx.android.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ResultBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.security.MD5;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.SharedUtil;
import com.zx.android.utils.StatusBarUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.ThreadPoolUtil;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Description: 注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the initial phone; LoginActivity uses it when opening this screen and the
     * forgot-password screen.
     */
    public static final String PHONE_NUM = "phone_num";
    private ImageView bgImage;//背景图
    private EditText accountEdit;//账号
    private EditText verifyEdit;//验证码输入
    private TextView sendVerifyButton;//发送验证码
    private EditText passwordEdit;//密码
    private TextView registerButton;//注册
    private TextView agreementText;//服务协议
    /**
     * Phone passed by the caller; set in readIntentExtras and shown by initData.
     */
    private String initialPhone;//初始化手机号码

    /**
     * Space-stripped phone from the last validatePhone call; sendVerifyCode and submitRegister
     * send this value.
     */
    private String phone;

    /**
     * Seconds remaining; it is decremented on the scheduler thread and read inside runOnUiThread.
     */
    private int countdown;//验证码等待
    private ScheduledExecutorService scheduler;

    private LinearLayout backPressLayout;//返回

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setStaStatusBar(false);
        StatusBarUtil.transparencyBar(this);

        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        bgImage = (ImageView) findViewById(R.id.register_bg);
        accountEdit = (EditText) findViewById(R.id.register_edit_account);
        verifyEdit = (EditText) findViewById(R.id.register_verify_edit);
        sendVerifyButton = (TextView) findViewById(R.id.register_send_verify);
        passwordEdit = (EditText) findViewById(R.id.register_edit_password);
        registerButton = (TextView) findViewById(R.id.register_go_register);
        agreementText = (TextView) findViewById(R.id.register_agreement);

        backPressLayout = (LinearLayout) findViewById(R.id.register_screen_back_press);
    }

    @Override
    protected void initListeners() {
        sendVerifyButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        backPressLayout.setOnClickListener(this);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (null == extraBundle) {
            return;
        }

        initialPhone = extraBundle.getString(PHONE_NUM);
    }

    @Override
    protected void initData() {
        // A missing or empty extra falls back to the saved USER_PHONE preference, then to
        // Variable.USER_PHONE.
        if (StringUtils.isEmpty(initialPhone)) {//从客户端信息中获取账号
            initialPhone = SharedUtil.getString(context, "USER_PHONE", Variable.USER_PHONE);
        }
        if (!StringUtils.isEmpty(initialPhone)) {
            accountEdit.setText(initialPhone);
        }
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.register_send_verify:// 发送验证码
                sendVerifyCode();
                break;

            case R.id.register_go_register: // 注册
                submitRegister();
                break;

            case R.id.register_agreement:// 服务协议
                goServiceAgreement();
                break;
            case R.id.register_screen_back_press:
                finish();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // validatePhone returns true when sending must stop.
        if (validatePhone()) {
            return;
        }

        // Once the countdown has ticked the button is disabled, and a click then returns here
        // without sending.
        if (!sendVerifyButton.isEnabled()) {
            return;
        }

        // The countdown starts before the request is sent; each failure branch below calls
        // resetVerifyButton to stop it and re-enable the button.
        countTimeDown();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userPhone", phone);
        map.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.sendSms(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_send_fail));
                resetVerifyButton();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (null == resultBean) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_send_fail));
                    resetVerifyButton();
                    return;
                }
                // Only code 0 keeps the countdown running; any other code resets the button and
                // shows the server message.
                if (resultBean.getCode() == 0) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_send_suc));
                } else {
                    resetVerifyButton();
                    CustomToast.getInstance(context).showToast(resultBean.getMsg());
                }
            }
        });


    }

    /**
     * Counts down from 60, ticking every 1000 ms after a 1000 ms delay. Tick 1 makes it 59,
     * disables the button and shows "59s"; tick 60 reaches 0, and resetVerifyButton stops the
     * scheduler. The decrement runs on the scheduler thread, while view changes go through
     * runOnUiThread because views may only be touched on the main thread.
     */
    public void countTimeDown() {
        try {
            countdown = 60;
            sendVerifyButton.setText(countdown + "s");
            scheduler = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                public void run() {
                    countdown--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown <= 0) {
                                resetVerifyButton();
                            } else {
                                sendVerifyButton.setEnabled(false);
                                sendVerifyButton.setText(countdown + "s");
                            }
                        }
                    });

                }
            }, 1000, 1000);
        } catch (Exception e) {
            // If scheduling throws, any scheduler already created is released so no ticks
            // continue.
            e.printStackTrace();
            if (scheduler != null) {
                ThreadPoolUtil.releaseThreadPool(scheduler);
                scheduler = null;
            }
        }
    }


    /**
     * 重置发送验证码按钮
     */
    private void resetVerifyButton() {
        // Releasing and nulling the scheduler first stops further ticks and lets onDestroy skip a
        // scheduler that is already released.
        if (scheduler != null) {
            ThreadPoolUtil.releaseThreadPool(scheduler);
            scheduler = null;
        }

        sendVerifyButton.setEnabled(true);
        sendVerifyButton.setText(ResourceUtils.getString(R.string.register_verify));
    }

    /**
     * 校验手机号码正确性
     *
     * @return
     */
    private boolean validatePhone() {
        // Returns true when the caller must stop: the stripped phone is empty, or
        // StringUtils.isPhone returns true for it. Each case shows a toast and focuses the account
        // field. The stripped value is also stored in the phone field for the callers to send.
        phone = StringUtils.replaceStr(accountEdit.getText().toString(), " ", "");
        if (StringUtils.isEmpty(phone)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_account_empty));
            accountEdit.requestFocus();
            return true;
        } else if (StringUtils.isPhone(phone)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_phone_error));
            accountEdit.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * 校验信息并提交注册
     */
    private void submitRegister() {
        //校验手机号码
        if (validatePhone()) {
            return;
        }

        //验证码
        String verify = StringUtils.replaceStr(verifyEdit.getText().toString(), " ", "");
        // The code and the password are space-stripped and must be non-empty; the first empty one
        // gets a toast and focus.
        if (StringUtils.isEmpty(verify)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_empty));
            verifyEdit.requestFocus();
            return;
        }

        String password = StringUtils.replaceStr(passwordEdit.getText().toString(), " ", "");
        if (StringUtils.isEmpty(password)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_password_empty));
            passwordEdit.requestFocus();
            return;
        }
        // Disabled while the request is in flight and re-enabled when any reply or error arrives.
        registerButton.setEnabled(false);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userPhone", phone);
        // The password goes out as an MD5 hash under the userPwd key, unlike the password key that
        // login uses.
        map.put("userPwd", MD5.getStringMD5(password));
        map.put("verifyCode", verify);
        map.put("agentId", Variable.AGENT_ID);

        LoginHttpMgr.register(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("onCompleted");

            }


            @Override
            public void onError(Throwable e) {
                registerButton.setEnabled(true);
                CustomToast.getInstance(context).showToast("注册失败，请稍后重试");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                registerButton.setEnabled(true);
                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                // An unparseable reply returns silently with the button already re-enabled.
                if (null == resultBean) {
                    return;
                }
                CustomToast.getInstance(context).showToast(resultBean.getMsg());
                // Code 0 closes this screen and returns to whatever opened it; the server message
                // has already been shown either way.
                if (resultBean.getCode() == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * 协议
     */
    private void goServiceAgreement() {
        startAnimActivity(new Intent(context, ServiceAgreementActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick calls runOnUiThread on a destroyed screen.
        if (scheduler != null) {
            ThreadPoolUtil.releaseThreadPool(scheduler);
            scheduler = null;
        }
    }
}
