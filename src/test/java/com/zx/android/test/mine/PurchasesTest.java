/*
 * Checks three purchase screens by seeding per-user data into the shared server object under its
 * lock, opening the screen and waiting for the rows. The order pager splits orders by status into
 * three tabs. The group-booking list leads to one group's detail. On the all-courses list, picking
 * a course stores the chosen exam and subject locally. Tests that add a course remove it again in
 * a finally block, since server.data persists between tests.
 */
package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.mine.activity.AllCourseActivity;
import com.zx.android.module.mine.activity.GroupDetailActivity;
import com.zx.android.module.mine.activity.MyFormActivity;
import com.zx.android.module.mine.activity.MyGroupBookingActivity;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What the user bought: orders by status, group bookings and a group's progress, all purchased courses. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest extends MineTestBase {
    @Test
    public void ordersAreSplitByStatus() throws Exception {
        login("13700000801");
        synchronized (server) {
            // Four orders under the logged-in phone, with statuses 1, 2, 2 and 3, so the tabs
            // below are expected to hold two, one and one rows.
            server.data.getAsJsonObject("orders").add(phone, JsonParser.parseString("["
                    + "{\"orderNo\":\"N1\",\"status\":\"1\",\"price\":199.0,\"createTime\":\"2026-12-01 10:00:00\",\"orderName\":\"系统精讲班\",\"items\":[]},"
                    + "{\"orderNo\":\"N2\",\"status\":\"2\",\"price\":99.0,\"createTime\":\"2026-12-02 10:00:00\",\"orderName\":\"考点串讲\",\"items\":[]},"
                    + "{\"orderNo\":\"N3\",\"status\":\"2\",\"price\":59.0,\"createTime\":\"2026-12-03 10:00:00\",\"orderName\":\"真题精讲\",\"items\":[]},"
                    + "{\"orderNo\":\"N4\",\"status\":\"3\",\"price\":29.0,\"createTime\":\"2026-12-04 10:00:00\",\"orderName\":\"直播课\",\"items\":[]}]"));
        }
        // Only created, not started: the loop then gives the orders request up to 50 × 20 ms = 1
        // s, idling the main looper each time, before the pager is made visible.
        ActivityController<MyFormActivity> screen = Robolectric.buildActivity(MyFormActivity.class).create();
        for (int i = 0; i < 50; i++) { // time for an answer to come before the pager lays out its tabs
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager pager = screen.start().resume().visible().get().findViewById(R.id.my_form_view_pager);
        final RecyclerViewLayout[] tabs = new RecyclerViewLayout[3];
        // Each tab's list is the view of the fragment the adapter returns for that index; the
        // array is final so the await lambda can read it.
        for (int i = 0; i < 3; i++) tabs[i] = (RecyclerViewLayout) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
        await(() -> count(tabs[0]) == 2 && count(tabs[1]) == 1 && count(tabs[2]) == 1);
        // Of the two status-2 orders, the one with the later createTime is expected in the first
        // row.
        assertEquals("真题精讲", text(row(tabs[0], 0), R.id.item_order_title));
        assertEquals("未支付", text(row(tabs[1], 0), R.id.item_order_status));
        assertEquals("¥29.0", text(row(tabs[2], 0), R.id.item_order_price));
    }

    @Test
    public void listMyGroupsAndOpenOnesProgress() throws Exception {
        login("13700000601");
        // One day from now in milliseconds, stored as extend1 of both teams.
        long end = System.currentTimeMillis() + 86400000L;
        // A three-person group with two teams: one led by the user with only the user joined, and
        // one led by someone else that already holds three members, the user among them.
        JsonObject course = JsonParser.parseString("{\"id\":\"gcourse\",\"courName\":\"拼团精讲班\",\"comImg\":\"\",\"group\":{\"id\":\"gt\","
                + "\"groupofpeople\":3,\"groupprice\":99.0,\"activityendtime\":\"2030-12-31 23:59:59\",\"teams\":["
                + "{\"leader\":\"" + phone + "\",\"members\":[\"" + phone + "\"],\"extend1\":" + end + "},"
                + "{\"leader\":\"13700000699\",\"members\":[\"13700000699\",\"" + phone + "\",\"13700000698\"],\"extend1\":" + end + "}]}}").getAsJsonObject();
        synchronized (server) {
            server.data.getAsJsonArray("videoCourses").add(course);
        }
        try {
            MyGroupBookingActivity screen = start(MyGroupBookingActivity.class);
            final RecyclerViewLayout list = screen.findViewById(R.id.my_group_body);
            await(() -> count(list) == 2);
            // Row 0 is the one-member team still forming; row 1 is the full team.
            assertEquals("拼团中", text(row(list, 0), R.id.item_group_status));
            assertEquals("拼团成功", text(row(list, 1), R.id.item_group_status));
            click(row(list, 0));
            Intent open = nextIntent(screen);
            // The id passed on is the group id with the team's index appended, here team 0 of gt.
            assertEquals("gt-0", open.getBundleExtra("extra").getString(GroupDetailActivity.GROUP_ID));

            final GroupDetailActivity detail = start(GroupDetailActivity.class, open);
            await(() -> "拼团精讲班".equals(text(detail, R.id.group_detail_title)));
            assertEquals("3人拼团", text(detail, R.id.group_detail_num));
            assertEquals("成功创建拼团", text(detail, R.id.group_detail_bottom_text1));
            // Three places minus the one member gives the two friends still to invite.
            assertTrue(text(detail, R.id.group_detail_bottom_text2).startsWith("现在邀请2名好友"));
            assertTrue(text(detail, R.id.group_detail_time).startsWith("拼团剩余时间："));
        } finally {
            synchronized (server) {
                server.data.getAsJsonArray("videoCourses").remove(course);
            }
        }
    }

    @Test
    public void pickAPurchasedCourseAsTheCurrentSubject() throws Exception {
        login("13700000701");
        JsonObject course = JsonParser.parseString("{\"id\":\"buycourse\",\"subjectId\":\"k1\",\"courName\":\"已购精讲班\"}").getAsJsonObject();
        synchronized (server) {
            // The orders object is made on demand, as this test may run before any other has added
            // it.
            if (!server.data.has("orders")) server.data.add("orders", new JsonObject());
            // One status-2 order holding the new course and one status-1 order holding c2.
            server.data.getAsJsonObject("orders").add(phone, JsonParser.parseString("[{\"status\":\"2\",\"items\":[{\"sourceType\":\"2\","
                    + "\"sourceId\":\"buycourse\"}]},{\"status\":\"1\",\"items\":[{\"sourceType\":\"2\",\"sourceId\":\"c2\"}]}]"));
            server.data.getAsJsonArray("videoCourses").add(course);
        }
        try {
            AllCourseActivity screen = start(AllCourseActivity.class);
            final RecyclerViewLayout list = screen.findViewById(R.id.my_all_course_body);
            // Rows are per exam, so a single row is awaited; its expandable detail list holds the
            // courses.
            await(() -> count(list) == 1);
            View exam = row(list, 0);
            assertEquals("初级会计职称", text(exam, R.id.item_mine_course_out_left));
            click(exam.findViewById(R.id.mine_all_course_top));
            assertEquals(View.VISIBLE, exam.findViewById(R.id.mine_all_course_detail).getVisibility());
            click(inner(exam, R.id.mine_all_course_detail_item, 0));
            String chosen = SQLiteManager.findListStr("choose_exam");
            // The chosen course is stored locally as JSON under choose_exam; it must name exam e1
            // and subject k1, and mark it as the current subject.
            assertTrue(chosen, chosen.contains("\"eiId\":\"e1\"") && chosen.contains("\"id\":\"k1\"") && chosen.contains("\"currentSubject\":true"));
            assertEquals(MainActivity.class.getName(), next(screen));
        } finally {
            synchronized (server) {
                server.data.getAsJsonArray("videoCourses").remove(course);
            }
        }
    }
}
