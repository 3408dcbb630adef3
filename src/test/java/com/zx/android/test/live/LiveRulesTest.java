/*
 * Robolectric tests of the refusals around live classes: a paid class before and after purchase,
 * unknown class or lesson ids, and a lesson not yet started. Each refusal is checked on the detail
 * screen and by opening the live room directly, where the room finishes itself and shows a toast
 * naming the reason.
 */
package com.zx.android.test.live;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.live.LiveScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.zx.android.R;
import com.zx.android.module.live.Activity.LiveBroadCastActivity;
import com.zx.android.module.live.Activity.LiveDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the live jobs rest on: buying, unknown ids, lessons not started. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {
    @Before
    public void setUp() throws Exception {
        // The backend is reached through server() before each test.
        server();
    }

    @Test
    public void aPaidClassIsRefusedUntilBought() throws Exception {
        loginWithSubject("13900000904");
        LiveDetailActivity detail = open(LiveDetailActivity.class, "lv2", "lv2-2");
        awaitTextWith(root(detail), "¥ 99");
        // Before purchase the enter button only toasts, and no activity is started.
        click(textWith(root(detail), "进入直播"));
        assertEquals("需要先购买哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Opening the room directly is refused as well: it finishes itself.
        LiveBroadCastActivity room = open(LiveBroadCastActivity.class, "lv2", "lv2-2");
        await(room::isFinishing);
        assertEquals("请先购买该直播课程", ShadowToast.getTextOfLatestToast());

        // Records a type "4" purchase of lv2 for this phone, the same pair the buy-bar order
        // carries; the reopened detail then shows it as bought.
        paid("13900000904", "4", "lv2");
        detail = open(LiveDetailActivity.class, "lv2", "lv2-2");
        awaitTextWith(root(detail), "已购买");
        assertTrue(textWith(root(detail), "进入直播间").isShown());
        LiveBroadCastActivity bought = open(LiveBroadCastActivity.class, "lv2", "lv2-2");
        awaitTextWith(root(bought), "应付职工薪酬");
        assertFalse(bought.isFinishing());
    }

    @Test
    public void anUnknownLiveOrClassIsRefused() throws Exception {
        loginWithSubject("13900000905");
        // A real class paired with another class's lesson is refused as a nonexistent live.
        LiveBroadCastActivity room = open(LiveBroadCastActivity.class, "lv1", "lv2-2");
        await(room::isFinishing);
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast());
        // An unknown class shows the empty layout instead of details.
        LiveDetailActivity detail = open(LiveDetailActivity.class, "lv9", "lv9-1");
        await(() -> detail.findViewById(R.id.empty_layout).isShown());
        // An unknown lesson of a known class still loads the class, with its price and charge bar.
        LiveDetailActivity noSuchLesson = open(LiveDetailActivity.class, "lv2", "lv2-9");
        awaitTextWith(root(noSuchLesson), "¥ 99");
        assertTrue(noSuchLesson.findViewById(R.id.live_detail_charge_view).isShown());
    }

    @Test
    public void aLessonNotStartedCannotBeEntered() throws Exception {
        loginWithSubject("13900000906");
        // Lesson lv1-3 has not started, so its button carries that label and only toasts.
        LiveDetailActivity detail = open(LiveDetailActivity.class, "lv1", "lv1-3");
        click(awaitTextWith(root(detail), "直播未开始"));
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        LiveBroadCastActivity room = open(LiveBroadCastActivity.class, "lv1", "lv1-3");
        await(room::isFinishing);
        // The room's refusal toast text differs from the detail screen's.
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
    }
}
