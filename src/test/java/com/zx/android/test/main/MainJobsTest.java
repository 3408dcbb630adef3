/*
 * Robolectric tests of the app's main flow against the backend that Backend.start brings up before
 * each test. They check where the welcome screen leads, with and without a chosen subject, what
 * each of the five main tabs shows, and how the subject picker works. The shared Screens helpers
 * log in, choose a subject, click and wait for text, because answers arrive on other threads. Each
 * welcome case idles the main looper for two seconds before reading the next started activity.
 */
package com.zx.android.test.main;

import static com.zx.android.test.Screens.awaitNext;
import static com.zx.android.test.Screens.awaitText;
import static com.zx.android.test.Screens.click;
import static com.zx.android.test.Screens.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.android.MainActivity;
import com.zx.android.R;
import com.zx.android.WelcomeActivity;
import com.zx.android.bean.UserBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.exam.activity.ChooseExamActivity;
import com.zx.android.test.Backend;
import com.zx.android.test.Screens;
import com.zx.android.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void startGoesToChooseExamThenWithASavedExamToTheMainScreen() throws Exception {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper clock by two seconds, so work the welcome screen posted with a
        // delay up to then runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ChooseExamActivity.class.getName(), awaitNext(first).getComponent().getClassName());

        // Once a subject is chosen, a new welcome screen leads to MainActivity instead of the exam
        // chooser.
        Screens.chooseSubject("k1");
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), awaitNext(again).getComponent().getClassName());

        // A welcome screen that is backed out of and destroyed before the two seconds pass must
        // start nothing.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsContent() throws Exception {
        Screens.login("13800000001");
        Screens.chooseSubject("k1");
        UserBean user = new UserBean();
        user.setUserPhone("13800000001");
        // The user row goes into the local database so the last tab has a user to show.
        SQLiteManager.insert(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab shows on opening; each later tab is clicked and its own content is
        // awaited.
        awaitText(root(main), "历年真题");
        click(main.findViewById(R.id.rb_main_tabbar_2));
        awaitText(root(main), "系统精讲班");
        click(main.findViewById(R.id.rb_main_tabbar_3));
        // Tabs 3 and 4 are checked by a view being shown rather than by a text.
        Screens.await(() -> main.findViewById(R.id.learn_center_studyTime).isShown());
        click(main.findViewById(R.id.rb_main_tabbar_4));
        Screens.await(() -> main.findViewById(R.id.shopping_cart_rv).isShown());
        click(main.findViewById(R.id.rb_main_tabbar_5));
        awaitText(root(main), "示例学员");
    }

    @Test
    public void theSubjectPickerSwitchesTheSubject() throws Exception {
        Screens.chooseSubject("k1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.subject_view));
        // The picker is the latest dialog shown after the subject view is clicked.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView subjects = picker.findViewById(R.id.exam_subject_list);
        // Clicks the row at position 1, the second subject, with its view built from the picker's
        // adapter.
        subjects.performItemClick(subjects.getAdapter().getView(1, null, subjects), 1, 1);
        assertEquals("经济法基础", ((TextView) main.findViewById(R.id.subject_name)).getText().toString());
        // The choice updates both the name on screen and the stored current subject, k2.
        assertEquals("k2", Util.getCurrentSubject().getId());
    }
}
