/*
 * Robolectric tests of the message centre against the test server's per-user messageState object.
 * state returns a copy of it under the server lock, and live creates and returns the object
 * itself, so callers of live must hold the lock. The first test opens a message and then deletes
 * it from the detail screen; the second loads a second page and deletes its only row. As asserted
 * here, a message's value there is 1 once it is read and 0 once it is deleted.
 */
package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.module.mine.activity.MessageActivity;
import com.zx.android.module.mine.activity.MessageDetailActivity;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The message centre: pages, unread marks, the detail marking read, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends MineTestBase {

    /** a copy of the user's message state on the stand-in */
    private JsonObject state() {
        synchronized (server) {
            return live().deepCopy();
        }
    }

    /** the user's message state itself (use under the stand-in's lock) */
    private JsonObject live() {
        // Creates messageState and the phone's entry on first use, so live never returns null.
        if (!server.data.has("messageState")) server.data.add("messageState", new JsonObject());
        JsonObject all = server.data.getAsJsonObject("messageState");
        if (!all.has(phone)) all.add(phone, new JsonObject());
        return all.getAsJsonObject(phone);
    }

    @Test
    public void openingMarksReadAndDeletingInTheDetailReloadsTheList() throws Exception {
        login("13700000201");
        MessageActivity screen = start(MessageActivity.class);
        final RecyclerViewLayout list = screen.findViewById(R.id.message_rv);
        // The first page holds 10 rows.
        await(() -> count(list) == 10);
        View first = row(list, 0);
        assertEquals("模考开放", text(first, R.id.message_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_unread_sign).getVisibility());

        click(first);
        assertEquals(View.GONE, first.findViewById(R.id.message_unread_sign).getVisibility());
        // The detail screen is opened from the intent the list fired when its row was clicked.
        MessageDetailActivity detail = start(MessageDetailActivity.class, Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals("系统 - 通知", text(detail, R.id.message_detail_name));
        // Waits until the server has recorded m12, then expects it marked 1, read.
        await(() -> state().has("m12"));
        assertEquals(1, state().get("m12").getAsInt());

        click(detail, R.id.message_detail_delete);
        dialogClick(R.id.ok_action);
        await(detail::isFinishing);
        // After the confirm dialog the detail finishes, m12 becomes 0, and the list reloads to 10
        // rows with a different first row.
        assertEquals(0, state().get("m12").getAsInt());
        await(() -> count(list) == 10 && !"模考开放".equals(text(row(list, 0), R.id.message_content)));
    }

    @Test
    public void deletingTheLastMessageOfAPageLeavesNoNextPage() throws Exception {
        login("13700000202");
        synchronized (server) {
            // m1 is marked deleted before the screen opens; loading more then adds one row, 11 in
            // all.
            live().addProperty("m1", 0);
        }
        MessageActivity screen = start(MessageActivity.class);
        final RecyclerViewLayout list = screen.findViewById(R.id.message_rv);
        await(() -> count(list) == 10);
        list.getxRefreshRecycleView().notifyLoadMore();
        await(() -> count(list) == 11);

        // Row 10 is the lone row of page 2, holding m2, which the delete sets to 0.
        click(row(list, 10).findViewById(R.id.message_delete));
        dialogClick(R.id.ok_action);
        await(() -> count(list) == 10);
        assertEquals(0, state().get("m2").getAsInt());

        // Reloads from page 1; a later load-more must add nothing, because the 10 remaining
        // messages fit on page 1.
        screen.onLoadMore(list, true);
        await(() -> count(list) == 10);
        list.getxRefreshRecycleView().notifyLoadMore();
        // The sleep and an always-true await give any page-2 answer time to land before the count
        // is checked.
        Thread.sleep(300);
        await(() -> true);
        assertEquals("page 1 holds all that is left: no page 2 to load", 10, count(list));
    }
}
