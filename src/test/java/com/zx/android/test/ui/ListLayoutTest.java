/*
 * Tests how RecyclerViewLayout handles paging, empty and failure states. The load listener
 * installed in setUp serves "row 0" to "row 14" ten at a time, answers according to answer, and
 * records each request's refresh flag in calls. visible() reports a view's effective visibility by
 * walking up to the layout, and drag() feeds a pull-down gesture through the window root.
 */
package com.zx.android.test.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** RecyclerViewLayout paging a source of 15 rows, 10 a page, the way the list screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class ListLayoutTest {
    private RecyclerViewLayout layout;
    private RowAdapter adapter;
    /**
     * The refresh flag of each request, in order: true for a refresh, false for loading more.
     */
    private final List<Boolean> calls = new ArrayList<>();
    private String answer = "rows"; // what the next request answers: rows, empty, fail

    /**
     * Each row is a TextView 100 px tall, so scroll distances map to a known number of rows.
     */
    static class RowAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
        RowAdapter(Activity a) {
            super(a);
        }

        @Override
        public RVBaseViewHolder getViewHolder(View view) {
            return new RVBaseViewHolder(view);
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            TextView row = new TextView(context);
            row.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
            return new RVBaseViewHolder(row);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            super.onBindViewHolder(holder, position, isItem);
            ((TextView) holder.itemView).setText((String) dataList.get(position));
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RecyclerViewLayout(activity);
        adapter = new RowAdapter(activity);
        layout.setAdapter(adapter);
        layout.setListLoadCall(new RecyclerDataLoadListener() {
            // The page counter lives in the listener, and a refresh resets it to 1.
            int page = 1;

            @Override
            public void onLoadMore(RecyclerListener listener, boolean refresh) {
                calls.add(refresh);
                if (refresh) page = 1;
                if (answer.equals("fail")) {
                    listener.showFailure();
                } else if (answer.equals("empty")) {
                    listener.showEmpty();
                } else {
                    // A refresh clears old rows before appending. Page 1 covers rows 0 to 9, and
                    // page 2 covers rows 10 to min(15, 20) = 15, so only rows 10 to 14.
                    if (refresh) adapter.clearData();
                    int from = (page - 1) * 10, to = Math.min(15, page * 10);
                    List<String> rows = new ArrayList<>();
                    for (int i = from; i < to; i++) rows.add("row " + i);
                    adapter.appendData(rows);
                    listener.showData(true);
                    page++;
                    // Loading more stays on while rows remain. After page 2, to is 15, so it turns
                    // off and further scrolling asks for nothing.
                    listener.setPullLoadEnable(to < 15);
                }
            }
        });
        activity.setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
        // Idling lets the layout attach and lay out before the first assertions.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visible(int id) {
        return visible(layout.findViewById(id));
    }

    /**
     * The method returns the first visibility that is not VISIBLE from the view up to the layout.
     * A view outside the layout would walk past the root and fail on a null parent.
     */
    private int visible(View v) {
        while (v != layout) {
            if (v.getVisibility() != View.VISIBLE) return v.getVisibility();
            v = (View) v.getParent();
        }
        return View.VISIBLE;
    }

    @Test
    public void firstPageThenMoreAtTheEndThenPullToRefresh() {
        // Before any load, the request layout is what shows.
        assertEquals(View.VISIBLE, visible(R.id.recycler_request_layout));
        layout.startRefresh();
        idle();
        assertEquals(10, adapter.getAdapterItemCount());
        assertEquals(View.GONE, visible(R.id.recycler_request_layout));
        assertEquals(View.VISIBLE, visible(layout.getRecyclerview()));

        // Scrolling 5000 px passes all ten 100 px rows and reaches the end, which triggers a
        // load-more request with refresh false.
        layout.getRecyclerview().scrollBy(0, 5000);
        idle();
        assertEquals(Arrays.asList(true, false), calls);
        assertEquals(15, adapter.getAdapterItemCount());
        layout.getRecyclerview().scrollBy(0, 5000);
        idle();
        assertEquals("the last page turned loading more off", 2, calls.size());

        // The list is scrolled back to the top first, so the drag is a pull-to-refresh rather than
        // a scroll.
        layout.getRecyclerview().scrollBy(0, -100000);
        idle();
        drag(layout.getRecyclerview(), 50, 400);
        assertEquals(Arrays.asList(true, false, true), calls);
        // The refresh cleared the 15 rows and reloaded only page 1.
        assertEquals(10, adapter.getAdapterItemCount());
        assertEquals("row 0", adapter.getItems().get(0));
    }

    @Test
    public void failureRetriesIntoTheEmptyState() {
        answer = "fail";
        layout.startRefresh();
        idle();
        assertEquals(View.VISIBLE, visible(R.id.failure_retry_text));
        assertEquals(View.GONE, visible(layout.getRecyclerview()));

        answer = "empty";
        // The retry tap shows the request layout at once. The test then advances the looper 600 ms
        // before checking that the second request has run.
        layout.failure_retry_tv.performClick();
        assertEquals(View.VISIBLE, visible(R.id.recycler_request_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList(true, true), calls);
        assertEquals(View.VISIBLE, visible(R.id.empty_layout_text));
        assertEquals("暂无数据", ((TextView) layout.findViewById(R.id.empty_layout_text)).getText().toString());
        assertEquals(View.GONE, visible(R.id.failure_retry_text));
        assertEquals(View.GONE, visible(R.id.recycler_request_layout));
    }

    /** A finger pulled down over the list from y0 to y1. */
    private void drag(View target, int y0, int y1) {
        // Events go through the window root, so positions are the target's window coordinates plus
        // offsets.
        ViewGroup root = (ViewGroup) layout.getRootView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + 20;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + y0, 0));
        // With y0 = 50 and y1 = 400, the moves run from y = 70 to y = 390 in 20 px steps, 17
        // events whose times grow with y.
        for (int y = y0 + 20; y <= y1; y += 20) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, at[1] + y, 0));
        }
        // The release comes at y1, after the last move.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + y1 + 10, MotionEvent.ACTION_UP, x, at[1] + y1, 0));
        idle();
    }
}
