/*
 * Robolectric tests of the account rules. Each test drives a login, register or password-reset
 * screen with this package's open, type and click helpers. It then checks the latest toast, the
 * screen's next started activity, and the user and SMS-code records held in the test server's JSON
 * data. Checks made on the click itself are read at once with ShadowToast; answers that come back
 * from a request are waited for with awaitToast, because they arrive on other threads. The last
 * two tests call LoginHttpMgr and LoginUtil directly, without a screen.
 */
package com.zx.android.test.login;

import static com.zx.android.test.Screens.await;
import static com.zx.android.test.Screens.awaitToast;
import static com.zx.android.test.login.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.module.login.ILoginListener;
import com.zx.android.module.login.LoginEvent;
import com.zx.android.module.login.LoginUtil;
import com.zx.android.module.login.activity.LoginActivity;
import com.zx.android.module.login.activity.RegisterActivity;
import com.zx.android.module.login.activity.RevisePasswordOneActivity;
import com.zx.android.module.login.activity.RevisePasswordTwoActivity;
import com.zx.android.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

/** The rules the account jobs rest on: checked fields, wrong password or code, taken phone, no token. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountBase {

    @Test
    public void loginChecksFieldsAndPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // A lone space is typed so that blank input must be refused like an empty field; the toast
        // is read without waiting, so this check has to run on the click itself.
        type(login, R.id.login_edit_account, " ");
        click(login, R.id.login_go_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_edit_account, "13800000001");
        click(login, R.id.login_go_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // With both fields filled the login goes out as a request, so its answer toast is awaited
        // rather than read at once.
        type(login, R.id.login_edit_password, "wrong123");
        click(login, R.id.login_go_login);
        awaitToast("密码错误");
        // After the refused login the button is usable again, no USER_TOKEN is stored and no next
        // screen was started.
        assertTrue(login.findViewById(R.id.login_go_login).isEnabled());
        assertEquals("", SharedUtil.getString(login, "USER_TOKEN"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerChecksPhoneAndCode() throws Exception {
        // The extra phone has only seven digits, so sending a code fails the format check, and
        // smsCode finds no code recorded for it.
        RegisterActivity reg = open(RegisterActivity.class, "1380000");
        click(reg, R.id.register_send_verify);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(smsCode("1380000"));

        // The password is filled but the code field is left empty, so the register click stops at
        // the code check.
        String phone = "13900000030";
        type(reg, R.id.register_edit_account, phone);
        type(reg, R.id.register_edit_password, "pass1234");
        click(reg, R.id.register_go_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(reg, R.id.register_send_verify);
        awaitToast("验证码已发送");
        String code = smsCode(phone);
        // Types a code sure to differ from the one sent: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        type(reg, R.id.register_verify_edit, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.register_go_register);
        awaitToast("验证码错误");
        // The refused code creates no user record for the phone and leaves the register screen
        // open.
        assertNull(user(phone));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void registerRefusesTakenPhone() throws Exception {
        // This phone already has a record on the server, so even with its real code the register
        // is refused and the record keeps its nickname.
        RegisterActivity reg = open(RegisterActivity.class, "13800000001");
        click(reg, R.id.register_send_verify);
        awaitToast("验证码已发送");
        type(reg, R.id.register_verify_edit, smsCode("13800000001"));
        type(reg, R.id.register_edit_password, "pass1234");
        click(reg, R.id.register_go_register);
        awaitToast("该手机号已注册");
        assertEquals("示例学员", user("13800000001").get("nickName").getAsString());
    }

    @Test
    public void resetChecksCodeAndNewPassword() throws Exception {
        String phone = "13900000040";
        // addUser gives the reset screens an existing account, with its password stored hashed.
        addUser(phone, "old12345a");
        RevisePasswordOneActivity one = open(RevisePasswordOneActivity.class, phone);
        // No code was sent for this phone in this test, so the typed one is refused and no second
        // step is started.
        type(one, R.id.forget_password_verifty, "123456");
        click(one, R.id.forget_password_next);
        awaitToast("验证码错误");
        assertNull(shadowOf(one).getNextStartedActivity());

        // The second screen is opened directly with the phone, with no passed first step behind
        // it.
        RevisePasswordTwoActivity two = open(RevisePasswordTwoActivity.class, phone);
        type(two, R.id.forget_password_complete_edit_password, "new12345a");
        type(two, R.id.forget_password_complete_again_password, "new12345b");
        click(two, R.id.forget_password_complete_go);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Matching but digits-only passwords fail the strength check on the screen itself, so this
        // toast is read at once.
        type(two, R.id.forget_password_complete_edit_password, "123456");
        type(two, R.id.forget_password_complete_again_password, "123456");
        click(two, R.id.forget_password_complete_go);
        assertEquals("密码需大于6位且包含数字和字母", ShadowToast.getTextOfLatestToast());
        // a valid password without a passed first step is refused by the stand-in
        type(two, R.id.forget_password_complete_edit_password, "new12345a");
        type(two, R.id.forget_password_complete_again_password, "new12345a");
        click(two, R.id.forget_password_complete_go);
        // Awaited, because this refusal comes back from the request and not from the screen's own
        // checks.
        awaitToast("请先验证手机号");
    }

    @Test
    public void userInfoWithoutTokenIsNotDelivered() throws Exception {
        // Clears the global token so the user-info request goes out without one.
        Variable.USER_TOKEN = "";
        // seen[0] marks that the call ended, by completing or failing; seen[1] marks that a value
        // was delivered. An array lets the anonymous callback set them from inside.
        boolean[] seen = new boolean[2];
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.getUserInfo(map, new IHttpResponse<JsonObject>() {
            public void onCompleted() {
                seen[0] = true;
            }

            public void onError(Throwable e) {
                seen[0] = true;
            }

            public void onNext(JsonObject o) {
                seen[1] = true;
            }
        });
        // Waits only for the call to end; by then onNext must not have run.
        await(() -> seen[0]);
        assertFalse(seen[1]);
    }

    @Test
    public void aFailedLoginOrABoundPhoneReachesItsOwnCallback() throws Exception {
        // Each callback appends one word, so both the order and the number of calls can be checked
        // as a single string.
        StringBuilder calls = new StringBuilder();
        ILoginListener listener = new ILoginListener() {
            public void onLoginSuccess(Context context) {
                calls.append("success ");
            }

            public void onLoginFailure(Context context) {
                calls.append("failure ");
            }

            public void onBindSuccess(Context context) {
                calls.append("bind ");
            }
        };
        LoginUtil util = LoginUtil.getInstance(RuntimeEnvironment.getApplication());
        // For a failed login and then a bound phone, a login is started with the listener and the
        // matching LoginEvent is posted, so each state should reach exactly one callback.
        for (LoginEvent.LOGIN_STATE state : new LoginEvent.LOGIN_STATE[]{LoginEvent.LOGIN_STATE.LOGIN_FLAIL, LoginEvent.LOGIN_STATE.BIND_SUCCESS}) {
            // Each goLogin is preceded by a 2100 ms pause, including the first, keeping successive
            // login starts over two seconds apart.
            Thread.sleep(2100);
            util.goLogin(LoginActivity.class.getName(), listener);
            util.onLoginEvent(new LoginEvent("", state));
        }
        // LOGIN_FLAIL must reach onLoginFailure and BIND_SUCCESS onBindSuccess, in that order,
        // with no success call.
        assertEquals("failure bind ", calls.toString());
    }
}
