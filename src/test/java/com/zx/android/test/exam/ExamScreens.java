package com.zx.android.test.exam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.test.Backend;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Shared steps of the exam tests: a logged-in user with a current subject, open, click, wait, find by text. */
final class ExamScreens {
    static StubServer server() throws Exception {
        return Backend.start();
    }

    /** logs phone in by a token the stand-in knows, with subject k1 (exam e1) as the current subject */
    static void loginWithSubject(String phone) throws Exception {
        server().tokens.put("exam-" + phone, phone);
        Variable.USER_TOKEN = "exam-" + phone;
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\","
                + "\"appCourseDto\":[{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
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

    /** idles the main looper until the condition holds (about 5 s); the stand-in's state is read under its lock */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !holds(done); i++) {
            assertTrue("timed out", i < 250);
            Thread.sleep(20);
            idle();
        }
    }

    private static boolean holds(Callable<Boolean> done) throws Exception {
        synchronized (server()) {
            return done.call();
        }
    }

    static Intent awaitNext(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** the shown view whose text is exactly text, or null */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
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

    /** this user's part of a per-user key of the stand-in's state */
    static JsonObject state(String key, String phone) throws Exception {
        JsonObject all = server().data.has(key) ? server().data.getAsJsonObject(key) : new JsonObject();
        return all.has(phone) && all.get(phone).isJsonObject() ? all.getAsJsonObject(phone) : new JsonObject();
    }
}
