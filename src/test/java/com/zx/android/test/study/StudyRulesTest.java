/*
 * Runs the study screens under Robolectric against the object that server() returns, seeding
 * per-user state with the StudyScreens helpers, opening a screen, waiting for it to settle, and
 * then checking views, toasts, started activities and what the server data recorded. Each test
 * logs in with its own phone number, so per-user entries in the shared server data never collide
 * between tests. Reads and writes of server().data happen inside synchronized(server()) or
 * locked(...), the lock the helpers ask for.
 */
package com.zx.android.test.study;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.study.StudyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.ErrorSubjectBean;
import com.zx.android.bean.PracticeAnswerBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.module.study.activity.ErrorSubjectActivity;
import com.zx.android.module.study.activity.LearnPunchActivity;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.module.study.activity.WeekExamReportActivity;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The rules the study jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {
    @Before
    public void setUp() throws Exception {
        // Each test reaches server() here first, before its login step.
        server();
    }

    @Test
    public void checkInIsRefusedUntilMoreThanThirtyMinutes() throws Exception {
        String phone = "13510000001";
        loginWithSubject(phone);
        synchronized (server()) {
            // Today's study time is seeded as exactly 30 minutes. Check-in needs more than thirty,
            // so this boundary value must be refused.
            userObject("studyTime", phone).addProperty(TODAY, 30);
        }
        Host host = open(Host.class, new Intent());
        // Waiting until the fragment shows "30分钟" ensures the seeded time has reached the screen
        // before the tap.
        awaitTextIs(host.fragment.getView(), "30分钟");
        click(host.findViewById(R.id.learn_center_go_punch));
        // Sleeping and then idling the main looper gives work started off the main thread time to
        // post its result before the toast is read.
        Thread.sleep(200);
        idle();
        assertEquals(host.getString(R.string.not_achieve_time), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        // userArray creates an empty array if the key is absent, so a size of 0 means no punch was
        // stored.
        assertEquals(0, (int) locked(() -> userArray("punches", phone).size()));
    }

    @Test
    public void theCheckInReportOffersRetryWhenTheServerFailsAndHidesItOnceLoaded() throws Exception {
        String phone = "13510000009";
        login(phone);
        // An empty object is planted under the user's punches key, and the test expects the
        // report's first load to fail on it and show the retry view.
        locked(() -> userObject("punches", phone));
        LearnPunchActivity report = open(LearnPunchActivity.class, new Intent());
        View retry = report.findViewById(R.id.punch_error);
        await(retry::isShown);
        // Removing the entry lets the retried load succeed, which the nickname showing the phone
        // number confirms.
        locked(() -> server().data.getAsJsonObject("punches").remove(phone));
        click(retry);
        await(() -> phone.equals(textOf(report, R.id.learn_punch_user_nickname)));
        assertFalse(retry.isShown());
    }

    @Test
    public void weeklyAccuracyCountsWrongAndUnansweredQuestions() throws Exception {
        String phone = "13510000002";
        loginWithSubject(phone);
        // Each row is an id, the correct answer and the given answer. Only a1 and a2 match. a3 is
        // a partial multiple choice, which counts as wrong, and a5 to a7 are blank. That gives 2
        // of 7 = 28.6%, shown as 29%.
        String[][] questions = {{"a1", "A", "A"}, {"a2", "B", "B"}, {"a3", "A,C", "A"}, {"a4", "C", "D"}, {"a5", "A", ""}, {"a6", "B", ""}, {"a7", "D", ""}};
        ArrayList<WeekExamDetailBean.DataBean> exam = new ArrayList<>();
        ArrayList<PracticeAnswerBean> answers = new ArrayList<>();
        for (String[] q : questions) {
            exam.add(new Gson().fromJson("{\"id\":\"" + q[0] + "\",\"answer\":\"" + q[1] + "\"}", WeekExamDetailBean.DataBean.class));
            PracticeAnswerBean a = new PracticeAnswerBean();
            a.setId(q[0]);
            a.setAnswer(q[2]);
            answers.add(a);
        }
        Bundle b = new Bundle();
        b.putSerializable("exam_data", exam);
        b.putSerializable("answer_data", answers);
        b.putString("id", "w1");
        b.putInt("first_report", 1);
        Activity report = open(WeekExamReportActivity.class, new Intent().putExtra("extra", b));
        assertEquals("29%", textOf(report, R.id.week_exam_report_correctly));
        assertEquals("还需努力哦", textOf(report, R.id.report_top_text));
        // The result is saved after the screen opens, so the test polls the server data instead of
        // reading it at once.
        await(() -> locked(() -> userObject("weekResults", phone).has("w1")));
        JsonObject saved = locked(() -> userObject("weekResults", phone).getAsJsonObject("w1").deepCopy());
        assertEquals(29, saved.get("accuracy").getAsInt());
        assertEquals("a3,a4,a5,a6", saved.get("wrongIds").getAsString());
    }

    @Test
    public void errorBookPagesByDayToTheLastPage() throws Exception {
        String phone = "13510000003";
        loginWithSubject(phone);
        String[] wrong = {"q101", "q102", "q103", "q104", "q111", "q112", "q131", "q132", "q133", "q141", "q211", "q212"};
        // Twelve submissions are seeded on consecutive days, each with one question marked "2"
        // (wrong), so each day contributes one entry to the error book.
        for (int d = 0; d < wrong.length; d++) handedIn(phone, String.format("2026-02-%02d 10:00:00", d + 1), 60, wrong[d], "2");
        ErrorSubjectActivity a = open(ErrorSubjectActivity.class, extras(ErrorSubjectActivity.class, "subject_id", "k1"));
        RecyclerViewLayout list = a.findViewById(R.id.learn_error_subject_list);
        // The first page holds 10 days. onLoadMore(false) asks for the next page rather than a
        // refresh, which brings in the remaining 2.
        await(() -> list.getAdapter().getItems().size() == 10);
        list.onLoadMore(false);
        await(() -> list.getAdapter().getItems().size() == 12);
        ErrorSubjectBean.DataBean.ListBean last = (ErrorSubjectBean.DataBean.ListBean) list.getAdapter().getItems().get(11);
        // Item 11 is the earliest day with q101, so the book lists the newest day first and pages
        // backwards in time.
        assertEquals("2026-02-01", last.getCreateTime());
        assertEquals("q101", last.getErrorSubjectDetailModel().get(0).getSubjectId());
    }

    @Test
    public void weeklyExamTimerStopsAtHandInAndWithTheScreen() throws Exception {
        loginWithSubject("13510000004");
        Intent intent = extras(WeekExamDetailActivity.class, "api", 1, "weekinfoid", "w3");
        // One exam is set up and then torn down through the controller, so its timer must stop
        // with the screen. The other is handed in through the dialog.
        ActivityController<WeekExamDetailActivity> closed = Robolectric.buildActivity(WeekExamDetailActivity.class, intent).setup();
        awaitPager(closed.get(), 5);
        closed.pause().stop().destroy();
        WeekExamDetailActivity handedIn = open(WeekExamDetailActivity.class, intent);
        awaitPager(handedIn, 5);
        click(handedIn.findViewById(R.id.exam_detail_hand_press));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.go_submit_action));
        // The hand-in's own start is awaited here, so that any start the loop below sees comes
        // after it.
        awaitNext(handedIn);

        // remainingSeconds is private, so reflection sets it to 1 on both instances to make their
        // time run out almost at once.
        Field left = WeekExamDetailActivity.class.getDeclaredField("remainingSeconds");
        left.setAccessible(true);
        left.setLong(closed.get(), 1);
        left.setLong(handedIn, 1);
        // 150 rounds of 20 ms give about 3 s, well past the one second left, and no further
        // activity may start in that time.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            idle();
            assertNull("a closed or handed-in exam hands in when its time is up", shadowOf(handedIn).getNextStartedActivity());
        }
    }
}
