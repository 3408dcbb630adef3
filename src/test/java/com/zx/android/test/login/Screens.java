/*
 * Helpers for the login tests. open starts an activity with an optional phone extra, and type and
 * click drive its views. smsCode, user and addUser read and write the test server's JSON data
 * while holding the server lock. click remembers when each view was last clicked, so a repeat
 * click on the same view waits until 520 ms have passed.
 */
package com.zx.android.test.login;

import static com.zx.android.test.Screens.locked;
import static com.zx.android.test.Screens.server;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zx.android.security.MD5;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.WeakHashMap;

/** The account tests' own steps: start a screen, type, click (past the app's 500 ms anti-shake), the stand-in's users. */
final class Screens {
    /**
     * Weak keys let views of finished activities drop out of the map without being removed by
     * hand.
     */
    private static final Map<View, Long> lastClick = new WeakHashMap<>();

    static <T extends Activity> T open(Class<T> cls, String phone) {
        Intent intent = new Intent();
        // The phone goes into a Bundle under phone_num, nested in the intent as the extra named
        // extra; a null phone gives a plain intent.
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
        // If the view was clicked 200 ms ago this sleeps 320 ms; if over 520 ms ago, max turns the
        // negative wait into 0.
        if (last != null) Thread.sleep(Math.max(0, 520 - (System.currentTimeMillis() - last)));
        lastClick.put(v, System.currentTimeMillis());
        v.performClick();
        // Idles the main looper so work posted by the click, such as toasts, runs before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the SMS code the stand-in made for this phone (its log stands in for the SMS) */
    static String smsCode(String phone) throws Exception {
        return locked(() -> {
            JsonObject codes = server().data.getAsJsonObject("smsCodes");
            // Null when the server made no code for this phone.
            return codes.has(phone) ? codes.get(phone).getAsString() : null;
        });
    }

    /** a copy of the stand-in's record of the user, or null */
    static JsonObject user(String phone) throws Exception {
        return locked(() -> {
            JsonObject u = server().data.getAsJsonObject("users").getAsJsonObject(phone);
            // The copy lets callers read the record after the lock is released, without sharing
            // the live object.
            return u == null ? null : u.deepCopy();
        });
    }

    static void addUser(String phone, String password) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("userPhone", phone);
        // The password is stored hashed with MD5.getStringMD5 rather than as typed.
        u.addProperty("password", MD5.getStringMD5(password));
        // Holds the server object's lock while its users are changed.
        synchronized (server()) {
            server().data.getAsJsonObject("users").add(phone, u);
        }
    }
}
