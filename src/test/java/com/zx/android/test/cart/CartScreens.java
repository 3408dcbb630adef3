package com.zx.android.test.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zx.android.bean.UserBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.cart.ShoppingCartFragment;
import com.zx.android.rx.RxBus;
import com.zx.android.test.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import stub.server.StubServer;

/** Shared steps of the cart tests: a logged-in user, open, click, wait, find by text, the stand-in's state. */
final class CartScreens {
    static StubServer server() throws Exception {
        return Backend.start();
    }

    /** logs phone in by a token the stand-in knows, with a current subject and the account stored; a fresh event bus,
     * so screens earlier tests left open (a cart tab among them) no longer answer it */
    static void login(String phone) throws Exception {
        Field bus = RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        server().tokens.put("cart-" + phone, phone);
        Variable.USER_TOKEN = "cart-" + phone;
        SQLiteManager.deleteAll(UserBean.class);
        UserBean user = new UserBean();
        user.setUserPhone(phone);
        SQLiteManager.save(user);
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\","
                + "\"appCourseDto\":[{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
    }

    /** a copy of course c2 (in no subject's lists) as courseId whose group groupId has one team of the given members (3 make it full) */
    static void groupCourse(String courseId, String groupId, String... members) throws Exception {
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

    /** the user's list under "carts" or "orders" on the stand-in */
    static JsonArray state(String key, String phone) throws Exception {
        JsonObject byUser = server().data.getAsJsonObject(key);
        return byUser.has(phone) ? byUser.getAsJsonArray(phone) : new JsonArray();
    }

    /** calls an HttpMgr method with the form (agentId added) and waits for its answer */
    static JsonObject call(BiConsumer<LinkedHashMap<String, String>, IHttpResponse<JsonObject>> method, String... keyValues) throws Exception {
        LinkedHashMap<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) form.put(keyValues[i], keyValues[i + 1]);
        form.put("agentId", Variable.AGENT_ID);
        JsonObject[] answer = new JsonObject[1];
        method.accept(form, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject result) {
                answer[0] = result;
            }

            @Override
            public void onCompleted() {
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    static Intent extras(Class<?> cls, Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) b.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            else b.putString((String) keyValues[i], (String) keyValues[i + 1]);
        }
        return new Intent().setClassName("com.zx.android", cls.getName()).putExtra("extra", b);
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

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** clicks past the app's 500 ms anti-shake, then lets the main looper run */
    static void click(View v) throws InterruptedException {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** idles the main looper until the condition holds (about 5 s) */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 250);
            Thread.sleep(20);
            idle();
        }
    }

    static Intent awaitNext(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static Bundle extra(Intent intent, Class<?> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("extra");
    }

    static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** the content of the pay-method chooser once it shows */
    static View awaitPopup() throws Exception {
        PopupWindow[] pop = new PopupWindow[1];
        await(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
        return pop[0].getContentView();
    }

    /** the shown view whose text starts with text, or null */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView awaitText(View root, String text) throws Exception {
        await(() -> text(root, text) != null);
        return text(root, text);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
