package com.zx.android.test.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.bean.UserBean;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.test.Screens;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The mine tests' set-up: the stand-in, a logged-in user of one's own, waiting for answers, finding views. */
abstract class MineTestBase {
    static StubServer server;
    String phone;

    @Before
    public void startBackend() throws Exception {
        server = Screens.server();
        Variable.USER_TOKEN = "";
        // FileProvider caches the first test's folders; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** a new user with a token, known to the stand-in and stored in the app as after a login */
    JsonObject login(String phone) {
        this.phone = phone;
        JsonObject user = new JsonObject();
        user.addProperty("userPhone", phone);
        user.addProperty("nickName", "学员");
        synchronized (server) {
            server.data.getAsJsonObject("users").add(phone, user);
        }
        server.tokens.put("token" + phone, phone);
        Variable.USER_TOKEN = "token" + phone;
        UserBean bean = new UserBean();
        bean.setUserPhone(phone);
        bean.setNickName("学员");
        SQLiteManager.insert(bean);
        return user;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Screens.open(screen, intent);
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Screens.open(screen, null);
    }

    /** runs the main looper until done says so (the stand-in answers on other threads), then once more */
    static void await(Callable<Boolean> done) throws Exception {
        Screens.await(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int count(RecyclerViewLayout list) {
        return list.getAdapter().getAdapterItemCount();
    }

    /** the row shown for item pos of the list, laid out */
    static View row(RecyclerViewLayout list, int pos) {
        return laidOut(list.getRecyclerview(), list.getAdapter().getStart() + pos);
    }

    /** the row pos of a list nested in a row */
    static View inner(View row, int listId, int pos) {
        return laidOut((RecyclerView) row.findViewById(listId), pos);
    }

    private static View laidOut(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** clicks a button of the dialog shown last */
    static void dialogClick(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** the class of the next screen the activity started */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static Intent nextIntent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
}
