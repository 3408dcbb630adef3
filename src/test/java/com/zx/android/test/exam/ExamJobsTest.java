/*
 * Walks each exam job through its screens under Robolectric: choosing an exam and its subjects,
 * the question bank pages, practising with saved answers and resuming, a timed mock exam with
 * hand-in, report and analysis, the answer card, collecting, error reports and cloud notes. Each
 * test logs in with its own phone and opens an activity from an intent with extras. It then clicks
 * views and checks both the intent started next and the server data stored under that phone. The
 * static helpers at the end locate pager pages, list rows and saved answers, and ExamRulesTest
 * imports them as well.
 */
package com.zx.android.test.exam;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.exam.ExamScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.PracticeSubmitBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.exam.activity.ChooseExamActivity;
import com.zx.android.module.exam.activity.ChooseSubjectActivity;
import com.zx.android.module.exam.activity.PracticeBankActivity;
import com.zx.android.module.exam.activity.PracticeDetailActivity;
import com.zx.android.module.exam.activity.PracticeMarkActivity;
import com.zx.android.module.exam.activity.PracticeResultActivity;
import com.zx.android.module.exam.adapter.PracticePagerAdapter;
import com.zx.android.module.exam.adapter.PracticeViewPagerAdapter;
import com.zx.android.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exam jobs, each through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void chooseExamThenSubjects() throws Exception {
        ChooseExamActivity exam = open(ChooseExamActivity.class, new Intent());
        // The right list starts out showing this exam. Choosing another category on the left must
        // remove it, and choosing the first category again brings it back.
        assertNotNull(awaitTextIs(exam.findViewById(R.id.right_view), "初级会计职称"));
        click(textIs(exam.findViewById(R.id.left_view), "医学类"));
        assertNull(textIs(exam.findViewById(R.id.right_view), "初级会计职称"));
        click(textIs(exam.findViewById(R.id.left_view), "财会类"));
        click(item(awaitTextIs(exam.findViewById(R.id.right_view), "初级会计职称")));
        // Picking an exam raises a confirm dialog. Its ok button starts ChooseSubjectActivity with
        // exam id e1 in the extra bundle.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_action));
        Intent next = awaitNext(exam);
        assertEquals(ChooseSubjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getBundleExtra("extra").getString("id"));

        // The subjects screen is opened with the exact intent the exam screen started.
        ChooseSubjectActivity subjects = open(ChooseSubjectActivity.class, next);
        View list = subjects.findViewById(R.id.choose_subject_rv);
        click(item(awaitTextIs(list, "经济法基础")));
        assertNotNull(textIs(list, "公共课"));
        assertNotNull(textIs(list, "专业课"));
        // The right action bar button moves on to MainActivity. The stored choice is checked
        // below.
        click(subjects.findViewById(R.id.action_bar_right));
        assertEquals("com.zx.android.MainActivity", awaitNext(subjects).getComponent().getClassName());
        // The choice is kept in SQLite as JSON under choose_exam. Its top id must be c1, and its
        // first course must be k2 of exam e1, the subject that was picked.
        ChooseExamBean.DataBean saved = JsonUtils.fromJson(SQLiteManager.findListStr("choose_exam"), ChooseExamBean.DataBean.class);
        assertEquals("c1", saved.getId());
        ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean course = saved.getAppExamDto().get(0).getAppCourseDto().get(0);
        assertEquals("k2 e1 经济法基础", course.getId() + " " + course.getEiId() + " " + course.getName());
    }

    @Test
    public void questionBankInThreeModes() throws Exception {
        loginWithSubject("13700000002");
        PracticeBankActivity bank = open(PracticeBankActivity.class, extras(PracticeBankActivity.class, "id", "t1", "courseId", "k1", "title", "章节练习"));
        ViewPager pager = bank.findViewById(R.id.practice_bank_view_pager);
        // The adapter has three pages. Page 0 opens papers with type_mode 0 and page 1 opens them
        // with type_mode 1, as the assertDetail calls below show.
        assertEquals(3, pager.getAdapter().getCount());
        View practice = ((PracticeViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
        click(item(awaitTextIs(practice, "第一章 总论")));
        // Clicking a chapter row expands its sections. A section's brief shows done and total
        // counts, here 0 of 4 for a user who has answered nothing.
        assertEquals("已做0题/共4题", ((TextView) ((View) awaitTextIs(practice, "第一节 会计概念与目标").getParent())
                .findViewById(R.id.item_practice_bank_type2_brief)).getText().toString());
        // The section title's parent is the row that takes the click. It starts
        // PracticeDetailActivity for paper p11 in mode 0.
        click((View) textIs(practice, "第一节 会计概念与目标").getParent());
        assertDetail(awaitNext(bank), 0, "p11");

        // Passing false skips the smooth scroll, so the switch to page 1 happens at once.
        pager.setCurrentItem(1, false);
        View mock = ((PracticeViewPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // On the mock page, clicking the chapter row itself starts paper p13 in mode 1.
        click(item(awaitTextIs(mock, "第二章 资产")));
        assertDetail(awaitNext(bank), 1, "p13");
    }

    @Test
    public void practiseAnswerAnalysisAndResume() throws Exception {
        String phone = "13700000003";
        loginWithSubject(phone);
        Intent intent = extras(PracticeDetailActivity.class, "type_mode", 0, "id", "p11", "title", "第一节");
        PracticeDetailActivity first = open(PracticeDetailActivity.class, intent);
        ViewPager pager = awaitPager(first, 4);
        View q1 = page(pager, 0);
        click(q1.findViewById(R.id.rl_answer_b));
        // The pick is B and the analysis shows A as the right answer, so the analysis appears even
        // after a wrong pick.
        click(q1.findViewById(R.id.practice_detail_analysis_btn));
        assertNotNull(awaitTextIs(q1, "正确答案：A"));
        pager.setCurrentItem(2, false);
        View q3 = page(pager, 2);
        click(q3.findViewById(R.id.rl_answer_d));
        click(q3.findViewById(R.id.rl_answer_a));
        // Picking D and then A stores "A,D", in letter order rather than click order. It is
        // checked with await, so a save that lands after the click still passes.
        await(() -> "A,D".equals(answers(phone, "p11").get("q103").getAsString()));
        assertEquals("B", answers(phone, "p11").get("q101").getAsString());

        PracticeDetailActivity again = open(PracticeDetailActivity.class, intent);
        // Reopening a paper that has saved answers raises a prompt, and ok resumes it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_action));
        ViewPager resumed = awaitPager(again, 4);
        // The answered items were 0 and 2, and the resumed pager sits on item 3, the one after the
        // last answered question.
        assertEquals(3, resumed.getCurrentItem());
        resumed.setCurrentItem(0, false);
        // The earlier B on question 1 is restored as a selected option.
        assertTrue(page(resumed, 0).findViewById(R.id.rl_answer_b).isSelected());
    }

    @Test
    public void mockExamHandInReportAnalysisAgain() throws Exception {
        String phone = "13700000004";
        loginWithSubject(phone);
        PracticeDetailActivity exam = open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 1, "id", "p13", "title", "第二章 资产"));
        ViewPager pager = awaitPager(exam, 3);
        assertTrue(exam.findViewById(R.id.action_bar_time).isShown());
        click(page(pager, 0).findViewById(R.id.rl_answer_a));
        // In mock mode, answering the first question moves the pager to item 1 with no further
        // click.
        await(() -> pager.getCurrentItem() == 1);
        click(page(pager, 1).findViewById(R.id.rl_answer_b));
        click(exam.findViewById(R.id.action_bar_submit));
        // The confirm button hands in the paper with the third question blank and starts the
        // result screen with a PracticeSubmitBean.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.go_submit_action));
        Intent result = awaitNext(exam);
        PracticeSubmitBean data = (PracticeSubmitBean) result.getBundleExtra("extra").getSerializable("data");
        // One right out of three gives about 33.3, which rounds to 33.
        assertEquals(33, Math.round(data.getStatistics().getAccuracy()));
        // Joined isRight flags read 1, 0, 2: A on question 1 is right, B on question 2 is wrong,
        // and the blank third question gets 2.
        assertEquals("102", data.getSubInfo().get(0).getIsRight() + data.getSubInfo().get(1).getIsRight() + data.getSubInfo().get(2).getIsRight());
        // The last submission is read inside locked and deep copied, so later server changes
        // cannot alter what is checked.
        JsonObject record = locked(() -> {
            JsonArray submissions = server().data.getAsJsonArray("submissions");
            return submissions.get(submissions.size() - 1).getAsJsonObject().deepCopy();
        });
        assertEquals(phone + " e1 k1 p13", record.get("phone").getAsString() + " " + record.get("exId").getAsString() + " "
                + record.get("courseId").getAsString() + " " + record.get("sId").getAsString());
        // subjectTime of at least one shows the exam timer counted while the paper was open.
        assertTrue("timed", record.get("subjectTime").getAsInt() >= 1);

        PracticeResultActivity report = open(PracticeResultActivity.class, result);
        assertEquals("33%", ((TextView) textIs(report.getWindow().getDecorView(), "33%")).getText().toString());
        click(report.findViewById(R.id.practice_result_watch_analysis));
        Intent analysis = awaitNext(report);
        // The analysis intent carries the statistics id as shId. It reopens p13 with the picked A
        // selected and the right answer shown.
        assertEquals(data.getStatistics().getId(), analysis.getBundleExtra("extra").getString("shId"));
        ViewPager record2 = awaitPager(open(PracticeDetailActivity.class, analysis), 3);
        assertTrue(page(record2, 0).findViewById(R.id.rl_answer_a).isSelected());
        assertNotNull(awaitTextIs(page(record2, 0), "正确答案：A"));

        // A second report is built from the same result intent, and practise again starts p13 in
        // mode 1.
        PracticeResultActivity report2 = open(PracticeResultActivity.class, result);
        click(report2.findViewById(R.id.practice_result_pratice_again));
        assertDetail(awaitNext(report2), 1, "p13");
    }

    @Test
    public void answerCardJumpsToQuestion() throws Exception {
        loginWithSubject("13700000005");
        PracticeDetailActivity practice = open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 0, "id", "p21", "title", "真题"));
        ViewPager pager = awaitPager(practice, 2);
        click(page(pager, 0).findViewById(R.id.rl_answer_d));
        click(practice.findViewById(R.id.action_bar_card));
        PracticeMarkActivity card = open(PracticeMarkActivity.class, awaitNext(practice));
        View grid = card.findViewById(R.id.practice_mark_rv);
        assertTrue(awaitTextIs(grid, "1").isSelected());
        assertFalse(textIs(grid, "2").isSelected());
        click(textIs(grid, "2"));
        // Tapping cell 2 finishes the card and moves the practice pager to item 1, the zero-based
        // position of question 2.
        assertTrue(card.isFinishing());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void collectAndUncollect() throws Exception {
        String phone = "13700000006";
        loginWithSubject(phone);
        PracticeDetailActivity practice = open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 2, "id", "p13", "title", "资产"));
        awaitPager(practice, 3);
        click(practice.findViewById(R.id.action_bar_more));
        Dialog more = ShadowDialog.getLatestDialog();
        // Collect toggles. The first click stores q131 under this phone with course k1, the second
        // click removes it, and the sign view's selected state follows each time.
        click(more.findViewById(R.id.practice_detail_collect));
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(more.findViewById(R.id.practice_detail_collect_sign).isSelected());
        JsonObject c = locked(() -> server().data.getAsJsonObject("collections").getAsJsonArray(phone).get(0).getAsJsonObject().deepCopy());
        assertEquals("q131 k1", c.get("subjectId").getAsString() + " " + c.get("courseId").getAsString());
        click(more.findViewById(R.id.practice_detail_collect));
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(more.findViewById(R.id.practice_detail_collect_sign).isSelected());
        // The cast unboxes the Integer, so assertEquals is not an ambiguous choice between its
        // long and Object overloads.
        assertEquals(0, (int) locked(() -> server().data.getAsJsonObject("collections").getAsJsonArray(phone).size()));
    }

    @Test
    public void reportErrorInQuestion() throws Exception {
        String phone = "13700000007";
        loginWithSubject(phone);
        PracticeDetailActivity practice = open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 2, "id", "p13", "title", "资产"));
        awaitPager(practice, 3);
        click(practice.findViewById(R.id.action_bar_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.practice_detail_error_correction));
        Dialog report = ShadowDialog.getLatestDialog();
        click(report.findViewById(R.id.input_box_ok_action));
        // With no type and no text chosen, ok leaves the dialog open.
        assertTrue("no type and no text: stays open", report.isShowing());
        click(awaitTextIs(report.getWindow().getDecorView(), "选项错误"));
        ((EditText) report.findViewById(R.id.input_box_edit)).setText("选项C有错别字");
        click(report.findViewById(R.id.input_box_ok_action));
        await(() -> "您的反馈已提交，感谢您对我们的支持".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject f = locked(() -> {
            JsonArray all = server().data.getAsJsonArray("subjectFeedback");
            return all.get(all.size() - 1).getAsJsonObject().deepCopy();
        });
        // The stored feedback holds the current question q131, type 4 for the chosen option, the
        // text and the phone.
        assertEquals("q131 4 选项C有错别字 " + phone, f.get("subjectId").getAsString() + " " + f.get("type").getAsString() + " "
                + f.get("content").getAsString() + " " + f.get("phone").getAsString());
    }

    @Test
    public void cloudNotesListAddEditLikeDelete() throws Exception {
        String phone = "13700000008";
        loginWithSubject(phone);
        // A note by another phone on q102 is put straight into server data, so there is a row that
        // this user can like.
        JsonObject other = new JsonObject();
        other.addProperty("id", "nx8");
        other.addProperty("subjectId", "q102");
        other.addProperty("phone", "13700000088");
        other.addProperty("content", "别人的笔记");
        other.addProperty("createTime", "2026-01-02 03:04:05");
        other.add("likes", new JsonArray());
        // Synchronized on the server object while cloudNotes is created if it is missing and the
        // note is added.
        synchronized (server()) {
            if (!server().data.has("cloudNotes")) server().data.add("cloudNotes", new JsonArray());
            server().data.getAsJsonArray("cloudNotes").add(other);
        }
        PracticeDetailActivity practice = open(PracticeDetailActivity.class, extras(PracticeDetailActivity.class, "type_mode", 2, "id", "p11", "title", "概念"));
        ViewPager pager = awaitPager(practice, 4);
        pager.setCurrentItem(1, false);
        View q = page(pager, 1);
        click(q.findViewById(R.id.practice_detail_watch_note));
        View row = item(awaitNote(q, "别人的笔记"));
        click(row.findViewById(R.id.cloud_note_user_zan));
        await(() -> "1".equals(((TextView) row.findViewById(R.id.cloud_note_user_zan_num)).getText().toString()));
        // The same JsonObject that was added above is read here. One like by this user adds one
        // entry to its likes array.
        assertEquals(1, other.getAsJsonArray("likes").size());

        click(q.findViewById(R.id.practice_detail_add_note));
        Dialog input = ShadowDialog.getLatestDialog();
        click(input.findViewById(R.id.input_box_ok_action));
        // An empty note keeps the input dialog open.
        assertTrue("empty note: stays open", input.isShowing());
        ((EditText) input.findViewById(R.id.input_box_edit)).setText("我的笔记");
        click(input.findViewById(R.id.input_box_ok_action));
        awaitNote(q, "我的笔记");
        // Once the user has a note, the add button reads as an edit button, and the dialog opens
        // filled with that note.
        assertNotNull(textIs(q, "修改笔记"));

        click(q.findViewById(R.id.practice_detail_add_note));
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.input_box_edit);
        assertEquals("我的笔记", edit.getText().toString());
        edit.setText("改过的笔记");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.input_box_ok_action));
        click(item(awaitNote(q, "改过的笔记")).findViewById(R.id.cloud_note_delete));
        awaitTextIs(q, "添加笔记");
        // Deleting the edited note brings the add label back. No note under this phone may remain
        // on the server.
        for (JsonElement n : locked(() -> server().data.getAsJsonArray("cloudNotes").deepCopy())) assertNotEquals(phone, n.getAsJsonObject().get("phone").getAsString());
    }

    /**
     * This waits until the adapter exists, holds exactly count questions and the current page has
     * a view.
     */
    static ViewPager awaitPager(PracticeDetailActivity a, int count) throws Exception {
        ViewPager pager = a.findViewById(R.id.practice_detail_view_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count && page(pager, pager.getCurrentItem()) != null);
        return pager;
    }

    static View page(ViewPager pager, int position) {
        // idle() runs first, so pending work that creates the fragment's view is done before
        // getView is read.
        idle();
        return ((PracticePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** a note row, scrolled into view below the question */
    static TextView awaitNote(View page, String text) throws Exception {
        RecyclerView list = ((com.zx.android.views.recyclerview.RecyclerViewLayout) page.findViewById(R.id.practice_detail_notes)).getRecyclerview();
        await(() -> {
            // Each try scrolls to the last position, so rows below the question get bound before
            // textIs looks for the text.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return textIs(page, text) != null;
        });
        return textIs(page, text);
    }

    /** the list row that holds v */
    static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The climb stops at the child whose parent is the RecyclerView, so v must sit inside one.
        return v;
    }

    static JsonObject answers(String phone, String paper) throws Exception {
        // Answers are stored per phone under userAnswers, and then per paper in an answers object.
        // A paper with none gives an empty object, so has() is false and size() is 0.
        JsonObject p = state("userAnswers", phone);
        return p.has(paper) ? p.getAsJsonObject(paper).getAsJsonObject("answers") : new JsonObject();
    }

    static void assertDetail(Intent next, int mode, String paper) {
        assertEquals(PracticeDetailActivity.class.getName(), next.getComponent().getClassName());
        Bundle b = next.getBundleExtra("extra");
        // Mode and paper id are joined into one string, so a mismatch in either shows in one
        // failure.
        assertEquals(mode + " " + paper, b.getInt("type_mode") + " " + b.getString("id"));
    }
}
