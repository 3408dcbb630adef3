package com.zx.android.test.cart;

import static com.zx.android.test.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zx.android.bean.UserBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.cart.ShoppingCartFragment;
import com.zx.android.rx.RxBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.server.CartRoutes;

/** The cart tests' own steps: a fresh signed-in user, a group course, the stand-in's lists, the cart tab, the pay chooser. */
final class CartScreens {
    /** logs phone in with subject k1 and the account stored; a fresh event bus, so screens earlier tests left open
     * (a cart tab among them) no longer answer it */
    static void loginFresh(String phone) throws Exception {
        Field bus = RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        loginWithSubject(phone);
        SQLiteManager.deleteAll(UserBean.class);
        UserBean user = new UserBean();
        user.setUserPhone(phone);
        SQLiteManager.save(user);
    }

    /** a copy of course c2 (in no subject's lists) as courseId whose group groupId has one team of the given members (3 make it full) */
    static void groupCourse(String courseId, String groupId, String... members) throws Exception {
        synchronized (server()) {
            for (JsonElement e : server().data.getAsJsonArray("videoCourses")) {
                if (!e.getAsJsonObject().get("id").getAsString().equals("c2")) continue;
                JsonObject copy = e.getAsJsonObject().deepCopy(), team = new JsonObject();
                copy.addProperty("id", courseId);
                copy.addProperty("subjectId", "cart");
                copy.getAsJsonObject("group").addProperty("id", groupId);
                team.addProperty("leader", members[0]);
                team.add("members", new JsonArray());
                for (String m : members) team.getAsJsonArray("members").add(m);
                team.addProperty("extend1", 1924963199000L);
                copy.getAsJsonObject("group").add("teams", new JsonArray());
                copy.getAsJsonObject("group").getAsJsonArray("teams").add(team);
                server().data.getAsJsonArray("videoCourses").add(copy);
                return;
            }
        }
    }

    /** a copy of the user's list under "carts" or "orders" on the stand-in */
    static JsonArray state(String key, String phone) throws Exception {
        return locked(() -> {
            JsonObject byUser = server().data.getAsJsonObject(key);
            return byUser.has(phone) ? byUser.getAsJsonArray(phone).deepCopy() : new JsonArray();
        });
    }

    /** marks the order paid, under the stand-in's lock */
    static boolean markPaid(String orderNo) throws Exception {
        return locked(() -> CartRoutes.markPaid(server(), orderNo));
    }

    /** shows the cart tab (not lazy) in a plain host activity */
    static FragmentActivity hostCart() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ShoppingCartFragment.newInstance(false)).commitNow();
        return host;
    }

    /** removes the cart tab, so it no longer answers the bus in later tests */
    static void closeCart(FragmentActivity host) {
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();
    }

    /** the content of the pay-method chooser once it shows */
    static View awaitPopup() throws Exception {
        PopupWindow[] pop = new PopupWindow[1];
        await(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
        return pop[0].getContentView();
    }
}
