package com.zx.android.test.course;

import static com.zx.android.test.Screens.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;

/** The course tests' own steps: a user with a chosen current subject, a tab hosted on its own. */
final class CourseScreens {
    /** logs phone in with subject (k1 or k2 of exam e1) as the current subject */
    static void login(String phone, String subject) throws Exception {
        com.zx.android.test.Screens.login(phone);
        chooseSubject(subject);
    }

    /** shows fragment in a plain host activity */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }
}
