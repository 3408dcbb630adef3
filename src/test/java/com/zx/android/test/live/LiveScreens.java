package com.zx.android.test.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.test.Backend;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Shared steps of the live tests: a user with subject k1, open a screen, click, wait, find by text. */
final class LiveScreens {
    static StubServer server() throws Exception {
        return Backend.start();
    }

    static void login(String phone) throws Exception {
        server().tokens.put("live-" + phone, phone);
        Variable.USER_TOKEN = "live-" + phone;
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\",\"appCourseDto\":["
                + "{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
    }

    /** a paid order of phone holding live class id (only tests may mark one paid) */
    static void paid(String phone, String id) throws Exception {
        JsonObject orders = server().data.has("orders") ? server().data.getAsJsonObject("orders") : new JsonObject();
        server().data.add("orders", orders);
        if (!orders.has(phone)) orders.add(phone, new JsonArray());
        JsonObject item = new JsonObject(), order = new JsonObject();
        item.addProperty("sourceType", "4");
        item.addProperty("sourceId", id);
        order.addProperty("status", "2");
        order.add("items", new JsonArray());
        order.getAsJsonArray("items").add(item);
        orders.getAsJsonArray(phone).add(order);
    }

    static <T extends Activity> T open(Class<T> cls, String classId, String liveId) {
        Bundle b = new Bundle();
        b.putString("live_classid", classId);
        b.putString("live_id", liveId);
        return Robolectric.buildActivity(cls, new Intent().setClassName("com.zx.android", cls.getName()).putExtra("extra", b)).setup().get();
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

    /** the started screen's class and its live_classid / live_id extras */
    static String started(Intent intent) {
        Bundle b = intent.getBundleExtra("extra");
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + b.getString("live_classid") + " " + b.getString("live_id");
    }

    /** the first shown view whose text holds text, or null */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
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
