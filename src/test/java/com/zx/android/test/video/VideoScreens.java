package com.zx.android.test.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.download.FileDownloadService;
import com.zx.android.module.course.activity.CourseVideoDetailActivity;
import com.zx.android.test.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Shared steps of the video tests: a signed-in user, the lesson screen, waiting, finding by text, download runs. */
final class VideoScreens {
    static StubServer server() throws Exception {
        return Backend.start();
    }

    /** signs phone in by a token the stand-in knows, with subject k1 of exam e1 current */
    static void login(String phone) throws Exception {
        server().tokens.put("video-" + phone, phone);
        Variable.USER_TOKEN = "video-" + phone;
        SQLiteManager.saveList("choose_exam", "{\"id\":\"c1\",\"name\":\"财会类\",\"appExamDto\":[{\"id\":\"e1\",\"name\":\"初级会计职称\","
                + "\"appCourseDto\":[{\"id\":\"k1\",\"name\":\"初级会计实务\",\"eiId\":\"e1\",\"currentSubject\":true}]}]}");
    }

    /** marks a paid order of phone for course id (only tests may) */
    static void paid(String phone, String courseId) throws Exception {
        JsonObject orders = server().data.has("orders") ? server().data.getAsJsonObject("orders") : new JsonObject();
        server().data.add("orders", orders);
        if (!orders.has(phone)) orders.add(phone, new JsonArray());
        JsonObject order = new JsonObject(), item = new JsonObject();
        item.addProperty("sourceType", "2");
        item.addProperty("sourceId", courseId);
        order.addProperty("status", "2");
        order.add("items", new JsonArray());
        order.getAsJsonArray("items").add(item);
        orders.getAsJsonArray(phone).add(order);
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** destroys the lesson screens opened so far, as Android does after they finish */
    static void closeAll() {
        for (ActivityController<?> c : OPEN) c.pause().stop().destroy();
        OPEN.clear();
    }

    /** the lesson screen of a course as the course detail opens it */
    static CourseVideoDetailActivity lessons(String courseId, boolean auth, int type) {
        Bundle b = new Bundle();
        b.putString("title", "课程" + courseId);
        b.putString("commodityId", courseId);
        b.putBoolean("is_auth", auth);
        b.putInt("course_type", type);
        Intent intent = new Intent().setClassName("com.zx.android", CourseVideoDetailActivity.class.getName()).putExtra("extra", b);
        ActivityController<CourseVideoDetailActivity> c = Robolectric.buildActivity(CourseVideoDetailActivity.class, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** clicks past the app's 500 ms anti-shake, then lets the main looper run */
    static void click(View v) throws Exception {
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

    /** the download broadcasts' statuses, in order */
    static List<Integer> listen() {
        List<Integer> statuses = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra(FileDownloadService.STATUS, -9));
            }
        }, new IntentFilter(FileDownloadService.BROADCAST_ACTION));
        return statuses;
    }

    /** a download service as Android runs it; OkDownload gets its context from its provider first */
    static FileDownloadService service() {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        return Robolectric.buildService(FileDownloadService.class).create().get();
    }

    /** sends the service a command as FileDownloadService.startDownload does */
    static void command(FileDownloadService service, DownloadInfo info) {
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.class)
                .setAction("DOWNLOAD_TYPE").putExtra("DOWNLOAD_TASK", info), 0, 1);
    }

    static DownloadInfo lesson(String id, String fileName) {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadId(id);
        info.setFileName(fileName);
        info.setDownloadUrl("http://h5.study.example:9999/media/" + id + ".mp4");
        return info;
    }

    static DownloadInfo row(String id) {
        return SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", id);
    }
}
