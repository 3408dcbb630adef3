package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zx.android.R;
import com.zx.android.module.mine.activity.GroupDetailActivity;
import com.zx.android.module.mine.activity.MyGroupBookingActivity;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My group bookings and one group's progress. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends MineTestBase {

    @Test
    public void listMyGroupsAndOpenOnesProgress() throws Exception {
        login("13700000601");
        long end = System.currentTimeMillis() + 86400000L;
        JsonObject course = JsonParser.parseString("{\"id\":\"gcourse\",\"courName\":\"拼团精讲班\",\"comImg\":\"\",\"group\":{\"id\":\"gt\","
                + "\"groupofpeople\":3,\"groupprice\":99.0,\"activityendtime\":\"2030-12-31 23:59:59\",\"teams\":["
                + "{\"leader\":\"" + phone + "\",\"members\":[\"" + phone + "\"],\"extend1\":" + end + "},"
                + "{\"leader\":\"13700000699\",\"members\":[\"13700000699\",\"" + phone + "\",\"13700000698\"],\"extend1\":" + end + "}]}}").getAsJsonObject();
        synchronized (server) {
            server.data.getAsJsonArray("courses").add(course);
        }
        try {
            MyGroupBookingActivity screen = start(MyGroupBookingActivity.class);
            final RecyclerViewLayout list = screen.findViewById(R.id.my_group_body);
            await(() -> count(list) == 2);
            assertEquals("拼团中", text(row(list, 0), R.id.item_group_status));
            assertEquals("拼团成功", text(row(list, 1), R.id.item_group_status));
            click(row(list, 0));
            Intent open = nextIntent(screen);
            assertEquals("gt-0", open.getBundleExtra("extra").getString(GroupDetailActivity.GROUP_ID));

            final GroupDetailActivity detail = start(GroupDetailActivity.class, open);
            await(() -> "拼团精讲班".equals(text(detail, R.id.group_detail_title)));
            assertEquals("3人拼团", text(detail, R.id.group_detail_num));
            assertEquals("成功创建拼团", text(detail, R.id.group_detail_bottom_text1));
            assertTrue(text(detail, R.id.group_detail_bottom_text2).startsWith("现在邀请2名好友"));
            assertTrue(text(detail, R.id.group_detail_time).startsWith("拼团剩余时间："));
        } finally {
            synchronized (server) {
                server.data.getAsJsonArray("courses").remove(course);
            }
        }
    }
}
