/*
 * Robolectric tests that drive the lesson screen as a signed-in user: play and resume a lesson,
 * switch quality and screen mode, download a lesson and play the file offline, read handouts and
 * post a comment. Screens come from VideoScreens.lessons, and server data is read through
 * locked(). PLAY_PARAM_URL, a static field, shows the source last given to the player. The player
 * is the stub AliyunVodPlayer, whose position follows the Robolectric clock, so idleFor on the
 * main looper stands in for watching time.
 */
package com.zx.android.test.video;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.video.VideoScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zx.android.R;
import com.zx.android.aliyunplayer.constants.PlayParameter;
import com.zx.android.aliyunplayer.widget.AliyunScreenMode;
import com.zx.android.aliyunplayer.widget.AliyunVodPlayerView;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.download.FileDownloadService;
import com.zx.android.module.course.activity.CourseVideoDetailActivity;
import com.zx.android.module.course.activity.VideoPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * closeAll pauses, stops and destroys every screen VideoScreens opened and clears its list, so
     * none outlives its test.
     */
    @After
    public void close() {
        closeAll();
    }

    /**
     * Base of the media URLs in these tests: a lesson id plus .mp4 gives its play URL, e.g. MEDIA
     * + "c1-l1.mp4", and the HD choice appends ?q=hd.
     */
    private static final String MEDIA = "http://h5.study.example:9999/media/";

    /** opens the lesson screen and waits for the first lesson to be chosen and its saved time loaded */
    static CourseVideoDetailActivity ready(String course, boolean auth, int type, String firstLesson) throws Exception {
        CourseVideoDetailActivity a = lessons(course, auth, type);
        View root = a.getWindow().getDecorView();
        awaitText(root, firstLesson);
        // ready returns once video_view is GONE and a 300 ms idle has run delayed main-looper
        // work; callers tap the play icon themselves, as play() does.
        await(() -> a.findViewById(R.id.video_view).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return a;
    }

    /** the lesson screen of an open course, its first lesson playing */
    static CourseVideoDetailActivity play(String course, String firstLesson) throws Exception {
        CourseVideoDetailActivity a = ready(course, true, 1, firstLesson);
        click(a.findViewById(R.id.voide_paly_icon));
        await(((AliyunVodPlayerView) a.findViewById(R.id.video_view))::isPlaying);
        return a;
    }

    /**
     * idleFor(95 s) moves the stub player's position by 95 s, so positions are checked in whole
     * seconds.
     */
    @Test
    public void watchALessonResumeItSwitchQualityGoFullScreenAndSaveThePosition() throws Exception {
        loginWithSubject("13900000801");
        CourseVideoDetailActivity a = ready("c1", true, 1, "1.1 考试介绍");
        AliyunVodPlayerView player = a.findViewById(R.id.video_view);
        click(a.findViewById(R.id.voide_paly_icon));
        await(player::isPlaying);
        assertEquals(MEDIA + "c1-l1.mp4", PlayParameter.PLAY_PARAM_URL);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        click(a.findViewById(R.id.player_quality_btn));
        click(text(a.getWindow().getDecorView(), "高清"));
        await(player::isPlaying);
        assertEquals(MEDIA + "c1-l1.mp4?q=hd", PlayParameter.PLAY_PARAM_URL);
        // With int arguments and a delta this resolves to the double overload, so 95 to 97 passes:
        // 95 s of idle plus the earlier short waits gives about 96, which the quality change must
        // keep.
        assertEquals(96, player.getCurrentPosition() / 1000, 1);

        click(a.findViewById(R.id.player_full_btn));
        assertEquals(AliyunScreenMode.Full, player.getScreenMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Back in full screen must only return to the small player, not finish the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AliyunScreenMode.Small, player.getScreenMode());
        assertFalse(a.isFinishing());

        click(a.findViewById(R.id.action_bar_back));
        // Leaving stores the position under videoTimes, keyed by phone and then lesson id; this
        // waits for the phone's entry.
        await(() -> locked(() -> server().data.getAsJsonObject("videoTimes").has("13900000801")));
        closeAll();
        int saved = locked(() -> server().data.getAsJsonObject("videoTimes").getAsJsonObject("13900000801").get("c1-l1").getAsInt());
        // Seconds stored: about 96 plus the time since, so 97 ± 1.
        assertEquals(97, saved, 1);

        CourseVideoDetailActivity again = ready("c1", true, 1, "1.1 考试介绍");
        AliyunVodPlayerView player2 = again.findViewById(R.id.video_view);
        click(again.findViewById(R.id.voide_paly_icon));
        await(player2::isPlaying);
        // A new screen must resume at the stored second, e.g. 97 needs a position of 97000 to
        // 97999 ms.
        assertEquals(saved, player2.getCurrentPosition() / 1000);
    }

    @Test
    public void downloadALessonThenPlayItOffline() throws Exception {
        loginWithSubject("13900000802");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered before the download starts, so the list holds every status from the first.
        List<Integer> statuses = listen();
        CourseVideoDetailActivity a = play("c1", "1.1 考试介绍");
        click(a.findViewById(R.id.player_download_btn));
        assertEquals("已加入下载列表中~", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedService();
        while (!"DOWNLOAD_TYPE".equals(started.getAction())) started = shadowOf(app).getNextStartedService();
        DownloadInfo info = (DownloadInfo) started.getSerializableExtra("DOWNLOAD_TASK");
        assertEquals(MEDIA + "c1-l1.mp4", info.getDownloadUrl());
        assertEquals("初级会计职称", info.getCourseType());
        assertEquals("初级会计实务", info.getCourseName());

        FileDownloadService service = service();
        command(service, info);
        assertEquals(1, row("c1-l1").getDownloadStatu());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean notified = false;
        // Until the row reaches 5, the stored done status, the loop runs one main-looper task at a
        // time. When the looper is idle, it sleeps 5 ms of real time and moves the clock on 10 ms;
        // 5 s of real time is the limit.
        for (long end = System.currentTimeMillis() + 5000; row("c1-l1").getDownloadStatu() != 5; ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Checked on every pass, and |= keeps one sighting, since notification 0x2 need not
            // remain at the end.
            notified |= shadowOf(nm).getNotification(0x2) != null;
        }
        idle();
        assertTrue(notified);
        // indexOf gives -1 for a status never sent, so [0, 1, 3] passes while [3, 0, 1] or a list
        // without 3 fails.
        assertTrue(statuses.toString(), statuses.contains(0) && statuses.contains(1) && statuses.indexOf(3) > statuses.indexOf(0));
        DownloadInfo done = row("c1-l1");
        File file = new File(done.getFileSavePath(), done.getFileName());
        // The whole file: 64 * 1024 = 65536 bytes.
        assertEquals(64 * 1024, file.length());

        click(play("c1", "1.1 考试介绍").findViewById(R.id.player_download_btn));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该视频已下载完成"));

        // VideoPlayActivity reads the extra bundle; data, built from the save path, a slash and
        // the file name, must reach the player unchanged as PLAY_PARAM_URL.
        Bundle b = new Bundle();
        b.putString("title", done.getFileName());
        b.putString("data", done.getFileSavePath() + "/" + done.getFileName());
        VideoPlayActivity offline = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("extra", b)).setup().get();
        AliyunVodPlayerView player = offline.findViewById(R.id.video_view);
        await(player::isPlaying);
        assertEquals(file.getPath(), PlayParameter.PLAY_PARAM_URL);
    }

    @Test
    public void readTheLessonsHandouts() throws Exception {
        loginWithSubject("13900000803");
        CourseVideoDetailActivity a = ready("c1", true, 1, "1.1 考试介绍");
        click(text(a.getWindow().getDecorView(), "讲义"));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.course_video_view_pager)).getCurrentItem());
        WebView web = a.findViewById(R.id.web_view);
        await(() -> web.isShown() && shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("满分100分"));

        click(text(a.getWindow().getDecorView(), "课程"));
        // The title's parent is the clickable row; after choosing 1.2 the handout page shows its
        // empty text and hides the WebView.
        click((View) text(a.getWindow().getDecorView(), "1.2 备考方法").getParent());
        await(() -> a.findViewById(R.id.web_empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void commentOnTheCourse() throws Exception {
        loginWithSubject("13900000804");
        CourseVideoDetailActivity a = ready("c1", true, 1, "1.1 考试介绍");
        click(text(a.getWindow().getDecorView(), "评价"));
        click(a.findViewById(R.id.course_video_comment_btn));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_course_comment_edit)).setText("讲得清楚，适合入门");
        click(dialog.findViewById(R.id.dialog_course_comment_btn));
        await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        awaitText(a.findViewById(R.id.course_video_comment_rv), "讲得清楚，适合入门");
    }
}
