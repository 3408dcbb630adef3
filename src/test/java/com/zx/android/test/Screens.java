package com.zx.android.test;

import static org.junit.Assert.assertEquals;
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
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import stub.server.StubServer;

/** Steps the screen tests share: a user and a current subject, open, click, wait, find by text. */
public final class Screens {
    public static StubServer server() throws Exception {
        return Backend.start();
    }

    /** logs phone in by a token the stand-in knows */
    public static void login(String phone) throws Exception {
        Backend.start().tokens.put("token-" + phone, phone);
        Variable.USER_TOKEN = "token-" + phone;
    }

    /** reads or changes the stand-in's state under its lock, as its own threads do */
    public static <T> T locked(Callable<T> read) throws Exception {
        synchronized (Backend.start()) {
            return read.call();
        }
    }

    /** logs phone in with subject k1 (exam e1) as its one and current subject */
    public static void loginWithSubject(String phone) throws Exception {
        login(phone);
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\","
                + "\"appCourseDto\":[{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
    }

    /** marks an order of phone for the item paid (only tests may) */
    public static void paid(String phone, String sourceType, String sourceId) throws Exception {
        synchronized (server()) {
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
    }

    /** calls an HttpMgr method with the form (agentId added) and waits for its answer */
    public static JsonObject call(BiConsumer<LinkedHashMap<String, String>, IHttpResponse<JsonObject>> method, String... keyValues) throws Exception {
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

    /** saves exam e1 of the seed with subjects k1 and k2, current the one named */
    public static void chooseSubject(String subject) {
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\",\"appCourseDto\":["
                + "{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":" + subject.equals("k1") + "},"
                + "{\"id\":\"k2\",\"name\":\"经济法基础\",\"eiId\":\"e1\",\"currentSubject\":" + subject.equals("k2") + "}]}]}");
    }

    /** readies OkDownload as Android would: its provider made, free space in the download folder (Robolectric reports none) */
    public static void okDownload() {
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        ShadowStatFs.registerStats(FileUtils.getParentFile(RuntimeEnvironment.getApplication()), 100000, 100000, 100000);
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

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** the "extra" bundle of an intent for the expected screen */
    public static Bundle extra(Intent intent, Class<?> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("extra");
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
        return find(root, t -> t.startsWith(text));
    }

    public static TextView awaitText(View root, String text) throws Exception {
        return awaitFind(root, t -> t.startsWith(text));
    }

    /** the shown view whose text is exactly text, or null */
    public static TextView textIs(View root, String text) {
        return find(root, text::equals);
    }

    public static TextView awaitTextIs(View root, String text) throws Exception {
        return awaitFind(root, text::equals);
    }

    /** the first shown view whose text holds text, or null */
    public static TextView textWith(View root, String text) {
        return find(root, t -> t.contains(text));
    }

    public static TextView awaitTextWith(View root, String text) throws Exception {
        return awaitFind(root, t -> t.contains(text));
    }

    private static TextView find(View root, Predicate<String> matches) {
        if (root instanceof TextView && root.isShown() && matches.test(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), matches);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static TextView awaitFind(View root, Predicate<String> matches) throws Exception {
        await(() -> find(root, matches) != null);
        return find(root, matches);
    }

    /** waits for a toast with this text */
    public static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
