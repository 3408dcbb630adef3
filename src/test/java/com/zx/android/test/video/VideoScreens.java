package com.zx.android.test.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zx.android.bean.DownloadInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.download.FileDownloadService;
import com.zx.android.module.course.activity.CourseVideoDetailActivity;
import com.zx.android.test.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The video tests' own steps: the lesson screen, download runs and their rows. */
final class VideoScreens {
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
        Screens.okDownload();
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
