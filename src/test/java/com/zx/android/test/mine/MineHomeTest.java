package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.CustomerServiceBean;
import com.zx.android.bean.UserBean;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.mine.MineFragment;
import com.zx.android.module.mine.activity.BaiduCustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mine home, log out and customer service. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeTest extends MineTestBase {

    private FragmentActivity showMine() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance(false)).commitNow();
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheUserTheirExamAndUnreadMessages_orAPromptToLogIn() throws Exception {
        FragmentActivity host = showMine();
        assertEquals("登录/注册", text(host, R.id.mine_home_user_name));
        assertEquals(View.GONE, host.findViewById(R.id.mine_home_user_exit).getVisibility());
        click(host, R.id.mine_home_msg_view);
        assertEquals("com.zx.android.module.login.activity.LoginActivity", next(host).getComponent().getClassName());

        login("13700000101");
        synchronized (server) {
            server.data.getAsJsonObject("users").getAsJsonObject(phone).addProperty("nickName", "小明");
        }
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\","
                + "\"appCourseDto\":[{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
        final FragmentActivity in = showMine();
        assertEquals("财会类-初级会计职称-初级会计实务", text(in, R.id.mine_home_choose_exam_tv));
        await(() -> "小明".equals(text(in, R.id.mine_home_user_name))
                && in.findViewById(R.id.mine_home_msg_unread_sign).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, in.findViewById(R.id.mine_home_user_exit).getVisibility());
    }

    @Test
    public void logOutForgetsTheUserAndOpensLogin() throws Exception {
        login("13700000102");
        final FragmentActivity host = showMine();
        click(host, R.id.mine_home_user_exit);
        await(() -> Variable.USER_TOKEN.isEmpty());
        assertFalse(server.tokens.containsKey("token" + phone));
        assertTrue(SQLiteManager.findAll(UserBean.class).isEmpty());
        assertEquals("登录/注册", text(host, R.id.mine_home_user_name));
        assertEquals("com.zx.android.module.login.activity.LoginActivity", next(host).getComponent().getClassName());
    }

    @Test
    public void customerServiceOpensTheServicePage() throws Exception {
        final FragmentActivity host = showMine();
        click(host, R.id.mine_home_contact_customer_view);
        await(() -> !SQLiteManager.findAll(CustomerServiceBean.class).isEmpty());
        Thread.sleep(500);
        click(host, R.id.mine_home_contact_customer_view);
        Intent intent = next(host);
        assertEquals(BaiduCustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        BaiduCustomerServiceActivity page = Robolectric.buildActivity(BaiduCustomerServiceActivity.class, intent).setup().get();
        String url = server.data.getAsJsonObject("customerService").get("serviceBody").getAsString();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
