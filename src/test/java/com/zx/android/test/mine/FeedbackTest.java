/*
 * Robolectric tests of the problem feedback screen against the test server. One submit carries a
 * type, a text at the length limit and a photo; other submits are refused for a missing type or a
 * missing text. sent holds the server lock and finds the feedback stored for the logged-in user's
 * phone.
 */
package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.module.mine.activity.ProblemFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Problem feedback: a type, a text within its limit, an optional photo uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends MineTestBase {

    private JsonObject sent() {
        synchronized (server) {
            // A missing feedbacks array is treated as empty, so sent returns null when nothing was
            // sent.
            for (JsonElement e : server.data.has("feedbacks") ? server.data.getAsJsonArray("feedbacks") : new com.google.gson.JsonArray()) {
                if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) return e.getAsJsonObject();
            }
            return null;
        }
    }

    private static void pickType(ProblemFeedbackActivity screen, int index) {
        // The feedback types are the flexbox's children, picked by index.
        click(((FlexboxLayout) screen.findViewById(R.id.problem_feedback_flexbox)).getChildAt(index));
    }

    @Test
    public void sendFeedbackWithAPhoto() throws Exception {
        login("13700000401");
        ProblemFeedbackActivity screen = start(ProblemFeedbackActivity.class);
        pickType(screen, 1);
        EditText edit = screen.findViewById(R.id.problem_feedback_edit);
        // Sixteen copies of an 11-character phrase make 176 characters; the field keeps 150, and
        // the counter shows 150.
        edit.setText(new String(new char[16]).replace("\0", "视频播放卡顿，请处理。"));
        assertEquals(150, edit.getText().length());
        assertEquals("150", text(screen, R.id.problem_feedback_edit_size));
        ProfileTest.pickPicture(screen, R.id.problem_feedback_img_view);

        click(screen, R.id.problem_feedback_submit);
        await(screen::isFinishing);
        // The type at index 1 is sent as problem 2.
        assertEquals(2, sent().get("problem").getAsInt());
        assertEquals(150, sent().get("description").getAsString().length());
        // prourl points under the server's upload path, showing that the photo was uploaded and
        // its address sent with the feedback.
        assertTrue(sent().get("prourl").getAsString().startsWith("http://h5.study.example:9999/upload/"));
    }

    @Test
    public void feedbackNeedsATypeAndAText() throws Exception {
        login("13700000402");
        ProblemFeedbackActivity screen = start(ProblemFeedbackActivity.class);
        click(screen, R.id.problem_feedback_submit);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        pickType(screen, 0);
        // Keeps 500 ms between the type click and the submit, in line with the app's anti-shake.
        Thread.sleep(500);
        click(screen, R.id.problem_feedback_submit);
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        // Gives any request time to arrive and drains the looper before checking that nothing
        // reached the server.
        Thread.sleep(300);
        await(() -> true);
        assertEquals(null, sent());
        assertFalse(screen.isFinishing());
    }
}
