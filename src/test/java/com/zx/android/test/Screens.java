package com.zx.android.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Steps the screen tests share: a user and a current subject, open, click, wait, find by text. */
public final class Screens {
    /** logs phone in by a token the stand-in knows */
    public static void login(String phone) throws Exception {
        Backend.start().tokens.put("token-" + phone, phone);
        Variable.USER_TOKEN = "token-" + phone;
    }

    /** saves exam e1 of the seed with subjects k1 and k2, current the one named */
    public static void chooseSubject(String subject) {
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\",\"appCourseDto\":["
                + "{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":" + subject.equals("k1") + "},"
                + "{\"id\":\"k2\",\"name\":\"经济法基础\",\"eiId\":\"e1\",\"currentSubject\":" + subject.equals("k2") + "}]}]}");
    }

    /** an intent for cls with its extras in the "extra" bundle, as the app sends them */
    public static Intent extras(Class<?> cls, Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) b.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            else b.putString((String) keyValues[i], (String) keyValues[i + 1]);
        }
        return new Intent().setClassName("com.zx.android", cls.getName()).putExtra("extra", b);
    }

    /** clicks past the app's 500 ms anti-shake, then lets the main looper run */
    public static void click(View v) throws InterruptedException {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** idles the main looper until the condition holds (about 10 s) */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            idle();
        }
    }

    /** the next activity a started, waited for */
    public static Intent awaitNext(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** the shown view whose text starts with text, or null */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView awaitText(View root, String text) throws Exception {
        await(() -> text(root, text) != null);
        return text(root, text);
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
