/*
 * Second step of password recovery: checks the new password and its confirmation, then sends the
 * phone number and an MD5 hash of the password to the server, and on success goes back to login.
 * The phone number comes from the intent extras under PHONE_NUM, where step one puts it. After the
 * server accepts the password it posts an RxBean with key 1008, which step one listens for to
 * close itself, and then this screen finishes.
 */
package com.zx.android.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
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
import com.zx.android.rx.RxBus;
import com.zx.android.security.MD5;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StatusBarUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashMap;

/**
 * 忘记密码步骤2
 */
public class RevisePasswordTwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone number from step one; it is sent unchanged as userPhone.
     */
    private String phoneNum;
    private String password;
    private String confirmPassword;//重新输入的新密码
    private EditText passwordEdit;//设置新密码输入框
    private EditText confirmEdit;//再次确认新密码输入框
    private TextView completeButton;//完成
    private LinearLayout backLayout;//返回

    public static final String PHONE_NUM = "phone_num";

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Reads the key that RevisePasswordOneActivity uses when it opens this screen.
        phoneNum = extraBundle.getString(PHONE_NUM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisepassword_two);
        setStaStatusBar(false);
        StatusBarUtil.transparencyBar(this);
        //设置界面
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        passwordEdit = findViewById(R.id.forget_password_complete_edit_password);
        confirmEdit = findViewById(R.id.forget_password_complete_again_password);
        completeButton = findViewById(R.id.forget_password_complete_go);
        // Both fields mask their text as password input.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        backLayout = findViewById(R.id.forget_password2_back_press);
    }

    @Override
    protected void initListeners() {
        completeButton.setOnClickListener(this);//完成
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.forget_password_complete_go://完成
                completeRevisePassword();
                break;

            case R.id.forget_password2_back_press://返回
                finish();
                break;
        }
    }

    /**
     * 完成密码修改
     */
    public void completeRevisePassword() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String passwordStr = passwordEdit.getText().toString();
        //去空格及空字符
        password = StringUtils.replaceStr(passwordStr, "", "");
        String confirmPasswordStr = confirmEdit.getText().toString();
        //去空格及空字符
        confirmPassword = StringUtils.replaceStr(confirmPasswordStr, "", "");
        // The checks run in this order: new password empty, confirmation empty, the two differ,
        // then StringUtils.isPassword. The first check that fails shows its toast, focuses its
        // field and stops.
        if (StringUtils.isEmpty(password)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.forget_password_password));
            passwordEdit.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(confirmPassword)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.forget_password_againpassword));
            confirmEdit.requestFocus();
            return;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.forget_password_incorrect));
            confirmEdit.requestFocus();
            return;
        }
        if (!StringUtils.isPassword(password)) {
            CustomToast.getInstance(context).showToast("密码需大于6位且包含数字和字母");
            passwordEdit.requestFocus();
            return;
        }
        paramMap.put("userPhone", this.phoneNum);
        // Only the MD5 hash of the password is sent, never the plain text.
        paramMap.put("newPwd", MD5.getStringMD5(password));
        paramMap.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.findPwdStep2(paramMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable exception) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_password_set_fail_tip));
            }

            @Override
            public void onNext(JsonObject json) {
                ResultBean resultBean = JsonUtils.fromJson(json.toString(), ResultBean.class);
                // A body that cannot be parsed gets the same toast as a network error.
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_password_set_fail_tip));
                    return;
                }
                int code = resultBean.getCode();
                if (code == 0) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.register_password_set_suc_tip));
                    // Login opens and the 1008 event is posted before this screen finishes, so
                    // step one, if still subscribed, closes too and the login screen is left on
                    // top.
                    Intent en = new Intent(context, LoginActivity.class);
                    startAnimActivity(en);
                    //通知登录界面，重置密码成功
                    RxBus.getDefault().post(RxBean.instance(1008, true));
                    finish();
                } else {
                    //提示服务器的错误信息
                    CustomToast.getInstance(context).showToast(resultBean.getMsg());
                }
            }
        });
    }

    /**
     * Nothing to load; readIntentExtras has already read the phone number.
     */
    @Override
    protected void initData() {

    }
}
