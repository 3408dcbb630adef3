/*
 * Checks three dialogs inside a bare Robolectric activity. Each test shows a dialog, drives its
 * views directly, records listener callbacks as strings in heard, and asserts on that order and on
 * whether the dialog is still showing. JUnit creates a fresh instance for each test, so heard
 * starts empty every time.
 */
package com.zx.android.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.dialog.CourseCommentDialog;
import com.zx.android.dialog.CustomDialog;
import com.zx.android.dialog.InputBoxDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dialogs' buttons hand what was typed to their listeners. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void inputBoxSubmitsTrimmedTextAndIgnoresBlank() throws InterruptedException {
        // The dialog is given existing note text, and the checks below expect it prefilled in the
        // field with the button reading "修改".
        InputBoxDialog dialog = new InputBoxDialog(activity, "note-1", "旧笔记");
        dialog.setDialogEventClickListener(new InputBoxDialog.DialogEventClickListener() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onSubmit(String content) {
                heard.add(content);
            }
        });
        dialog.show();
        EditText edit = dialog.findViewById(R.id.input_box_edit);
        TextView ok = dialog.findViewById(R.id.input_box_ok_action);
        assertEquals("旧笔记", edit.getText().toString());
        assertEquals("修改", ok.getText().toString());

        // Whitespace-only input must reach no listener and leave the dialog open.
        edit.setText("   ");
        ok.performClick();
        assertTrue(heard.isEmpty());
        assertTrue(dialog.isShowing());

        edit.setText("  新的笔记 ");
        // "  新的笔记 " is 7 characters with its spaces, but the counter shows 4, so it counts the
        // trimmed text.
        assertEquals("4", ((TextView) dialog.findViewById(R.id.input_box_size)).getText().toString());
        Thread.sleep(550); // a second tap within 500 ms is taken as a double tap and dropped
        ok.performClick();
        // The listener receives the trimmed text, and the dialog closes after submitting.
        assertEquals("新的笔记", heard.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commentIsCappedAndSubmitWaitsForText() {
        CourseCommentDialog dialog = new CourseCommentDialog(activity);
        dialog.setDialogEventClickListener(new CourseCommentDialog.DialogEventClickListener() {
            @Override
            public void onSubmit(String comment) {
                heard.add(comment);
            }
        });
        dialog.show();
        Button submit = dialog.findViewById(R.id.dialog_course_comment_btn);
        EditText edit = dialog.findViewById(R.id.dialog_course_comment_edit);
        // Submit stays disabled while the field is empty.
        assertFalse(submit.isEnabled());
        StringBuilder text = new StringBuilder();
        // 60 digits are built from "0123456789" repeated six times. The field keeps only the first
        // 50, and submit sends exactly those 50.
        for (int i = 0; i < 60; i++) text.append(i % 10);
        edit.setText(text);
        assertEquals(50, edit.getText().length());
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(text.substring(0, 50), heard.get(0));
    }

    @Test
    public void customDialogButtonsAndBackReachTheListener() {
        CustomDialog dialog = new CustomDialog(activity, "提示", "确定删除吗？", "取消", "删除");
        dialog.setDialogEventClickListener(new CustomDialog.DialogEventClickListener() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onSubmit() {
                heard.add("ok");
            }
        });
        dialog.show();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.custom_dialog_content)).getText().toString());
        dialog.findViewById(R.id.ok_action).performClick();
        // The dialog is shown again after the ok tap so that the back key reaches a showing
        // dialog.
        dialog.show();
        dialog.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        // The ok button and the back key each reach the listener once, in that order, and the
        // dialog ends dismissed.
        assertEquals("[ok, cancel]", heard.toString());
        assertFalse(dialog.isShowing());
    }
}
