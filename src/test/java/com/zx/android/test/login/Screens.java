package com.zx.android.test.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zx.android.security.MD5;
import com.zx.android.test.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Shared steps of the account tests: start a screen, type, click (past the app's 500 ms anti-shake), wait. */
final class Screens {
    private static final Map<View, Long> lastClick = new WeakHashMap<>();

    static StubServer server() throws Exception {
        return Backend.start();
    }

    static <T extends Activity> T open(Class<T> cls, String phone) {
        Intent intent = new Intent();
        if (phone != null) {
            Bundle extra = new Bundle();
            extra.putString("phone_num", phone);
            intent.putExtra("extra", extra);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        Long last = lastClick.get(v);
        if (last != null) Thread.sleep(Math.max(0, 520 - (System.currentTimeMillis() - last)));
        lastClick.put(v, System.currentTimeMillis());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** idles the main looper until the condition holds (5 s deadline) */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** waits for a toast with this text */
    static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent awaitNext(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** the SMS code the stand-in made for this phone (its log stands in for the SMS) */
    static String smsCode(String phone) throws Exception {
        JsonObject codes = server().data.getAsJsonObject("smsCodes");
        return codes.has(phone) ? codes.get(phone).getAsString() : null;
    }

    static JsonObject user(String phone) throws Exception {
        return server().data.getAsJsonObject("users").getAsJsonObject(phone);
    }

    static void addUser(String phone, String password) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("userPhone", phone);
        u.addProperty("password", MD5.getStringMD5(password));
        server().data.getAsJsonObject("users").add(phone, u);
    }
}
