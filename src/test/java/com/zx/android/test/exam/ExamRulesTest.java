/*
 * Checks the rules behind the exam screens. These cover sections locked until the course is
 * bought, rows that need a logged-in user, when a reopened paper offers to resume and what
 * restarting clears, and how hand-in scores blank and resumed answers. The page, pager and
 * saved-answer helpers come from ExamJobsTest. A course is marked as paid by writing to server
 * data directly, inside a block synchronized on the server.
 */
package com.zx.android.test.exam;

import static com.zx.android.test.exam.ExamJobsTest.*;
import static com.zx.android.test.Screens.*;
import static com.zx.android.test.exam.ExamScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.PracticeSubmitBean;
import com.zx.android.common.Variable;
import com.zx.android.dialog.BuyRemindDialog;
import com.zx.android.dialog.CustomDialog;
import com.zx.android.module.exam.activity.PracticeBankActivity;
import com.zx.android.module.exam.activity.PracticeDetailActivity;
import com.zx.android.module.exam.activity.PracticeResultActivity;
import com.zx.android.module.exam.adapter.PracticeViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the exam jobs rest on: locked sections, login, a fresh start against resuming, handing in blank. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {
    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void paidSectionsLockedUntilBoughtAndRowsNeedLogin() throws Exception {
        String phone = "13700000011";
        loginWithSubject(phone);
        Intent bankIntent = extras(PracticeBankActivity.class, "id", "t1", "courseId", "k1", "title", "章节练习");
        PracticeBankActivity bank = open(PracticeBankActivity.class, bankIntent);
        View list = firstPage(bank);
        click(item(awaitTextIs(list, "第三章 负债")));
        // A paid chapter raises BuyRemindDialog, and no activity is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyRemindDialog);
        assertNull(shadowOf(bank).getNextStartedActivity());
        click(item(textIs(list, "第一章 总论")));
        View locked = (View) awaitTextIs(list, "第二节 会计要素").getParent();
        // Inside the free chapter, the second section shows its password view.
        assertTrue(locked.findViewById(R.id.item_practice_bank_type2_password).isShown());

        JsonObject paid = new JsonObject();
        JsonArray courses = new JsonArray();
        courses.add("k1");
        paid.add(phone, courses);
        // paidCourses maps a phone to its bought course ids. Adding k1 lets chapter three open p14
        // in mode 0.
        synchronized (server()) {
            server().data.add("paidCourses", paid);
        }
        PracticeBankActivity bought = open(PracticeBankActivity.class, bankIntent);
        click(item(awaitTextIs(firstPage(bought), "第三章 负债")));
        assertDetail(awaitNext(bought), 0, "p14");

        // An empty token counts as logged out, so a row click leads to LoginActivity and not to
        // the paper.
        Variable.USER_TOKEN = "";
        PracticeBankActivity loggedOut = open(PracticeBankActivity.class, bankIntent);
        click(item(awaitTextIs(firstPage(loggedOut), "第二章 资产")));
        assertEquals("com.zx.android.module.login.activity.LoginActivity", awaitNext(loggedOut).getComponent().getClassName());
    }

    @Test
    public void freshPaperUntilAnsweredThenResumeOrRestart() throws Exception {
        String phone = "13700000012";
        loginWithSubject(phone);
        Intent intent = extras(PracticeDetailActivity.class, "type_mode", 0, "id", "p12", "title", "会计要素");
        View q = page(awaitPager(open(PracticeDetailActivity.class, intent), 2), 0);
        // Clicking the same option twice saves q111 and then removes it, which leaves the paper
        // with no answers.
        click(q.findViewById(R.id.rl_answer_a));
        await(() -> answers(phone, "p12").has("q111"));
        click(q.findViewById(R.id.rl_answer_a));
        await(() -> !answers(phone, "p12").has("q111"));

        ViewPager fresh = awaitPager(open(PracticeDetailActivity.class, intent), 2);
        // With nothing saved, reopening shows no resume CustomDialog.
        assertFalse("nothing answered: no resume prompt", ShadowDialog.getLatestDialog() instanceof CustomDialog);
        click(page(fresh, 0).findViewById(R.id.rl_answer_c));
        await(() -> answers(phone, "p12").has("q111"));

        open(PracticeDetailActivity.class, intent);
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        // Cancel on the resume prompt restarts the paper and clears every saved answer of p12.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_action));
        await(() -> answers(phone, "p12").size() == 0);
    }

    @Test
    public void mockExamHandedInBlankScoresNothing() throws Exception {
        loginWithSubject("13700000013");
        PracticeDetailActivity exam = open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 1, "id", "p21", "title", "真题"));
        awaitPager(exam, 2);
        click(exam.findViewById(R.id.action_bar_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.go_submit_action));
        PracticeResultActivity report = open(PracticeResultActivity.class, awaitNext(exam));
        assertNotNull(textIs(report.getWindow().getDecorView(), "0%"));
        JsonObject results = locked(() -> {
            JsonArray submissions = server().data.getAsJsonArray("submissions");
            return submissions.get(submissions.size() - 1).getAsJsonObject().getAsJsonObject("results").deepCopy();
        });
        // The server results store 0 for each unanswered question, q211 and q212.
        assertEquals("00", results.get("q211").getAsString() + results.get("q212").getAsString());
    }

    @Test
    public void resumedPaperCountsSavedAnswersAtHandIn() throws Exception {
        String phone = "13700000014";
        loginWithSubject(phone);
        // A is saved for q131 in practice mode, so the mock exam of the same paper then offers to
        // resume it.
        View q1 = page(awaitPager(open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 0, "id", "p13", "title", "资产")), 3), 0);
        click(q1.findViewById(R.id.rl_answer_a));
        await(() -> answers(phone, "p13").has("q131"));

        PracticeDetailActivity exam = open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 1, "id", "p13", "title", "资产"));
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_action));
        ViewPager pager = awaitPager(exam, 3);
        click(page(pager, 1).findViewById(R.id.rl_answer_c));
        click(exam.findViewById(R.id.action_bar_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.go_submit_action));
        PracticeSubmitBean data = (PracticeSubmitBean) awaitNext(exam).getBundleExtra("extra").getSerializable("data");
        // Two of three are right, the saved A and the new C, which gives about 66.7 and rounds to
        // 67. Handing in also clears the paper's saved answers.
        assertEquals(67, Math.round(data.getStatistics().getAccuracy()));
        assertEquals(0, answers(phone, "p13").size());
    }

    /**
     * Returns page 0 of the bank pager, the list that the lock and login checks click in.
     */
    static View firstPage(PracticeBankActivity bank) {
        ViewPager pager = bank.findViewById(R.id.practice_bank_view_pager);
        return ((PracticeViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }
}
