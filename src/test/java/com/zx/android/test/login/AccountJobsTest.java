/*
 * Robolectric tests of the account screens against the local backend: logging in, registering with
 * an SMS code, resetting a forgotten password and logging out. The tests drive the screens with
 * the type and click helpers. They then check what the app stored (shared preferences, the user
 * table, LoginEvent) and what the backend recorded (its tokens map and each user's MD5 password).
 * AccountBase clears the signed-in token and phone after each test.
 */
package com.zx.android.test.login;

import static com.zx.android.test.Screens.await;
import static com.zx.android.test.Screens.awaitNext;
import static com.zx.android.test.Screens.awaitToast;
import static com.zx.android.test.Screens.server;
import static com.zx.android.test.login.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.UserBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.module.login.LoginEvent;
import com.zx.android.module.login.activity.LoginActivity;
import com.zx.android.module.login.activity.RegisterActivity;
import com.zx.android.module.login.activity.RevisePasswordOneActivity;
import com.zx.android.module.login.activity.RevisePasswordTwoActivity;
import com.zx.android.module.login.activity.ServiceAgreementActivity;
import com.zx.android.rx.RxBus;
import com.zx.android.security.MD5;
import com.zx.android.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The account jobs, each through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountBase {

    @Test
    public void logIn() throws Exception {
        List<LoginEvent> events = new ArrayList<>();
        // Subscribes before logging in so that the LoginEvent posted during login is captured; it
        // is disposed once the next screen is started.
        Disposable d = RxBus.getDefault().toObserverable(LoginEvent.class).subscribe(events::add);
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_edit_account, "13800000001");
        type(login, R.id.login_edit_password, "abc12345");
        click(login, R.id.login_go_login);
        Intent next = awaitNext(login);
        d.dispose();

        // The token the app saved must map to this phone in the backend's tokens map.
        String token = SharedUtil.getString(login, "USER_TOKEN");
        assertEquals("13800000001", server().tokens.get(token));
        assertEquals("13800000001", SharedUtil.getString(login, "USER_PHONE"));
        assertEquals("示例学员", SQLiteManager.findAll(UserBean.class).get(0).getNickName());
        assertEquals(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS, events.get(0).getState());
        // A successful login goes on to choosing an exam and finishes the login screen.
        assertEquals("com.zx.android.module.exam.activity.ChooseExamActivity", next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = "13900000010";
        // The phone passed when opening the screen is filled into the account field.
        RegisterActivity reg = open(RegisterActivity.class, phone);
        assertEquals(phone, ((TextView) reg.findViewById(R.id.register_edit_account)).getText().toString());
        click(reg, R.id.register_agreement);
        // The agreement screen is built from the intent the click started.
        ServiceAgreementActivity agreement = Robolectric.buildActivity(ServiceAgreementActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        assertEquals("示例学堂服务协议", ((TextView) agreement.findViewById(R.id.action_bar_title)).getText().toString());

        click(reg, R.id.register_send_verify);
        awaitToast("验证码已发送");
        TextView send = reg.findViewById(R.id.register_send_verify);
        // After sending, the button is disabled and counts down; "5\d" matches "50s" to "59s",
        // i.e. the first ten seconds.
        await(() -> !send.isEnabled() && send.getText().toString().matches("5\\ds"));

        // smsCode reads the code the backend issued for this phone.
        type(reg, R.id.register_verify_edit, smsCode(phone));
        type(reg, R.id.register_edit_password, "pass1234");
        click(reg, R.id.register_go_register);
        await(reg::isFinishing);
        // The backend stores the MD5 of the password, not the password itself.
        assertEquals(MD5.getStringMD5("pass1234"), user(phone).get("password").getAsString());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = "13900000020";
        // An existing account with an old password is needed so that the reset has something to
        // change.
        addUser(phone, "old12345a");
        LoginActivity login = open(LoginActivity.class, null);
        // The number is typed with spaces, yet the code and the password checks below use
        // "13900000020", so the flow must strip them.
        type(login, R.id.login_edit_account, "139 0000 0020");
        click(login, R.id.login_forget_password_tv);
        RevisePasswordOneActivity one = Robolectric.buildActivity(RevisePasswordOneActivity.class, awaitNext(login)).setup().get();
        click(one, R.id.forget_password_send_verify);
        awaitToast("验证码已发送");
        type(one, R.id.forget_password_verifty, smsCode(phone));
        click(one, R.id.forget_password_next);
        // The intent from step one is used to build step two.
        Intent toTwo = awaitNext(one);

        RevisePasswordTwoActivity two = Robolectric.buildActivity(RevisePasswordTwoActivity.class, toTwo).setup().get();
        type(two, R.id.forget_password_complete_edit_password, "new12345a");
        type(two, R.id.forget_password_complete_again_password, "new12345a");
        click(two, R.id.forget_password_complete_go);
        // Completing the reset opens the login screen, and step one is finishing too.
        assertEquals(LoginActivity.class.getName(), awaitNext(two).getComponent().getClassName());
        assertEquals(MD5.getStringMD5("new12345a"), user(phone).get("password").getAsString());
        assertTrue(one.isFinishing());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        // The token is registered directly in the backend and set as the app's current token, so
        // no login is needed.
        server().tokens.put("logout-token", "13800000001");
        Variable.USER_TOKEN = "logout-token";
        JsonObject[] answer = new JsonObject[1];
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        // Only onNext records anything; the wait below polls for its answer.
        LoginHttpMgr.loginOut(map, new IHttpResponse<JsonObject>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            public void onNext(JsonObject o) {
                answer[0] = o;
            }
        });
        await(() -> answer[0] != null);
        // Code 0 means success, and the backend no longer holds the token.
        assertEquals(0, answer[0].get("code").getAsInt());
        assertFalse(server().tokens.containsKey("logout-token"));
    }
}
