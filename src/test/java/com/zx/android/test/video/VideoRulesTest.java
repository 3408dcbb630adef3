/*
 * Robolectric tests of the rules behind lessons and downloads: unpaid lessons stay closed until
 * the server records a purchase, each lesson keeps its own saved position, and the download
 * service runs one task at a time through pause, resume, failure and deletion. Download tests call
 * the service directly through VideoScreens.command and read the stored DownloadInfo rows and the
 * status broadcasts. By these asserts, stored status 0 is waiting, 1 running, 2 paused, 3 failed
 * and 5 done.
 */
package com.zx.android.test.video;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.video.VideoScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zx.android.R;
import com.zx.android.aliyunplayer.constants.PlayParameter;
import com.zx.android.aliyunplayer.widget.AliyunVodPlayerView;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.download.FileDownloadService;
import com.zx.android.module.course.activity.CourseVideoDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    @After
    public void close() {
        closeAll();
    }

    /**
     * The title's parent is the row that reacts to taps; awaitText first waits for the title, so
     * this works right after the screen opens.
     */
    private static View lessonRow(CourseVideoDetailActivity a, String lesson) throws Exception {
        return (View) awaitText(a.getWindow().getDecorView(), lesson).getParent();
    }

    /**
     * Stored seconds for one lesson. A missing phone or lesson entry makes getAsJsonObject give
     * null and the chained call throw, so callers wait for the entry first.
     */
    private static int saved(String phone, String lesson) throws Exception {
        return locked(() -> server().data.getAsJsonObject("videoTimes").getAsJsonObject(phone).get(lesson).getAsInt());
    }

    @Test
    public void lessonsOfACourseNotBoughtStayLockedUntilItIsPaid() throws Exception {
        loginWithSubject("13900000811");
        CourseVideoDetailActivity a = lessons("c2", false, 2);
        click(lessonRow(a, "1.2 核心原理"));
        assertEquals("需要先购买哦~", ShadowToast.getTextOfLatestToast());
        lessons("c3", false, 2);
        await(() -> "该节暂无视频".equals(ShadowToast.getTextOfLatestToast()));

        paid("13900000811", "2", "c2");
        // is_auth is still false, so the lesson opens only through the purchase that paid stored
        // for this phone.
        CourseVideoDetailActivity bought = VideoJobsTest.ready("c2", false, 2, "1.2 核心原理");
        click(lessonRow(bought, "1.2 核心原理"));
        // Selection of the title shows the lesson was taken; the 300 ms idle matches ready's wait
        // before play.
        await(() -> text(bought.getWindow().getDecorView(), "1.2 核心原理").isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(bought.findViewById(R.id.voide_paly_icon));
        await(((AliyunVodPlayerView) bought.findViewById(R.id.video_view))::isPlaying);
        assertEquals("http://h5.study.example:9999/media/c2-l2.mp4", PlayParameter.PLAY_PARAM_URL);
    }

    @Test
    public void positionIsKeptPerLessonAndAFinishedLessonKeepsItsWholeLength() throws Exception {
        loginWithSubject("13900000812");
        CourseVideoDetailActivity a = VideoJobsTest.play("c1", "1.1 考试介绍");
        AliyunVodPlayerView player = a.findViewById(R.id.video_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(lessonRow(a, "1.2 备考方法"));
        await(() -> locked(() -> server().data.getAsJsonObject("videoTimes").has("13900000812")));
        // 30 s of idle plus the earlier short waits gives about 31 s, stored for c1-l1 once
        // another lesson is chosen.
        assertEquals(31, saved("13900000812", "c1-l1"), 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(a.findViewById(R.id.voide_paly_icon));
        await(player::isPlaying);
        assertEquals("http://h5.study.example:9999/media/c1-l2.mp4", PlayParameter.PLAY_PARAM_URL);
        assertTrue(player.getCurrentPosition() < 1000);
        // 11 minutes exceeds the stub's 10-minute length, so playback completes and stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertFalse(player.isPlaying());
        click(a.findViewById(R.id.action_bar_back));
        await(() -> locked(() -> server().data.getAsJsonObject("videoTimes").getAsJsonObject("13900000812").has("c1-l2")));
        // A finished lesson stores its full length in seconds: 600000 / 1000 = 600 with the stub.
        assertEquals(player.getDuration() / 1000, saved("13900000812", "c1-l2"));
    }

    private static void awaitStatus(String id, int status) throws Exception {
        await(() -> row(id) != null && row(id).getDownloadStatu() == status);
    }

    @Test
    public void downloadsQueuePausedResumeAndAllEndDone() throws Exception {
        server();
        List<Integer> statuses = listen();
        FileDownloadService service = service();
        command(service, lesson("c4-l1", "学习路线.mp4"));
        command(service, lesson("c5-l1", "真题一.mp4"));
        // Only one download runs: the first is 1, the second waits at 0.
        assertEquals(1, row("c4-l1").getDownloadStatu());
        assertEquals(0, row("c5-l1").getDownloadStatu());

        DownloadInfo pause = row("c4-l1");
        // Sending the row back with STATUS_STOP pauses it (2) and lets the waiting one start (1);
        // sending it again with 0 puts it back in the queue behind the running one.
        pause.setDownloadStatu(FileDownloadService.STATUS_STOP);
        command(service, pause);
        assertEquals(2, row("c4-l1").getDownloadStatu());
        assertEquals(1, row("c5-l1").getDownloadStatu());
        DownloadInfo resume = row("c4-l1");
        resume.setDownloadStatu(0);
        command(service, resume);
        assertEquals(0, row("c4-l1").getDownloadStatu());

        awaitStatus("c5-l1", 5);
        awaitStatus("c4-l1", 5);
        idle();
        assertTrue(statuses.contains(FileDownloadService.STATUS_COMPLETE));
    }

    @Test
    public void aFailedDownloadIsStoredAsErrorAndReported() throws Exception {
        server();
        List<Integer> statuses = listen();
        DownloadInfo info = lesson("gone", "不存在.mp4");
        command(service(), info);
        awaitStatus("gone", 3);
        // idle() comes first, so broadcasts still queued for the main thread are in the list
        // before the last one is read.
        idle();
        assertEquals(FileDownloadService.STATUS_ERROR, (int) statuses.get(statuses.size() - 1));
    }

    @Test
    public void deletingTheRunningDownloadDropsItAndStartsTheNext() throws Exception {
        server();
        List<Integer> statuses = listen();
        FileDownloadService service = service();
        command(service, lesson("c2-l3", "案例分析.mp4"));
        command(service, lesson("c3-l1", "高频考点.mp4"));
        DownloadInfo delete = row("c2-l3");
        delete.setDownloadStatu(FileDownloadService.STATUS_ERROR);
        // Sending the running row with STATUS_ERROR removes it at once, so row gives null right
        // after the call, and the next queued download still runs to 5.
        command(service, delete);
        assertNull(row("c2-l3"));
        awaitStatus("c3-l1", 5);
        assertTrue(statuses.contains(FileDownloadService.STATUS_DELETE));
    }
}
