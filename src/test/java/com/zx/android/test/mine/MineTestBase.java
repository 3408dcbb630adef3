package com.zx.android.test.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zx.android.bean.UserBean;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.test.Backend;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Shared set-up of the mine tests: the stand-in, a logged-in user of one's own, waiting for answers. */
abstract class MineTestBase {
    static StubServer server;
    String phone;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start();
        Variable.USER_TOKEN = "";
    }

    /** a new user with a token, known to the stand-in and stored in the app as after a login */
    JsonObject login(String phone) {
        this.phone = phone;
        JsonObject user = new JsonObject();
        user.addProperty("userPhone", phone);
        user.addProperty("nickName", "学员" + phone.substring(7));
        user.addProperty("portrait", "");
        synchronized (server) {
            if (!server.data.has("users")) server.data.add("users", new JsonObject());
            server.data.getAsJsonObject("users").add(phone, user);
        }
        server.tokens.put("token" + phone, phone);
        Variable.USER_TOKEN = "token" + phone;
        UserBean bean = new UserBean();
        bean.setUserPhone(phone);
        bean.setNickName("学员" + phone.substring(7));
        SQLiteManager.insert(bean);
        return user;
    }

    /** runs the main looper until done says so (the stand-in answers on other threads) */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(RecyclerViewLayout list) {
        return list.getAdapter().getAdapterItemCount();
    }

    /** the row shown for item pos of the list, laid out */
    static View row(RecyclerViewLayout list, int pos) {
        RecyclerView rv = list.getRecyclerview();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(list.getAdapter().getStart() + pos).itemView;
    }

    /** the row pos of a list nested in a row */
    static View inner(View row, int listId, int pos) {
        RecyclerView rv = row.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** clicks the button of the dialog shown last */
    static void dialogClick(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** the next screen the activity started, or null */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent nextInApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
