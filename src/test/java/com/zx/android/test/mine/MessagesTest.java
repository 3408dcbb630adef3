package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.module.mine.activity.MessageActivity;
import com.zx.android.module.mine.activity.MessageDetailActivity;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: pages, unread marks, the detail marking read, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends MineTestBase {

    private JsonObject state() {
        synchronized (server) {
            JsonObject all = server.data.getAsJsonObject("messageState");
            return all != null && all.has(phone) ? all.getAsJsonObject(phone) : new JsonObject();
        }
    }

    @Test
    public void openingMarksReadAndDeletingInTheDetailReloadsTheList() throws Exception {
        login("13700000201");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerViewLayout list = screen.findViewById(R.id.message_rv);
        await(() -> count(list) == 10);
        View first = row(list, 0);
        assertEquals("模考开放", ((TextView) first.findViewById(R.id.message_content)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_unread_sign).getVisibility());

        click(first);
        assertEquals(View.GONE, first.findViewById(R.id.message_unread_sign).getVisibility());
        Intent open = next(screen);
        final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("系统 - 通知", ((TextView) detail.findViewById(R.id.message_detail_name)).getText().toString());
        await(() -> state().has("m12"));
        assertEquals(1, state().get("m12").getAsInt());

        click(detail, R.id.message_detail_delete);
        dialogClick(R.id.ok_action);
        await(detail::isFinishing);
        assertEquals(0, state().get("m12").getAsInt());
        await(() -> count(list) == 10 && !"模考开放".equals(((TextView) row(list, 0).findViewById(R.id.message_content)).getText().toString()));
    }

    @Test
    public void deletingTheLastMessageOfAPageLeavesNoNextPage() throws Exception {
        login("13700000202");
        synchronized (server) {
            JsonObject mine = new JsonObject();
            mine.addProperty("m1", 0);
            if (!server.data.has("messageState")) server.data.add("messageState", new JsonObject());
            server.data.getAsJsonObject("messageState").add(phone, mine);
        }
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerViewLayout list = screen.findViewById(R.id.message_rv);
        await(() -> count(list) == 10);
        list.getxRefreshRecycleView().notifyLoadMore();
        await(() -> count(list) == 11);

        click(row(list, 10).findViewById(R.id.message_delete));
        dialogClick(R.id.ok_action);
        await(() -> count(list) == 10);
        assertEquals(0, state().get("m2").getAsInt());

        screen.onLoadMore(list, true);
        await(() -> count(list) == 10);
        list.getxRefreshRecycleView().notifyLoadMore();
        Thread.sleep(300);
        await(() -> true);
        assertEquals("page 1 holds all that is left: no page 2 to load", 10, count(list));
    }
}
