/*
 * Exercises the home page, the course tabs, the course and package detail screens, comments and
 * the practice result screen under Robolectric. Fragments sit in a host activity from host(), and
 * activities are opened with open(). Each test checks the labels shown and the extras of the next
 * activity started. Users sign in under subject k1 with distinct phone numbers, and the study
 * count is read back from the server data under its lock.
 */
package com.zx.android.test.course;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.course.CourseScreens.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.PracticeAnswerBean;
import com.zx.android.bean.UserBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.module.course.CourseVideoFragment;
import com.zx.android.module.course.CourseVideoRecommendFragment;
import com.zx.android.module.course.activity.CourseCommentActivity;
import com.zx.android.module.course.activity.CourseContentActivity;
import com.zx.android.module.course.activity.CoursePracticeResultActivity;
import com.zx.android.module.course.activity.PackageContentActivity;
import com.zx.android.module.exam.activity.PracticeBankActivity;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The home and course jobs, each through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    @Before
    public void setUp() throws Exception {
        // server() is called before each test, ahead of any login or screen.
        server();
    }

    @Test
    public void homeBannerAndCategoriesOpenPractice() throws Exception {
        login("13600000001", "k1");
        HomeFragment home = HomeFragment.newInstance(false);
        FragmentActivity host = host(home);
        View page = home.getView();
        // The tile is the parent of its label. Clicking it opens the practice bank with id t1,
        // subject k1 and the tile's title.
        click((View) awaitText(page, "章节练习").getParent());
        assertNull("a category without seId is dropped", text(page, "考前押题"));
        // Exactly one banner indicator is expected on the home page.
        assertEquals(1, ((RadioGroup) page.findViewById(R.id.home_banner_group)).getChildCount());
        Bundle b = extra(awaitNext(host), PracticeBankActivity.class);
        assertEquals("t1 k1 章节练习", b.getString("id") + " " + b.getString("courseId") + " " + b.getString("title"));
    }

    @Test
    public void courseTabListsQualityAndFreeCourses() throws Exception {
        login("13600000002", "k1");
        CourseVideoFragment videos = CourseVideoFragment.newInstance(false);
        FragmentActivity host = host(videos);
        View tab = videos.getView();
        awaitText(tab, "系统精讲班-精品课");
        assertNotNull(text(tab, "冲刺押题班-精品课"));
        // Two banner dots are expected. Pager page 2 holds the free public courses, whose item
        // opens course c1 as type_mode 1.
        assertEquals(2, ((RadioGroup) tab.findViewById(R.id.course_banner_group)).getChildCount());
        ((android.support.v4.view.ViewPager) tab.findViewById(R.id.course_view_pager)).setCurrentItem(2, false);
        click((View) awaitText(tab, "考点精讲-免费公开课").getParent());
        Bundle b = extra(awaitNext(host), CourseContentActivity.class);
        assertEquals("c1 1", b.getString("id") + " " + b.getInt("type_mode"));
    }

    @Test
    public void packagesAllOrSingleOpenDetail() throws Exception {
        login("13600000003", "k1");
        CourseVideoRecommendFragment packages = CourseVideoRecommendFragment.newInstance();
        FragmentActivity host = host(packages);
        View list = packages.getView();
        awaitText(list, "全程通关套餐");
        // The chooser switches the list from all packages to single ones, so the full package
        // disappears. The single package's row sits two levels above its title and opens p2.
        click(list.findViewById(R.id.course_package_choose));
        await(() -> text(list, "全程通关套餐") == null);
        click((View) awaitText(list, "冲刺单品套餐").getParent().getParent());
        assertEquals("p2", extra(awaitNext(host), PackageContentActivity.class).getString("id"));
    }

    @Test
    public void courseDetailWithCatalogueCommentsGroupAndStudyCount() throws Exception {
        login("13600000004", "k1");
        // Index 1 of videoCourses is expected to be c2. The same JsonObject is read again under
        // the lock, so the count raised by opening the screen is seen.
        JsonObject course = locked(() -> server().data.getAsJsonArray("videoCourses").get(1).getAsJsonObject());
        int studied = locked(() -> course.get("studyNum").getAsInt());
        CourseContentActivity detail = open(CourseContentActivity.class, extras(CourseContentActivity.class, "id", "c2", "title", "系统精讲班", "type_mode", 2));
        awaitText(root(detail), "系统精讲班-精品课");
        assertNotNull(text(root(detail), "1.1 基本概念"));
        assertNotNull(text(root(detail), "王老师"));
        assertNotNull(text(root(detail), "体系完整，值得购买"));
        assertNull(text(root(detail), "已屏蔽的评论"));
        // Opening the detail must raise studyNum by exactly one.
        await(() -> locked(() -> course.get("studyNum").getAsInt()) == studied + 1);
        assertTrue(detail.findViewById(R.id.group_have_leader_view).isShown());
        click(awaitText(root(detail), "立刻参团"));
        Bundle b = extra(awaitNext(detail), OrderPayActivity.class);
        // Joining orders group g1 as type 5 with GROUP_TYPE 2.
        assertEquals("[{\"id\":\"g1\",\"type\":\"5\"}] 2", b.getString("orderModels") + " " + b.getString("GROUP_TYPE"));
    }

    @Test
    public void packageDetailWithCoursesMaterialAndComments() throws Exception {
        login("13600000005", "k1");
        PackageContentActivity pkg = open(PackageContentActivity.class, extras(PackageContentActivity.class, "id", "p1", "title", "全程通关套餐"));
        awaitText(root(pkg), "￥258.0");
        // The title label joins the package name with its learner count.
        assertEquals("全程通关套餐   人40", ((TextView) pkg.findViewById(R.id.package_detail_title)).getText().toString());
        assertNotNull(text(root(pkg), "冲刺押题班"));
        assertNotNull(text(root(pkg), "套餐很划算"));
        // The study button on a listed course opens c2 as type_mode 2. The more-comments button
        // opens the comment list for p1.
        click(text(root(pkg), "去学习"));
        Bundle b = extra(awaitNext(pkg), CourseContentActivity.class);
        assertEquals("c2 2", b.getString("id") + " " + b.getInt("type_mode"));
        click(pkg.findViewById(R.id.package_detail_comment_more));
        assertEquals("p1", extra(awaitNext(pkg), CourseCommentActivity.class).getString("id"));
    }

    @Test
    public void commentsOfPackageListedAfterWritingOne() throws Exception {
        String phone = "13600000006";
        login(phone, "k1");
        // After paid() for package p1, a comment on c3 is accepted with code 0. It then shows
        // among p1's comments, while the hidden comment stays out.
        paid(phone, "3", "p1");
        assertEquals(0, call(CourseHttpMgr::addCourseComment, "commodityId", "c3", "content", "押题很准").get("code").getAsInt());
        CourseCommentActivity comments = open(CourseCommentActivity.class, extras(CourseCommentActivity.class, "id", "p1"));
        assertEquals("全部评价", ((TextView) comments.findViewById(R.id.action_bar_title)).getText().toString());
        awaitText(root(comments), "押题很准");
        assertNotNull(text(root(comments), "套餐很划算"));
        assertNull(text(root(comments), "已屏蔽的评论"));
    }

    @Test
    public void practiceResultShowsRateAndWrongNumbers() throws Exception {
        // The result screen takes the greeting's nickname from the user saved in the local
        // database.
        UserBean user = new UserBean();
        user.setNickName("小明");
        SQLiteManager.insert(user);
        ArrayList<WeekExamDetailBean.DataBean> questions = new ArrayList<>();
        ArrayList<PracticeAnswerBean> answers = new ArrayList<>();
        // The three questions are answered right, wrong and right. 2 of 3 is 66.7%, shown as 67%,
        // and question 2 is listed as the error.
        for (String[] qa : new String[][]{{"A", "A"}, {"B", "C"}, {"A,C", "A,C"}}) {
            WeekExamDetailBean.DataBean q = new WeekExamDetailBean.DataBean();
            q.setAnswer(qa[0]);
            questions.add(q);
            PracticeAnswerBean a = new PracticeAnswerBean();
            a.setAnswer(qa[1]);
            answers.add(a);
        }
        Bundle b = new Bundle();
        b.putSerializable(CoursePracticeResultActivity.EXAM_DATA, questions);
        b.putSerializable(CoursePracticeResultActivity.ANSWER_DATA, answers);
        // The bundle goes under the "extra" key of an explicit intent for the app package.
        CoursePracticeResultActivity result = open(CoursePracticeResultActivity.class,
                new android.content.Intent().setClassName("com.zx.android", CoursePracticeResultActivity.class.getName()).putExtra("extra", b));
        assertNotNull(text(root(result), "67%"));
        assertNotNull(text(result.findViewById(R.id.course_practice_result_errors), "2"));
        assertTrue(text(root(result), "Hi 小明").getText().toString().contains("67%"));
    }
}
