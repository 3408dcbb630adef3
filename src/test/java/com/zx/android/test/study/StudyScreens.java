/*
 * Helpers shared by the study tests. Host is an activity that hosts StudyFragment. userObject and
 * userArray lazily create per-user JSON entries under a top-level key of server().data through
 * part(), and callers hold the server lock while using them. handedIn appends a submission and
 * takes the lock itself. open, awaitPager and textOf start a screen from an explicit intent, wait
 * on the exam pager and read a label.
 */
package com.zx.android.test.study;

import static com.zx.android.test.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zx.android.base.BaseActivity;
import com.zx.android.module.study.StudyFragment;
import com.zx.android.test.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The study tests' own steps: the study tab's host, a user's state on the stand-in, a started screen, the paper pager. */
final class StudyScreens {
    /**
     * Today's date in yyyy-MM-dd, fixed once when the class loads. It is used as the key for a
     * day's study time.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** hosts the study tab as MainActivity does */
    public static class Host extends BaseActivity {
        StudyFragment fragment;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A bare FrameLayout with id android.R.id.custom serves as the fragment container.
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.custom);
            setContentView(root);
            fragment = StudyFragment.newInstance(true);
            // commitNow adds the fragment synchronously, so its view exists as soon as onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        }

        /**
         * The content is built in onCreate, so the BaseActivity hooks are left empty.
         */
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

    /** the user's part of a per-user key of the stand-in's state, made an object if absent (use under its lock) */
    static JsonObject userObject(String key, String phone) throws Exception {
        JsonObject all = part(key);
        // The phone entry is created empty on first use. If the entry already holds an array,
        // Gson's getAsJsonObject throws ClassCastException, so one key and phone pair must stay
        // either an object or an array.
        if (!all.has(phone)) all.add(phone, new JsonObject());
        return all.getAsJsonObject(phone);
    }

    /**
     * Same as userObject, but the entry is created as a JsonArray.
     */
    static JsonArray userArray(String key, String phone) throws Exception {
        JsonObject all = part(key);
        if (!all.has(phone)) all.add(phone, new JsonArray());
        return all.getAsJsonArray(phone);
    }

    private static JsonObject part(String key) throws Exception {
        // The top-level key is created as an empty object on first use.
        if (!server().data.has(key)) server().data.add(key, new JsonObject());
        return server().data.getAsJsonObject(key);
    }

    /** a handed-in paper of the exam area: results {questionId: "1" right | "2" wrong | "0" unanswered} */
    static void handedIn(String phone, String time, int seconds, String... results) throws Exception {
        JsonObject s = new JsonObject(), r = new JsonObject();
        // results alternate question id and code, so "q101","2" becomes {"q101":"2"}. An odd count
        // throws on results[i + 1].
        for (int i = 0; i < results.length; i += 2) r.addProperty(results[i], results[i + 1]);
        s.addProperty("phone", phone);
        // Every submission gets the same sId "p11", and the duration is stored as a string.
        s.addProperty("sId", "p11");
        s.addProperty("createTime", time);
        s.addProperty("subjectTime", String.valueOf(seconds));
        s.add("results", r);
        synchronized (server()) {
            // The submissions array is created on the first call, and the append happens under the
            // same lock as the other writes.
            if (!server().data.has("submissions")) server().data.add("submissions", new JsonArray());
            server().data.getAsJsonArray("submissions").add(s);
        }
    }

    static <T extends Activity> T open(Intent next) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Screens.open(cls, next);
    }

    static ViewPager awaitPager(Activity a, int count) throws Exception {
        ViewPager pager = a.findViewById(com.zx.android.R.id.week_exam_detail_view_pager);
        // Waits until the adapter exists and reports the expected page count, then idles so posted
        // page work runs before the caller touches the pager.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
        idle();
        return pager;
    }

    static String textOf(Activity a, int id) {
        // The view must be a TextView, otherwise the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
