/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code, then
 * sends the number and code to the server, and on success opens the second step with that number.
 * validatePhone checks the input and also stores the cleaned number in userPhone, which the
 * request that follows reads. Sending a code starts a 60-second countdown on a scheduled executor
 * that disables and relabels the send button. Any send failure, or the end of the countdown, calls
 * resetVerifyButton to release the executor and restore the button. The screen closes itself when
 * an RxBean with key 1008 arrives on the subscribed bus.
 */
package com.zx.android.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ResultBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.SharedUtil;
import com.zx.android.utils.StatusBarUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.ThreadPoolUtil;
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 找回密码步骤1
 */
public class RevisePasswordOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleaned phone number that validatePhone sets on each send or next attempt; it is the value
     * sent to the server and the one handed to step two.
     */
    private String userPhone;
    /**
     * Phone number from the intent extras, or the stored one if none is given (see initData); it
     * is only used to prefill the phone field.
     */
    private String phoneNum;
    private EditText phoneEdit;//手机号输入框
    private EditText verifyEdit;//验证码输入框
    private TextView sendVerifyButton;//获取验证码按钮
    private TextView nextButton;//下一步
    private LinearLayout backLayout;//返回

    /**
     * Executor that drives the countdown; it is non-null only while a countdown runs, and every
     * release path sets it back to null so a later release is skipped.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Seconds left in the countdown; the executor thread decrements it and the UI thread reads it.
     */
    private int countdownSeconds;//倒计时

    /**
     * Extra key for a phone number passed in; RevisePasswordTwoActivity reads the same string from
     * its own extras.
     */
    public static final String PHONE_NUM = "phone_num";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisepassword_one);
        setStaStatusBar(false);
        StatusBarUtil.transparencyBar(this);
        // Views must be found before listeners are attached and before initData writes into
        // phoneEdit.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Leaves phoneNum null when there is no extras bundle, so initData falls back to the
        // stored number.
        phoneNum = extraBundle == null ? null : extraBundle.getString(PHONE_NUM);
    }

    @Override
    protected void initViews() {
        phoneEdit = findViewById(R.id.forget_password_phone);
        verifyEdit = findViewById(R.id.forget_password_verifty);
        sendVerifyButton = findViewById(R.id.forget_password_send_verify);
        nextButton = findViewById(R.id.forget_password_next);
        backLayout = findViewById(R.id.forget_password1_back_press);
    }

    @Override
    protected void initListeners() {
        sendVerifyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        //找回密码成功后关闭本页
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean bean) throws Exception {
                // RevisePasswordTwoActivity posts key 1008 after the new password is accepted, so
                // this step leaves the back stack along with it.
                if (bean.getKey() == 1008) {
                    // 找回密码成功
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The intent value wins; otherwise the "USER_PHONE" shared preference is used, with
        // Variable.USER_PHONE as its default.
        if (StringUtils.isEmpty(phoneNum)) {
            phoneNum = SharedUtil.getString(context, "USER_PHONE", Variable.USER_PHONE);
        }
        if (!StringUtils.isEmpty(phoneNum)) {
            phoneEdit.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that AntiShakeUtils rejects are dropped before any action.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.forget_password1_back_press://返回
                finish();
                break;
            case R.id.forget_password_send_verify://发送验证码
                sendVerifyCode();
                break;
            case R.id.forget_password_next://下一步
                nextStep();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // validatePhone returns true on rejection and has already shown the toast.
        if (validatePhone()) {
            return;
        }
        // A disabled button means a countdown is running, so no second SMS is requested.
        if (!sendVerifyButton.isEnabled()) {
            return;
        }
        // The countdown starts before the request so the failure paths below can undo it through
        // resetVerifyButton.
        countTimeDown();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userPhone", this.userPhone);
        paramMap.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.sendSms(paramMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable exception) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_send_fail));
                resetVerifyButton();
            }

            @Override
            public void onNext(JsonObject json) {
                // A body that JsonUtils cannot map to a ResultBean is handled the same way as a
                // network failure.
                ResultBean resultBean = JsonUtils.fromJson(json.toString(), ResultBean.class);
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_send_fail));
                    resetVerifyButton();
                    return;
                }
                int code = resultBean.getCode();
                // Code 0 means the SMS was sent; the countdown keeps running, so the button stays
                // locked until it ends.
                if (code == 0) {
                    //提示验证码发送成功
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_send_suc));
                } else {
                    resetVerifyButton();
                    //提示服务器的错误信息
                    CustomToast.getInstance(context).showToast(resultBean.getMsg());
                }
            }
        });
    }

    /**
     * 重置发送验证码按钮
     */
    private void resetVerifyButton() {
        // Stops the ticking executor so the label stops counting; the null check makes repeated
        // calls harmless.
        if (scheduler != null) {
            ThreadPoolUtil.releaseThreadPool(scheduler);
            scheduler = null;
        }
        sendVerifyButton.setEnabled(true);
        sendVerifyButton.setText(ResourceUtils.getString(R.string.register_verify));
    }

    /**
     * 短信发送倒计时
     */
    public void countTimeDown() {
        try {
            // Example: the label shows "60s" at once; the first tick one second later makes it 59
            // and disables the button, and the 60th tick, about 60 seconds in, reaches 0 and
            // restores the button's normal text.
            countdownSeconds = 60;
            sendVerifyButton.setText(countdownSeconds + "s");
            scheduler = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {
                    // The decrement runs on the executor thread, and the view changes are posted
                    // to the UI thread because Android views may only be touched there.
                    countdownSeconds--;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // At zero, resetVerifyButton releases the executor, which ends the
                            // ticks.
                            if (countdownSeconds <= 0) {
                                resetVerifyButton();
                            } else {//正在倒计时
                                sendVerifyButton.setEnabled(false);
                                sendVerifyButton.setText(countdownSeconds + "s");
                            }
                        }
                    });
                }
            }, 1000L, 1000L);
        } catch (Exception e) {
            // If scheduling throws, any executor already assigned is released so no tick is left
            // running.
            e.printStackTrace();
            if (scheduler != null) {
                ThreadPoolUtil.releaseThreadPool(scheduler);
                scheduler = null;
            }
        }
    }

    /**
     * 下一步
     */
    public void nextStep() {
        // Validates the phone field again so that userPhone matches what is on screen now, not
        // what it was at the last send.
        if (validatePhone()) {
            return;
        }
        String verStr = verifyEdit.getText().toString();
        //去空格及空字符
        verStr = StringUtils.replaceStr(verStr, "", "");
        // An empty code is rejected here without a request, and focus moves to the code field.
        if (StringUtils.isEmpty(verStr)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_verify_empty));
            verifyEdit.requestFocus();
            return;
        }
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("userPhone", this.userPhone);
        paramMap.put("verifyCode", verStr);
        paramMap.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.findPwdStep1(paramMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable exception) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_password_fail_tip));
            }

            @Override
            public void onNext(JsonObject json) {
                ResultBean resultBean = JsonUtils.fromJson(json.toString(), ResultBean.class);
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_password_fail_tip));
                    return;
                }
                int code = resultBean.getCode();
                if (code == 0) {
                    // On code 0, step two opens with the validated number under "phone_num", the
                    // key it reads as PHONE_NUM; this screen stays open until the 1008 event
                    // finishes it.
                    Intent en = new Intent(context, RevisePasswordTwoActivity.class);
                    Bundle e = new Bundle();
                    e.putString("phone_num", userPhone);
                    en.putExtra("extra", e);
                    startAnimActivity(en);
                } else {//提示服务器的错误信息
                    CustomToast.getInstance(context).showToast(resultBean.getMsg());
                }
            }
        });
    }

    /**
     * Returns true when the number is rejected (empty, or when StringUtils.isPhone returns true
     * for it), after showing a toast and focusing the field; returns false to let the caller go
     * on.
     */
    private boolean validatePhone() {
        String envStr = phoneEdit.getText().toString();
        //去空格及空字符
        this.userPhone = StringUtils.replaceStr(envStr, "", "");
        if (StringUtils.isEmpty(this.userPhone)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_account_empty));
            phoneEdit.requestFocus();
            return true;
        }
        if (StringUtils.isPhone(this.userPhone)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_phone_error));
            phoneEdit.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the executor so the ticks stop once the screen is gone.
        if (scheduler != null) {
            ThreadPoolUtil.releaseThreadPool(scheduler);
            scheduler = null;
        }
    }
}
