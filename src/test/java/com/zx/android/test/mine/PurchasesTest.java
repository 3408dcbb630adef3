package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.mine.activity.AllCourseActivity;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All purchased courses: one picked becomes the current subject. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest extends MineTestBase {

    @Test
    public void pickAPurchasedCourseAsTheCurrentSubject() throws Exception {
        login("13700000701");
        JsonObject course = JsonParser.parseString("{\"id\":\"buycourse\",\"subjectId\":\"k1\",\"courName\":\"已购精讲班\"}").getAsJsonObject();
        synchronized (server) {
            if (!server.data.has("orders")) server.data.add("orders", new JsonObject());
            server.data.getAsJsonObject("orders").add(phone, JsonParser.parseString("[{\"status\":\"2\",\"items\":[{\"sourceType\":\"2\","
                    + "\"sourceId\":\"buycourse\"}]},{\"status\":\"1\",\"items\":[{\"sourceType\":\"2\",\"sourceId\":\"c2\"}]}]"));
            server.data.getAsJsonArray("courses").add(course);
        }
        try {
            AllCourseActivity screen = start(AllCourseActivity.class);
            final RecyclerViewLayout list = screen.findViewById(R.id.my_all_course_body);
            await(() -> count(list) == 1);
            View exam = row(list, 0);
            assertEquals("初级会计职称", text(exam, R.id.item_mine_course_out_left));
            click(exam.findViewById(R.id.mine_all_course_top));
            assertEquals(View.VISIBLE, exam.findViewById(R.id.mine_all_course_detail).getVisibility());
            click(inner(exam, R.id.mine_all_course_detail_item, 0));
            String chosen = SQLiteManager.findListStr("choose_exam");
            assertTrue(chosen, chosen.contains("\"eiId\":\"e1\"") && chosen.contains("\"id\":\"k1\"") && chosen.contains("\"currentSubject\":true"));
            assertEquals(MainActivity.class.getName(), next(screen));
        } finally {
            synchronized (server) {
                server.data.getAsJsonArray("courses").remove(course);
            }
        }
    }
}
