package com.zx.android.test.course;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.test.Backend;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import stub.server.StubServer;

/** Shared steps of the course tests: a user with a current subject, open, click, wait, find by text. */
final class CourseScreens {
    static StubServer server() throws Exception {
        return Backend.start();
    }

    /** logs phone in by a token the stand-in knows, with subject (k1 or k2 of exam e1) as the current subject */
    static void login(String phone, String subject) throws Exception {
        server().tokens.put("course-" + phone, phone);
        Variable.USER_TOKEN = "course-" + phone;
        chooseSubject(subject);
    }

    static void chooseSubject(String subject) {
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\",\"appCourseDto\":["
                + "{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":" + subject.equals("k1") + "},"
                + "{\"id\":\"k2\",\"name\":\"经济法基础\",\"eiId\":\"e1\",\"currentSubject\":" + subject.equals("k2") + "}]}]}");
    }

    /** marks an order of phone for the item paid (only tests may) */
    static void paid(String phone, String sourceType, String sourceId) throws Exception {
        JsonObject orders = server().data.has("orders") ? server().data.getAsJsonObject("orders") : new JsonObject();
        server().data.add("orders", orders);
        if (!orders.has(phone)) orders.add(phone, new JsonArray());
        JsonObject item = new JsonObject(), order = new JsonObject();
        item.addProperty("sourceType", sourceType);
        item.addProperty("sourceId", sourceId);
        order.addProperty("status", "2");
        order.add("items", new JsonArray());
        order.getAsJsonArray("items").add(item);
        orders.getAsJsonArray(phone).add(order);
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

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** shows fragment in a plain host activity */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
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
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return intent.getBundleExtra("extra");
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
