/*
 * Login screen that checks the account and password and calls LoginHttpMgr.login. On a code-0
 * reply with a token it stores the credentials and study-mode flags, then fetches the user
 * profile. Only a successful profile call posts a LOGIN_SUCCESS LoginEvent through LoginUtil
 * (carrying the action from the intent extras), saves the user to SQLite and goes home; a failed
 * profile call clears the stored credentials. The login button stays disabled from submit until
 * one of these calls ends. The edgeOut extra makes back navigation go home instead of only closing
 * the screen.
 */
package com.zx.android.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.MainActivity;
import com.zx.android.MainApplication;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.LoginResultBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.UserBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.module.exam.activity.ChooseExamActivity;
import com.zx.android.module.login.LoginEvent;
import com.zx.android.module.login.LoginUtil;
import com.zx.android.rx.RxBean;
import com.zx.android.security.MD5;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.SharedUtil;
import com.zx.android.utils.StatusBarUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;

/**
 * Description:登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private ImageView bgImage;//背景图
    private EditText accountEdit;//账号
    private EditText passwordEdit;//密码
    private TextView loginButton;//登陆
    private TextView registerButton;//注册
    private TextView forgetPasswordText;//忘记密码
    private String action;
    /**
     * Set from the login_edge_out extra; when true, back navigation goes through goHome instead of
     * only closing this screen.
     */
    private boolean edgeOut;
    private LinearLayout backPressLayout;//返回

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStaStatusBar(false);
        StatusBarUtil.transparencyBar(this);

        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if(null==extraBundle){
            return;
        }

        action = extraBundle.getString("action");
        edgeOut = extraBundle.getBoolean("login_edge_out", false);
        String msg = extraBundle.getString("login_edge_out_msg", "");
        // Shows the message only when the edge-out flag is set and a non-empty message came with
        // it.
        if(edgeOut & !StringUtils.isEmpty(msg)){
            CustomToast.getInstance(context).showToast(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        bgImage = (ImageView) findViewById(R.id.login_bg);
        accountEdit = (EditText) findViewById(R.id.login_edit_account);
        passwordEdit = (EditText) findViewById(R.id.login_edit_password);
        loginButton = (TextView) findViewById(R.id.login_go_login);
        registerButton = (TextView) findViewById(R.id.login_go_register);
        forgetPasswordText = (TextView) findViewById(R.id.login_forget_password_tv);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());//默认是密文

        backPressLayout = (LinearLayout)findViewById(R.id.login_screen_back_press);

        // An RxBean with key 1008 closes this screen; other keys are ignored.
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                if(rxBean.getKey()==1008){
                    finish();//结束自身
                }
            }
        });

    }

    @Override
    protected void initListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        backPressLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Prefills the account with the phone saved under USER_PHONE, falling back to
        // Variable.USER_PHONE when nothing is stored.
        String phone = SharedUtil.getString(context, "USER_PHONE", Variable.USER_PHONE);
        if (!StringUtils.isEmpty(phone)) {
            accountEdit.setText(phone);
        }
    }

    @Override
    public void onBackPressed() {
        if(edgeOut){//去首页
            goHome();
        }else {
            animFinish();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils.isInvalidClick rejects are ignored before dispatch.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_go_login:// 登录
                login();
                break;

            case R.id.login_go_register: // 注册
                goRegister();
                break;

            case R.id.login_forget_password_tv:// 忘记密码
                goForgetPassword();
                break;
            // Unlike onBackPressed, the non-edge-out case calls finish directly rather than
            // animFinish.
            case R.id.login_screen_back_press:
                if(edgeOut){//去首页
                    goHome();
                }else {
                    finish();
                }
                break;
        }
    }


    /**
     * 登陆
     */
    private void login() {
        //校验账号
        String account = StringUtils.replaceStr(accountEdit.getText().toString(), " ", "");
        // Spaces are stripped from the account first, so input made only of spaces counts as
        // empty.
        if (StringUtils.isEmpty(account)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.login_account_empty));
            accountEdit.requestFocus();
            return;
        }

        //校验密码
        String password = StringUtils.replaceStr(passwordEdit.getText().toString(), " ", "");
        if (StringUtils.isEmpty(password)) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.login_password_empty));
            passwordEdit.requestFocus();
            return;
        }

        // Disabled until a reply arrives, to block duplicate submissions. Each failure path below
        // re-enables it, while on success it stays disabled until fetchUserInfo finishes.
        loginButton.setEnabled(false);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userPhone", account);
        // The password is sent as an MD5 hash of the space-stripped input, not as the typed text.
        map.put("password", MD5.getStringMD5(password));
        map.put("deviceType", Variable.DEVICE_TYPE);
        map.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.login(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loginButton.setEnabled(true);
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.login_fail_tip));
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                LoginResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), LoginResultBean.class);
                if (null == resultBean) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.login_fail_tip));
                    loginButton.setEnabled(true);
                    return;
                }
                // The server message is shown for both success and error codes.
                CustomToast.getInstance(context).showToast(resultBean.getMsg());
                LoginResultBean.DataBean data = resultBean.getData();
                // Credentials are stored only when the code is 0 and data is present, both in
                // Variable and in shared preferences, which initData reads later. isSetting of 2
                // stores STUDY_MODE_IS_SETTING as true and chapel of 1 stores STUDY_MODE_PRACTICE
                // as true; any other value stores false.
                if (resultBean.getCode() == 0 && null != data) {
                    Variable.USER_PHONE = data.getUserPhone();
                    Variable.USER_TOKEN = data.getToken();
                    SharedUtil.putString(context, "USER_TOKEN", Variable.USER_TOKEN);
                    SharedUtil.putString(context, "USER_PHONE", Variable.USER_PHONE);
                    //判断用户是否有做过选择配置
                    SharedUtil.putBoolean(context, "STUDY_MODE_IS_SETTING", data.getIsSetting() == 2 ? true : false);
                    //学习模式设置
                    SharedUtil.putBoolean(context, "STUDY_MODE_PRACTICE", data.getChapel() == 1);
                    // An empty token stops the flow here with the button re-enabled, so no login
                    // event is posted.
                    if (!StringUtils.isEmpty(Variable.USER_TOKEN)) {
                        fetchUserInfo();
                    } else {
                        loginButton.setEnabled(true);
                    }
                } else {
                    loginButton.setEnabled(true);
                }
            }
        });


    }

    /**
     * Second step of login, which requests the user profile. Only a code-0 reply completes login:
     * it posts LOGIN_SUCCESS with this screen's action, saves the UserBean, refreshes the cart
     * count and goes home. A network error, an unparseable reply or a non-zero code shows a toast
     * and clears the credentials the first step stored, so a half-finished login leaves no token
     * behind.
     */
    private void fetchUserInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.getUserInfo(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loginButton.setEnabled(true);
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.get_userinfo_fail_tip));
                clearUserData();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                loginButton.setEnabled(true);
                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (null != resultBean && resultBean.getCode() == 0) {//获取用户信息成功,登陆成功
                    LoginEvent event = new LoginEvent();
                    event.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
                    event.setAction(action);
                    // post only puts the event on RxBus; it does not call LoginUtil.onLoginEvent
                    // itself.
                    LoginUtil.getInstance(context).post(event);
                    // The UserBean is built from JsonUtils.getData of the reply rather than from
                    // the whole body.
                    UserBean userBean = JsonUtils.fromJson(JsonUtils.getData(jsonObject), UserBean.class);
                    SQLiteManager.insert(userBean);

                    AppUtil.getShoppingCartNum();
                    goHome();
                } else {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.get_userinfo_fail_tip));
                    clearUserData();
                }
            }
        });
    }

    /**
     * Undoes what login stored: the in-memory token and phone, the saved token and all UserBean
     * rows. The saved USER_PHONE preference is kept, so the account field can still be prefilled
     * next time.
     */
    private void clearUserData() {
        Variable.USER_TOKEN = "";
        Variable.USER_PHONE = "";
        SharedUtil.putString(MainApplication.getApplication(), "USER_TOKEN", "");
        SQLiteManager.deleteAll(UserBean.class);
    }

    private void goHome() {
        // An empty choose_exam entry from SQLiteManager sends the user to ChooseExamActivity
        // first; otherwise MainActivity opens. This screen finishes either way.
        Intent intent = StringUtils.isEmpty(SQLiteManager.findListStr("choose_exam"))?new Intent(this, ChooseExamActivity.class):new Intent(this, MainActivity.class);
        startAnimActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        finish();
    }

    /**
     * 注册
     */
    private void goRegister() {
        // The space-stripped account text goes to the register screen under
        // RegisterActivity.PHONE_NUM inside the extra bundle, where its readIntentExtras reads it.
        // A blank field passes an empty string, and RegisterActivity then falls back to the saved
        // phone.
        String phone = StringUtils.replaceStr(accountEdit.getText().toString(), " ", "");
        Intent intent = new Intent(context, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(RegisterActivity.PHONE_NUM, phone);
        intent.putExtra("extra", bundle);
        startAnimActivity(intent);
    }

    /**
     * 忘记密码，前往修改密码第一步
     */
    private void goForgetPassword() {
        // Same phone hand-off as goRegister, reusing RegisterActivity.PHONE_NUM as the key.
        String phone = StringUtils.replaceStr(accountEdit.getText().toString(), " ", "");
        Intent intent = new Intent(context, RevisePasswordOneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(RegisterActivity.PHONE_NUM, phone);
        intent.putExtra("extra", bundle);
        startAnimActivity(intent);
    }

}
