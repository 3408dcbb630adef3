package com.zx.android.test.live;

import static com.zx.android.test.Screens.extras;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zx.android.test.Screens;

/** The live tests' own steps: a screen opened for a class and lesson, the class and lesson a screen started. */
final class LiveScreens {
    static <T extends Activity> T open(Class<T> cls, String classId, String liveId) {
        return Screens.open(cls, extras(cls, "live_classid", classId, "live_id", liveId));
    }

    /** the started screen's class and its live_classid / live_id extras */
    static String started(Intent intent) {
        Bundle b = intent.getBundleExtra("extra");
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + b.getString("live_classid") + " " + b.getString("live_id");
    }
}
