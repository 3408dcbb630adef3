/*
 * Robolectric tests that walk the live-class screens against the local backend. They cover the
 * live list fragment and its banner, the detail screen with its lesson states and buy bar, and
 * entering a live room and a replay. Each test passes its own phone number to loginWithSubject and
 * then waits for asynchronous loads through the await helpers. Started screens are compared
 * through LiveScreens.started, which reduces an intent to "ShortName classId liveId", e.g.
 * "LiveDetailActivity lv1 lv1-2".
 */
package com.zx.android.test.live;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.live.LiveScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.aliyunplayer.constants.PlayParameter;
import com.zx.android.aliyunplayer.widget.AliyunVodPlayerView;
import com.zx.android.module.live.Activity.LiveBroadCastActivity;
import com.zx.android.module.live.Activity.LiveDetailActivity;
import com.zx.android.module.live.Activity.LiveLookBackActivity;
import com.zx.android.module.live.LiveFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live jobs, each through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    @Before
    public void setUp() throws Exception {
        // The backend is reached through server() before any screen opens.
        server();
    }

    @Test
    public void liveListAndBannerOfTheSubjectOpenTheDetail() throws Exception {
        loginWithSubject("13900000901");
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        LiveFragment live = LiveFragment.newInstance(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        View page = live.getView();
        // Waits for the paid class title and keeps its view for the click at the end.
        TextView paid = awaitTextWith(page, "初级会计实务精讲班");
        assertNotNull(textWith(page, "公开课"));
        // A class of another subject must not be listed: the list is limited to the signed-in
        // subject.
        assertNull("another subject's class", textWith(page, "经济法基础开班课"));
        View banner = page.findViewById(R.id.mlive_banner_viewpager);
        // The banner fills separately from the list, so it needs its own wait.
        await(() -> textWith(banner, "会计科目与账户") != null);
        assertNotNull("the free class's current lesson is on", textWith(banner, "直播中"));
        assertNotNull(textWith(banner, "进入直播"));
        // The banner shows "begin--end". Both parts share one format, so string order matches time
        // order, e.g. "14:00" < "15:00".
        String[] times = textWith(banner, "--").getText().toString().split("--");
        assertTrue("begin before end: " + times[0] + " " + times[1], times[0].compareTo(times[1]) < 0);
        // The banner button opens the free class lv1 at its live lesson lv1-2.
        click(banner.findViewById(R.id.live_banner_btn));
        assertEquals("LiveDetailActivity lv1 lv1-2", started(awaitNext(host)));
        // The list row, two levels above the title text, opens class lv2 at lesson lv2-2.
        click((View) paid.getParent().getParent());
        assertEquals("LiveDetailActivity lv2 lv2-2", started(awaitNext(host)));
    }

    @Test
    public void detailShowsIntroLessonStatesAndThePaidBuyBar() throws Exception {
        loginWithSubject("13900000902");
        LiveDetailActivity paid = open(LiveDetailActivity.class, "lv2", "lv2-2");
        View root = root(paid);
        awaitTextWith(root, "¥ 99");
        assertEquals("初级会计实务精讲班", ((TextView) paid.findViewById(R.id.live_detail_header_title)).getText().toString());
        WebView intro = (WebView) paid.findViewById(R.id.live_detail_classinfo);
        // The class intro reaches the WebView through loadDataWithBaseURL, so its HTML can be read
        // from the shadow.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("系统精讲教材"));
        // After switching to the catalog tab, chapter and lesson rows are visible, and all three
        // lesson-state labels appear.
        click(textWith(root, "课程目录"));
        assertTrue(textWith(root, "第一章 负债").isShown());
        assertTrue(textWith(root, "短期借款").isShown());
        assertNotNull(textWith(root, "已结束"));
        assertNotNull(textWith(root, "直播中"));
        assertNotNull(textWith(root, "未开始"));
        // A paid class shows the charge bar and hides the free bar.
        assertTrue(paid.findViewById(R.id.live_detail_charge_view).isShown());
        assertFalse(paid.findViewById(R.id.live_detail_free_view).isShown());
        click(textWith(root, "立即购买"));
        Intent buy = awaitNext(paid);
        // The order goes to the next screen as a JSON array holding one {id, type "4"} entry.
        assertEquals("[{\"id\":\"lv2\",\"type\":\"4\"}]", buy.getBundleExtra("extra").getString("orderModels"));
    }

    @Test
    public void entersTheLiveRoomAndAReplay() throws Exception {
        loginWithSubject("13900000903");
        LiveDetailActivity detail = open(LiveDetailActivity.class, "lv1", "lv1-2");
        click(awaitTextWith(root(detail), "进入直播间"));
        Intent next = awaitNext(detail);
        assertEquals("LiveBroadCastActivity lv1 lv1-2", started(next));
        LiveBroadCastActivity room = Robolectric.buildActivity(LiveBroadCastActivity.class, next).setup().get();
        awaitTextWith(root(room), "会计科目与账户");
        // The room puts the m3u8 stream of lesson lv1-2 into the static
        // PlayParameter.PLAY_PARAM_URL, where the player picks it up.
        assertEquals("http://h5.study.example:9999/live/lv1-2.m3u8", PlayParameter.PLAY_PARAM_URL);
        await(((AliyunVodPlayerView) room.findViewById(R.id.live_play_view))::isPlaying);
        // The detail screen is still alive, and its replay button opens the ended lesson lv1-1.
        click(textWith(root(detail), "看回放"));
        next = awaitNext(detail);
        assertEquals("LiveLookBackActivity lv1 lv1-1", started(next));
        LiveLookBackActivity replay = Robolectric.buildActivity(LiveLookBackActivity.class, next).setup().get();
        awaitTextWith(root(replay), "会计要素与等式");
        // A replay plays an mp4 file for its lesson instead of the live stream.
        assertEquals("http://h5.study.example:9999/media/live-lv1-1.mp4", PlayParameter.PLAY_PARAM_URL);
        await(((AliyunVodPlayerView) replay.findViewById(R.id.live_play_view))::isPlaying);
    }
}
