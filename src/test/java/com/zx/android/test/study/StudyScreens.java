package com.zx.android.test.study;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zx.android.base.BaseActivity;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.study.StudyFragment;
import com.zx.android.test.Backend;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Shared steps of the study tests: a logged-in user, its state on the stand-in, open, click, wait, find by text. */
final class StudyScreens {
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** hosts the study tab as MainActivity does */
    public static class Host extends BaseActivity {
        StudyFragment fragment;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.custom);
            setContentView(root);
            fragment = StudyFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initListeners() {
        }
    }

    static StubServer server() throws Exception {
        return Backend.start();
    }

    /** logs phone in by a token the stand-in knows, with subject k1 as the current subject */
    static void login(String phone) throws Exception {
        server().tokens.put("study-" + phone, phone);
        Variable.USER_TOKEN = "study-" + phone;
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\","
                + "\"appCourseDto\":[{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
    }

    /** the user's part of a per-user key of the stand-in's state, made an object if absent */
    static JsonObject userObject(String key, String phone) throws Exception {
        JsonObject all = part(key);
        if (!all.has(phone)) all.add(phone, new JsonObject());
        return all.getAsJsonObject(phone);
    }

    static JsonArray userArray(String key, String phone) throws Exception {
        JsonObject all = part(key);
        if (!all.has(phone)) all.add(phone, new JsonArray());
        return all.getAsJsonArray(phone);
    }

    private static JsonObject part(String key) throws Exception {
        if (!server().data.has(key)) server().data.add(key, new JsonObject());
        return server().data.getAsJsonObject(key);
    }

    /** a handed-in paper of the exam area: results {questionId: "1" right | "2" wrong | "0" unanswered} */
    static void handedIn(String phone, String time, int seconds, String... results) throws Exception {
        JsonObject s = new JsonObject(), r = new JsonObject();
        for (int i = 0; i < results.length; i += 2) r.addProperty(results[i], results[i + 1]);
        s.addProperty("phone", phone);
        s.addProperty("sId", "p11");
        s.addProperty("createTime", time);
        s.addProperty("subjectTime", String.valueOf(seconds));
        s.add("results", r);
        if (!server().data.has("submissions")) server().data.add("submissions", new JsonArray());
        server().data.getAsJsonArray("submissions").add(s);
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

    static <T extends Activity> T open(Intent next) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return open(cls, next);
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

    static ViewPager awaitPager(Activity a, int count) throws Exception {
        ViewPager pager = a.findViewById(com.zx.android.R.id.week_exam_detail_view_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
        idle();
        return pager;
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

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
