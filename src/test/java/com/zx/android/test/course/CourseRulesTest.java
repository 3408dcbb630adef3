/*
 * Drives the course detail screen, the comment dialog and the video tab under Robolectric,
 * checking what each shows and which screen it starts next. Each test logs in a phone with a
 * current subject, then uses the detail helper at the bottom. That helper opens
 * CourseContentActivity from an id and a type_mode extra and waits for the expected title, so
 * every check starts on a loaded screen. Purchases and the detail cache are set up through shared
 * helpers and SQLiteManager before the screen is opened.
 */
package com.zx.android.test.course;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.course.CourseScreens.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.CourseCommentDialog;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.course.CourseVideoFragment;
import com.zx.android.module.course.activity.CourseContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules the course jobs rest on: free versus paid buttons, the cached detail, empty comments, subject changes. */
@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {
    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void freeCourseLearnsPaidCourseBuysUntilBought() throws Exception {
        String phone = "13600000011";
        login(phone, "k1");
        // With type_mode 1, course c1 hides the quality bottom view and offers the free button
        // instead.
        CourseContentActivity free = detail("c1", 1, "考点精讲-免费公开课");
        assertFalse(free.findViewById(R.id.course_detail_bottom_view_quality).isShown());
        click(free.findViewById(R.id.course_detail_bottom_free));
        Bundle b = awaitNext(free).getBundleExtra("extra");
        // The three extras are joined into one string, so a single assertion checks the commodity
        // id, is_auth true and course type 1 together.
        assertEquals("c1 true 1", b.getString("commodityId") + " " + b.getBoolean("is_auth") + " " + b.getInt("course_type"));

        CourseContentActivity paid = detail("c3", 2, "冲刺押题班-精品课");
        assertFalse(paid.findViewById(R.id.course_detail_bottom_free).isShown());
        click(paid.findViewById(R.id.course_detail_go_btn));
        // The go button of a paid course starts OrderPayActivity. Its orderModels is a JSON array
        // with one entry for c3, and the type there is the string "2" even though type_mode was
        // the int 2.
        assertEquals("[{\"id\":\"c3\",\"type\":\"2\"}]", extra(awaitNext(paid), OrderPayActivity.class).getString("orderModels"));

        // Once paid has recorded c3 for this phone, reopening the same detail must swap the
        // buttons: the free bottom shows and the quality one hides.
        paid(phone, "2", "c3");
        CourseContentActivity bought = detail("c3", 2, "冲刺押题班-精品课");
        await(() -> bought.findViewById(R.id.course_detail_bottom_free).isShown());
        assertFalse(bought.findViewById(R.id.course_detail_bottom_view_quality).isShown());
    }

    @Test
    public void cachedDetailShownBeforeTheNetworkAnswer() throws Exception {
        login("13600000012", "k1");
        JsonObject cached = call(CourseHttpMgr::qualityCourseDetail, "commodityId", "c3").getAsJsonObject("data");
        cached.getAsJsonObject("commodity").addProperty("courName", "缓存课程");
        // The cache key is the full detail URL for commodityId c3 and courseType 2. The assertion
        // below only passes if the activity reads this same key.
        SQLiteManager.saveDetail("http://h5.course-app.example:9999/product/course_app/free_Course_details&commodityId=c3&courseType=2", cached.toString());
        ActivityController<CourseContentActivity> controller = Robolectric.buildActivity(CourseContentActivity.class,
                extras(CourseContentActivity.class, "id", "c3", "title", "冲刺押题班", "type_mode", 2)).create();
        TextView title = controller.get().findViewById(R.id.course_detail_title);
        assertEquals("缓存课程-精品课", title.getText().toString());
        controller.start().resume().visible();
        // Once the activity is started and resumed, the network answer replaces the cached name
        // with the real one.
        await(() -> "冲刺押题班-精品课".equals(title.getText().toString()));
    }

    @Test
    public void emptyOrUnboughtCommentRefused() throws Exception {
        login("13600000013", "k1");
        CourseContentActivity detail = detail("c1", 1, "考点精讲-免费公开课");
        CourseCommentDialog dialog = new CourseCommentDialog(detail);
        // A one-element array, so the lambda can record what the dialog would send. It stays null
        // unless the listener fires.
        String[] sent = {null};
        dialog.setDialogEventClickListener(content -> sent[0] = content);
        dialog.show();
        assertEquals("发表评价", ((TextView) dialog.findViewById(R.id.dialog_course_comment_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_course_comment_edit)).setText("   ");
        Button submit = dialog.findViewById(R.id.dialog_course_comment_btn);
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertNull(sent[0]);
        // The server also refuses blank content with a nonzero code, separately from the dialog's
        // own check.
        assertNotEquals(0, call(CourseHttpMgr::addCourseComment, "commodityId", "c1", "content", "  ").get("code").getAsInt());
        // This phone has not bought c3, so a comment on it is refused with the server's buy-first
        // message.
        assertEquals("需要先购买哦~", call(CourseHttpMgr::addCourseComment, "commodityId", "c3", "content", "好").get("msg").getAsString());
    }

    @Test
    public void subjectChangeRefreshesTheShownList() throws Exception {
        login("13600000014", "k1");
        CourseVideoFragment videos = CourseVideoFragment.newInstance(false);
        host(videos);
        View tab = videos.getView();
        awaitText(tab, "系统精讲班-精品课");
        // Changing the subject to k2 is only picked up when onResume runs, so onResume is called
        // directly here.
        chooseSubject("k2");
        videos.onResume();
        awaitText(tab, "真题解析班-精品课");
        // The k1 entry must be gone, not merely joined by the k2 one.
        assertNull(text(tab, "系统精讲班-精品课"));
    }

    /**
     * The title extra passed in is a placeholder, and the wait is for the title the screen builds
     * after loading, the course name plus a suffix for its type.
     */
    private static CourseContentActivity detail(String id, int typeMode, String title) throws Exception {
        CourseContentActivity detail = open(CourseContentActivity.class, extras(CourseContentActivity.class, "id", id, "title", "课程", "type_mode", typeMode));
        awaitText(root(detail), title);
        return detail;
    }
}
