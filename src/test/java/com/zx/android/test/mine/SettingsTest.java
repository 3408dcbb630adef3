package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.dialog.CustomUpdateDialog;
import com.zx.android.module.mine.activity.AboutUsActivity;
import com.zx.android.module.mine.activity.SettingActivity;
import com.zx.android.module.mine.activity.StudyModeActivity;
import com.zx.android.service.UpdateVersionService;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.SharedUtil;
import com.zx.android.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: mobile-network switch, cache, entries, update check; study modes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTestBase {

    private static boolean on(StudyModeActivity screen, int id) {
        return ((SwitchButton) screen.findViewById(id)).getmCurrentState() == SwitchButton.State.OPEN;
    }

    @Test
    public void settingsSwitchClearAndOpenTheirScreens() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.setting_update_psd).getVisibility());
        click(screen, R.id.setting_wifi_switch_button);
        assertTrue(SharedUtil.getBoolean(screen, "IS_USE_4G", false));
        click(screen, R.id.setting_about_us);
        assertEquals(AboutUsActivity.class.getName(), next(screen).getComponent().getClassName());
        click(screen, R.id.setting_study_mode);
        assertEquals("com.zx.android.module.login.activity.LoginActivity", next(screen).getComponent().getClassName());
        final TextView size = screen.findViewById(R.id.setting_clear_cache_size);
        click(screen, R.id.setting_clear_cache);
        await(() -> "0M".equals(size.getText().toString()));

        login("13700000501");
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(screen, R.id.setting_update_psd);
        assertEquals("com.zx.android.module.login.activity.RevisePasswordOneActivity", next(screen).getComponent().getClassName());
    }

    @Test
    public void smartAndFreeStudyAreExclusiveAndPracticeIsKept() throws Exception {
        final JsonObject user = login("13700000502");
        final StudyModeActivity screen = Robolectric.buildActivity(StudyModeActivity.class).setup().get();
        await(() -> on(screen, R.id.study_mode_intelligence_switch));
        assertFalse(on(screen, R.id.study_mode_freedom_switch));
        click(screen, R.id.study_mode_freedom_switch_view);
        await(() -> on(screen, R.id.study_mode_freedom_switch));
        assertFalse(on(screen, R.id.study_mode_intelligence_switch));
        synchronized (server) {
            assertEquals(0, user.get("smart").getAsInt());
            assertEquals(1, user.get("free").getAsInt());
        }
        click(screen, R.id.study_mode_practice_switch_view);
        await(() -> on(screen, R.id.study_mode_practice_switch));
        assertTrue(SharedUtil.getBoolean(screen, "STUDY_MODE_PRACTICE", false));
    }

    @Test
    public void aForcedUpdateIsOfferedDownloadedAndNotOfferedAgain() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("systemType", "1");
        version.addProperty("versionCode", 99);
        version.addProperty("versionName", "9.9");
        version.addProperty("content", "修复问题");
        version.addProperty("forceUpdate", "1");
        version.addProperty("versionUrl", "http://h5.study.example:9999/download/zx.apk");
        synchronized (server) {
            server.data.getAsJsonArray("versions").add(version);
        }
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
            click(screen, R.id.setting_update_version);
            await(() -> ShadowDialog.getLatestDialog() instanceof CustomUpdateDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, offer.findViewById(R.id.update_cancel).getVisibility());
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            click(offer.findViewById(R.id.update_download));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());

            SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(View.VISIBLE, again.findViewById(R.id.setting_update_version_sign).getVisibility());
            AppUtil.checkUpdate(again, false, true);
            Thread.sleep(500);
            await(() -> true);
            assertEquals(offer, ShadowDialog.getLatestDialog());
        } finally {
            synchronized (server) {
                server.data.getAsJsonArray("versions").remove(version);
            }
        }
    }
}
