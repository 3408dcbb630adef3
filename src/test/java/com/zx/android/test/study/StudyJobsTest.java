/*
 * Runs each study job through its screens. Every test logs in under its own phone number and seeds
 * that user's entries in the shared server data while holding its lock. It then opens a screen
 * with the shared helpers, waits for text to appear, clicks rows, and checks the Intent of the
 * next screen before opening it. Detail screens are all WeekExamDetailActivity, told apart by the
 * api value in the extra bundle: 1 weekly exam, 2 a single question, 3 consolidation, 4 daily
 * practice, 5 a note. Results written back by the screens are read from the server data under the
 * same lock.
 */
package com.zx.android.test.study;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.study.StudyScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zx.android.R;
import com.zx.android.bean.CloudNoteBean;
import com.zx.android.module.study.activity.ErrorSubjectActivity;
import com.zx.android.module.study.activity.MyCollectionActivity;
import com.zx.android.module.study.activity.MyNoteActivity;
import com.zx.android.module.study.activity.PurchasedCourseActivity;
import com.zx.android.module.study.activity.PurchasedLiveActivity;
import com.zx.android.module.study.activity.WeekExamActivity;
import com.zx.android.module.study.activity.WeekExamDetailActivity;
import com.zx.android.module.study.adapter.WeekExamPagerAdapter;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The study jobs, each through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {
    /**
     * server() is called before each test, ahead of any login or data seeding.
     */
    @Before
    public void setUp() throws Exception {
        server();
    }

    /**
     * Reads a pager page as the view of the fragment the adapter returns; callers wait with
     * awaitPager, and idle after paging, so the view exists.
     */
    static View page(ViewPager pager, int i) {
        return ((WeekExamPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * Checks that the next screen is the detail screen and that its extra bundle carries the
     * expected api and subject_id.
     */
    static void assertDetail(Intent next, int api, String subjectId) {
        assertEquals(WeekExamDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(api, next.getBundleExtra("extra").getInt("api"));
        assertEquals(subjectId, next.getBundleExtra("extra").getString("subject_id"));
    }

    @Test
    public void studyCentreShowsTimeWeekAndRecentWork() throws Exception {
        String phone = "13500000001";
        loginWithSubject(phone);
        // Seeds today's study minutes, one watched lesson, one answer record for p11 made today
        // and a punch for today.
        synchronized (server()) {
            userObject("studyTime", phone).addProperty(TODAY, 45);
            userObject("videoTimes", phone).addProperty("c1-l1", 120);
            userObject("userAnswers", phone).add("p11", JsonParser.parseString("{\"time\":\"" + TODAY + " 08:00:00\",\"answers\":{\"q101\":\"A\"}}"));
            userArray("punches", phone).add(TODAY);
        }
        Host host = open(Host.class, new Intent());
        View root = host.fragment.getView();
        awaitTextIs(root, "45分钟");
        awaitTextIs(root, "已打卡");
        RecyclerView week = root.findViewById(R.id.learn_day_item);
        assertEquals(7, week.getAdapter().getItemCount());
        // The single videoTimes entry gives one lesson studied.
        awaitTextIs(root, "已学习1节");
        assertEquals("已学习1节", textOf(host, R.id.learncenter_recently_study_time));
        click((View) awaitTextIs(root, "考点精讲-免费公开课").getParent());
        Intent course = awaitNext(host);
        assertEquals("com.zx.android.module.course.activity.CourseContentActivity", course.getComponent().getClassName());
        assertEquals("c1", course.getBundleExtra("extra").getString("id"));
        // One answered question, q101, in the p11 record gives the count 1.
        assertEquals("1", textOf(host, R.id.recently_subject_docount));
        click((View) awaitTextIs(root, "第一章 总论 第一节 会计概念与目标").getParent());
        Intent unit = awaitNext(host);
        assertEquals("com.zx.android.module.exam.activity.PracticeDetailActivity", unit.getComponent().getClassName());
        assertEquals("p11", unit.getBundleExtra("extra").getString("sId"));
    }

    @Test
    public void checkInThenReport() throws Exception {
        String phone = "13500000002";
        loginWithSubject(phone);
        synchronized (server()) {
            // 40 minutes are stored; the hand-in below adds 300 s, so the screen is expected to
            // show 40 + 5 = 45 minutes.
            userObject("studyTime", phone).addProperty(TODAY, 40);
        }
        handedIn(phone, TODAY + " 07:00:00", 300, "q101", "1", "q102", "2", "q103", "0");
        Host host = open(Host.class, new Intent());
        awaitTextIs(host.fragment.getView(), "45分钟");
        click(host.findViewById(R.id.learn_center_go_punch));
        Intent next = awaitNext(host);
        // The punch must be on the server before the report opens.
        assertTrue(locked(() -> userArray("punches", phone).contains(new JsonPrimitive(TODAY))));
        Activity report = open(next);
        await(() -> "1".equals(textOf(report, R.id.learn_punch_user_punchday)));
        assertEquals("45", textOf(report, R.id.learn_punch_user_studytime));
        // The correct rate 50 comes from the three answers handed in above.
        assertEquals("50", textOf(report, R.id.learn_punch_user_correctrate));
        // With no nickname set, the nickname field shows the phone number.
        assertEquals(phone, textOf(report, R.id.learn_punch_user_nickname));
    }

    @Test
    public void favouritesOpenNoteAndDeleteSeveral() throws Exception {
        String phone = "13500000003";
        loginWithSubject(phone);
        // The user's array itself is kept; the screen's deletes change it in place, so later
        // checks read it again under the lock.
        JsonArray mine = locked(() -> userArray("collections", phone));
        synchronized (server()) {
            // Three favourites, two made today and one on an older day, which appears under its
            // own date heading.
            for (String[] c : new String[][]{{"q101", TODAY}, {"q102", TODAY}, {"q111", "2026-01-05"}})
                mine.add(JsonParser.parseString("{\"id\":\"x" + c[0] + "\",\"subjectId\":\"" + c[0] + "\",\"courseId\":\"k1\",\"createTime\":\"" + c[1] + " 09:00:00\"}"));
        }
        MyCollectionActivity a = open(MyCollectionActivity.class, extras(MyCollectionActivity.class, "subject_id", "k1"));
        View list = a.findViewById(R.id.my_collection_out_item);
        awaitTextIs(list, "2026-01-05");
        click((View) awaitTextIs(list, "会计的基本职能是（ ）。").getParent());
        Intent next = awaitNext(a);
        assertDetail(next, 2, "q101");

        WeekExamDetailActivity detail = open(next);
        View q = page(awaitPager(detail, 1), 0);
        // The question page shows its answer before a note is added.
        assertNotNull(awaitTextIs(q, "正确答案：A"));
        click(q.findViewById(R.id.practice_detail_add_note));
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.input_box_edit);
        edit.setText("核算与监督");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.input_box_ok_action));
        // Saving goes to the server's cloudNotes, after which the button is expected to switch to
        // editing the note.
        await(() -> locked(() -> server().data.getAsJsonArray("cloudNotes").toString()).contains("核算与监督"));
        assertNotNull(awaitTextIs(q, "修改笔记"));

        // In selection mode, q101 and q111 are picked and deleted together, leaving only q102; the
        // older day's heading goes with q111.
        click(a.findViewById(R.id.my_collection_selected_button));
        click((View) awaitTextIs(list, "会计的基本职能是（ ）。").getParent());
        click((View) awaitTextIs(list, "下列各项中，属于流动资产的是（ ）。").getParent());
        click(a.findViewById(R.id.delete_all_my_collection));
        await(() -> locked(mine::size) == 1);
        assertEquals("q102", locked(() -> mine.get(0).getAsJsonObject().get("subjectId").getAsString()));
        await(() -> textIs(list, "2026-01-05") == null);
    }

    @Test
    public void errorBookOpensAQuestionAndConsolidatesToday() throws Exception {
        String phone = "13500000004";
        loginWithSubject(phone);
        // Two hand-ins: one today with q101 and q103 marked 2 and q102 marked 1, and one on an
        // older day with q111 and q501. Today's wrong count is expected to be 2, and consolidation
        // to open q101 and q103.
        handedIn(phone, TODAY + " 10:00:00", 60, "q101", "2", "q103", "2", "q102", "1");
        handedIn(phone, "2026-01-05 10:00:00", 60, "q111", "2", "q501", "2");
        ErrorSubjectActivity a = open(ErrorSubjectActivity.class, extras(ErrorSubjectActivity.class, "subject_id", "k1"));
        View list = a.findViewById(R.id.learn_error_subject_list);
        awaitTextIs(list, "今日错题数量:2");
        assertNull(textIs(list, "下列法律中，属于经济法部门的是（ ）。"));
        click((View) awaitTextIs(list, "下列各项中，属于流动资产的是（ ）。").getParent());
        // The older wrong question still opens as a single-question detail.
        assertDetail(awaitNext(a), 2, "q111");
        click(textIs(list, "开始巩固"));
        Intent next = awaitNext(a);
        // Consolidation joins today's wrong ids with a comma.
        assertDetail(next, 3, "q101,q103");
        View q = page(awaitPager(open(next), 2), 0);
        click(q.findViewById(R.id.exam_detail_analysis_btn));
        click(q.findViewById(R.id.practice_detail_add_note));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_box_edit)).setText("基本职能是核算与监督");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.input_box_ok_action));
        // The notes list is taken once from the adapter and watched until the new note is first.
        java.util.List<?> notes = ((RecyclerViewLayout) q.findViewById(R.id.exam_detail_notes)).getAdapter().getItems();
        await(() -> notes.size() > 0 && "基本职能是核算与监督".equals(((CloudNoteBean.ListBean) notes.get(0)).getContent()));
    }

    @Test
    public void myNotesOpenTheNotedQuestion() throws Exception {
        String phone = "13500000005";
        loginWithSubject(phone);
        synchronized (server()) {
            // cloudNotes is created when absent, before the note is added.
            if (!server().data.has("cloudNotes")) server().data.add("cloudNotes", new JsonArray());
            server().data.getAsJsonArray("cloudNotes").add(JsonParser.parseString("{\"id\":\"sn1\",\"subjectId\":\"q104\",\"phone\":\"" + phone
                    + "\",\"content\":\"主体假设要记牢\",\"createTime\":\"" + TODAY + " 11:00:00\",\"likes\":[]}"));
        }
        MyNoteActivity a = open(MyNoteActivity.class, extras(MyNoteActivity.class));
        click((View) awaitTextIs(a.findViewById(R.id.my_note_list), "主体假设要记牢").getParent());
        Intent next = awaitNext(a);
        // For a note, the subject_id extra carries the note's id, sn1, not the question's.
        assertDetail(next, 5, "sn1");
        WeekExamDetailActivity detail = open(next);
        View q = page(awaitPager(detail, 1), 0);
        assertNotNull(awaitTextIs(q, "修改笔记"));
        assertEquals("笔记详情", textOf(detail, R.id.exam_detail_extra_header_text));
    }

    @Test
    public void purchasedCoursesAndLiveClassesOfTheSubject() throws Exception {
        String phone = "13500000006";
        loginWithSubject(phone);
        synchronized (server()) {
            // A status-2 order with courses c2 and c4 and live lv2 (type 4), and a status-1 order
            // with course c3.
            userArray("orders", phone).add(JsonParser.parseString("{\"status\":\"2\",\"items\":[{\"sourceId\":\"c2\",\"sourceType\":\"2\"},{\"sourceId\":\"c4\",\"sourceType\":\"2\"},{\"sourceId\":\"lv2\",\"sourceType\":\"4\"}]}"));
            userArray("orders", phone).add(JsonParser.parseString("{\"status\":\"1\",\"items\":[{\"sourceId\":\"c3\",\"sourceType\":\"2\"}]}"));
        }
        PurchasedCourseActivity a = open(PurchasedCourseActivity.class, extras(PurchasedCourseActivity.class, "subject_id", "k1"));
        View list = a.findViewById(R.id.purchased_course_list);
        // The c2 course must show, and two other titles must not.
        TextView title = awaitTextIs(list, "系统精讲班-精品课");
        assertNull(textIs(list, "冲刺押题班-精品课"));
        assertNull(textIs(list, "入门导学-免费公开课"));
        click((View) title.getParent());
        Intent next = awaitNext(a);
        assertEquals("com.zx.android.module.course.activity.CourseVideoDetailActivity", next.getComponent().getClassName());
        assertEquals("c2", next.getBundleExtra("extra").getString("commodityId"));

        // The live list for the same subject shows one live class and not another.
        PurchasedLiveActivity live = open(PurchasedLiveActivity.class, extras(PurchasedLiveActivity.class, "subject_id", "k1"));
        View lives = live.findViewById(R.id.purchased_live_list);
        awaitTextIs(lives, "初级会计实务精讲班");
        assertNull(textIs(lives, "初级会计实务考点串讲"));
    }

    @Test
    public void weeklyExamAnswerCardHandInReportAndPastReport() throws Exception {
        String phone = "13500000007";
        loginWithSubject(phone);
        WeekExamActivity list = open(WeekExamActivity.class, extras(WeekExamActivity.class));
        View rows = list.findViewById(R.id.week_exam_list);
        click((View) awaitTextIs(rows, "第三周 综合练习").getParent());
        // Starting needs the confirm dialog's go button; the intent then carries api 1.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.go_exam));
        Intent next = awaitNext(list);
        assertEquals(1, next.getBundleExtra("extra").getInt("api"));
        WeekExamDetailActivity exam = open(next);
        ViewPager pager = awaitPager(exam, 5);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.week_exam_progress_view).getVisibility());
        // Page 0 is answered A; the pager is moved to page 1 without animation and the looper
        // idled, so page 1's view exists before answering B.
        click(page(pager, 0).findViewById(R.id.rl_answera));
        pager.setCurrentItem(1, false);
        idle();
        click(page(pager, 1).findViewById(R.id.rl_answerb));

        click(exam.findViewById(R.id.exam_detail_card_press));
        Activity card = open(awaitNext(exam));
        View cells = card.findViewById(R.id.week_exam_card_rv);
        awaitTextIs(cells, "多选题");
        // Cell labels count from 1: cell 2 (the second page) is answered and cell 3 is not, and
        // clicking cell 4 moves the pager to index 3 and closes the card.
        assertTrue(awaitTextIs(cells, "2").isSelected());
        assertFalse(textIs(cells, "3").isSelected());
        click(textIs(cells, "4"));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(card.isFinishing());

        click(exam.findViewById(R.id.exam_detail_hand_press));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.go_submit_action));
        Activity report = open(awaitNext(exam));
        // One correct answer out of five pages gives 20%, which matches the four wrong ids saved
        // below.
        await(() -> "20%".equals(textOf(report, R.id.week_exam_report_correctly)));
        await(() -> locked(() -> userObject("weekResults", phone).has("w3")));
        // A deep copy is taken under the lock so the assertions read a snapshot, not a record the
        // server may still write.
        JsonObject saved = locked(() -> userObject("weekResults", phone).getAsJsonObject("w3").deepCopy());
        assertEquals(20, saved.get("accuracy").getAsInt());
        assertEquals("q112,q211,q103,q132", saved.get("wrongIds").getAsString());
        click(report.findViewById(R.id.week_exam_report_look_analysis));
        // After choosing to look at the analysis, hand-in is hidden and the answers are shown.
        assertEquals(View.INVISIBLE, exam.findViewById(R.id.exam_detail_hand_press).getVisibility());
        assertNotNull(awaitTextIs(page(pager, 0), "正确答案：A"));

        WeekExamActivity again = open(WeekExamActivity.class, extras(WeekExamActivity.class));
        click((View) awaitTextIs(again.findViewById(R.id.week_exam_list), "第三周 综合练习").getParent());
        Intent past = awaitNext(again);
        // A finished exam opens the report straight away with first_report 2, while a timed-out
        // hand-in below passes 1.
        assertEquals(2, past.getBundleExtra("extra").getInt("first_report"));
        Activity view = open(past);
        await(() -> "20%".equals(textOf(view, R.id.week_exam_report_correctly)));
    }

    @Test
    public void weeklyExamHandsInWhenTimeIsUp() throws Exception {
        loginWithSubject("13500000008");
        WeekExamDetailActivity exam = open(WeekExamDetailActivity.class, extras(WeekExamDetailActivity.class, "api", 1, "weekinfoid", "w3"));
        awaitPager(exam, 5);
        // remainingSeconds is set to 1 by reflection so the countdown runs out almost at once and
        // hands in without waiting the full time.
        Field left = WeekExamDetailActivity.class.getDeclaredField("remainingSeconds");
        left.setAccessible(true);
        left.setLong(exam, 1);
        Intent next = awaitNext(exam);
        assertEquals(1, next.getBundleExtra("extra").getInt("first_report"));
        assertEquals("w3", next.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void dailyPracticeFromTheStudyCentre() throws Exception {
        loginWithSubject("13500000009");
        Host host = open(Host.class, new Intent());
        click(host.findViewById(R.id.learn_center_go_day_exercise));
        Intent next = awaitNext(host);
        // Daily practice from the centre uses api 4, and the extra header is hidden for it.
        assertEquals(4, next.getBundleExtra("extra").getInt("api"));
        WeekExamDetailActivity practice = open(next);
        awaitPager(practice, 5);
        assertEquals(View.GONE, practice.findViewById(R.id.exam_detail_header_extra).getVisibility());
    }
}
