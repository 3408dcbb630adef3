/*
 * Robolectric tests of the mine home fragment, which showMine hosts in a bare FragmentActivity.
 * They cover how the fragment looks logged out and logged in, logging out, and opening customer
 * service. Logged-in cases call MineTestBase.login, which sets up the user on the test server, the
 * global token and a local UserBean. The nickname is then changed on the server's copy so the
 * screen shows what it fetched. The next screen is read from the host's started intents and
 * compared with LOGIN by class name.
 */
package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.zx.android.R;
import com.zx.android.bean.CustomerServiceBean;
import com.zx.android.bean.UserBean;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.mine.MineFragment;
import com.zx.android.module.mine.activity.BaiduCustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine home, logging out, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeTest extends MineTestBase {
    static final String LOGIN = "com.zx.android.module.login.activity.LoginActivity";

    private FragmentActivity showMine() {
        FragmentActivity host = start(FragmentActivity.class);
        // commitNow adds the fragment at once, so its views exist when showMine returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance(false)).commitNow();
        return host;
    }

    @Test
    public void homeShowsTheUserTheirExamAndUnreadMessages_orAPromptToLogIn() throws Exception {
        FragmentActivity out = showMine();
        assertEquals("登录/注册", text(out, R.id.mine_home_user_name));
        assertEquals(View.GONE, out.findViewById(R.id.mine_home_user_exit).getVisibility());
        // When logged out, the message entry leads to the login screen.
        click(out, R.id.mine_home_msg_view);
        assertEquals(LOGIN, next(out));

        // The nickname is changed only on the server record, so a match below shows the name was
        // fetched and not taken from the local UserBean.
        login("13700000101").addProperty("nickName", "小明");
        // Saves a chosen exam tree whose single course is marked currentSubject, which gives the
        // category-exam-course line checked below.
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\","
                + "\"appCourseDto\":[{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
        final FragmentActivity in = showMine();
        assertEquals("财会类-初级会计职称-初级会计实务", text(in, R.id.mine_home_choose_exam_tv));
        // The name and the unread mark both come from requests, so they are awaited together.
        await(() -> "小明".equals(text(in, R.id.mine_home_user_name)) && in.findViewById(R.id.mine_home_msg_unread_sign).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, in.findViewById(R.id.mine_home_user_exit).getVisibility());
    }

    @Test
    public void logOutForgetsTheUserAndOpensLogin() throws Exception {
        login("13700000102").addProperty("nickName", "小红");
        final FragmentActivity host = showMine();
        await(() -> "小红".equals(text(host, R.id.mine_home_user_name)));
        click(host, R.id.mine_home_user_exit);
        // Logging out must clear the global token, drop it from the server's tokens, empty the
        // local users and open login.
        await(() -> Variable.USER_TOKEN.isEmpty());
        assertFalse(server.tokens.containsKey("token" + phone));
        assertTrue(SQLiteManager.findAll(UserBean.class).isEmpty());
        assertEquals("登录/注册", text(host, R.id.mine_home_user_name));
        assertEquals(LOGIN, next(host));
    }

    @Test
    public void customerServiceOpensTheServicePage() throws Exception {
        FragmentActivity host = showMine();
        click(host, R.id.mine_home_contact_customer_view);
        // The first click is followed by waiting for a CustomerServiceBean row; after a 500 ms
        // pause, the intent started by the second click is used.
        await(() -> !SQLiteManager.findAll(CustomerServiceBean.class).isEmpty());
        Thread.sleep(500);
        click(host, R.id.mine_home_contact_customer_view);
        Intent intent = nextIntent(host);
        BaiduCustomerServiceActivity page = start(BaiduCustomerServiceActivity.class, intent);
        String body;
        // Reads serviceBody under the server lock; the web view must have loaded exactly that
        // string.
        synchronized (server) {
            body = server.data.getAsJsonObject("customerService").get("serviceBody").getAsString();
        }
        assertEquals(body,
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
