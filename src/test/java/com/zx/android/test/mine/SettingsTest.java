/*
 * Covers the settings screen, the study-mode screen and the in-app update flow. Screens are
 * started through the base class and switches are clicked. Their effect is read back from shared
 * preferences, from the next started activity or from the server's user JsonObject under its lock.
 * The update test adds a forced version to the server's versions list and runs the download
 * service by hand from the started-service intent. It catches the install intent on RxBus and
 * removes the version in finally.
 */
package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zx.android.test.Screens;
import com.zx.android.R;
import com.zx.android.dialog.CustomUpdateDialog;
import com.zx.android.module.mine.activity.AboutUsActivity;
import com.zx.android.module.mine.activity.SettingActivity;
import com.zx.android.module.mine.activity.StudyModeActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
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
import org.robolectric.shadows.ShadowEnvironment;

/** Settings: mobile-network switch, cache, entries, update check; study modes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTestBase {

    /**
     * True when the switch with that id reports the OPEN state.
     */
    private static boolean on(StudyModeActivity screen, int id) {
        return ((SwitchButton) screen.findViewById(id)).getmCurrentState() == SwitchButton.State.OPEN;
    }

    @Test
    public void settingsSwitchClearAndOpenTheirScreens() throws Exception {
        // Runs before login is called, so the password entry is hidden and study mode leads to the
        // login screen.
        final SettingActivity screen = start(SettingActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.setting_update_psd).getVisibility());
        click(screen, R.id.setting_wifi_switch_button);
        // Turning the switch on stores IS_USE_4G as true.
        assertTrue(SharedUtil.getBoolean(screen, "IS_USE_4G", false));
        click(screen, R.id.setting_about_us);
        assertEquals(AboutUsActivity.class.getName(), next(screen));
        click(screen, R.id.setting_study_mode);
        assertEquals(MineHomeTest.LOGIN, next(screen));
        // External storage is reported as mounted before the cache is cleared; the size label is
        // then awaited until it reads 0M.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(screen, R.id.setting_clear_cache);
        await(() -> "0M".equals(text(screen, R.id.setting_clear_cache_size)));

        // After login, a newly started settings screen opens the password revision screen from the
        // same entry.
        login("13700000501");
        SettingActivity in = start(SettingActivity.class);
        click(in, R.id.setting_update_psd);
        assertEquals("com.zx.android.module.login.activity.RevisePasswordOneActivity", next(in));
    }

    @Test
    public void smartAndFreeStudyAreExclusiveAndPracticeIsKept() throws Exception {
        JsonObject user = login("13700000502");
        final StudyModeActivity screen = start(StudyModeActivity.class);
        // Waits for the loaded state: smart study on, free study off.
        await(() -> on(screen, R.id.study_mode_intelligence_switch));
        assertFalse(on(screen, R.id.study_mode_freedom_switch));
        click(screen, R.id.study_mode_freedom_switch_view);
        await(() -> on(screen, R.id.study_mode_freedom_switch));
        assertFalse(on(screen, R.id.study_mode_intelligence_switch));
        // The switch is also saved on the server: smart 0 and free 1 on the user's record.
        synchronized (server) {
            assertEquals(0, user.get("smart").getAsInt());
            assertEquals(1, user.get("free").getAsInt());
        }
        click(screen, R.id.study_mode_practice_switch_view);
        await(() -> on(screen, R.id.study_mode_practice_switch));
        // Practice mode is kept locally under STUDY_MODE_PRACTICE.
        assertTrue(SharedUtil.getBoolean(screen, "STUDY_MODE_PRACTICE", false));
    }

    @Test
    public void aForcedUpdateIsOfferedDownloadedAndNotOfferedAgain() throws Exception {
        // versionCode 99 with forceUpdate "1", so the check offers it as a forced update.
        JsonObject version = JsonParser.parseString("{\"systemType\":\"1\",\"versionCode\":99,\"versionName\":\"9.9\",\"content\":\"修复\","
                + "\"forceUpdate\":\"1\",\"versionUrl\":\"http://h5.study.example:9999/download/zx.apk\"}").getAsJsonObject();
        synchronized (server) {
            server.data.getAsJsonArray("versions").add(version);
        }
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            click(start(SettingActivity.class), R.id.setting_update_version);
            await(() -> ShadowDialog.getLatestDialog() instanceof CustomUpdateDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("forced: no way to decline", View.GONE, offer.findViewById(R.id.update_cancel).getVisibility());
            // Started services are cleared so nextService below returns the one the download click
            // starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            click(offer.findViewById(R.id.update_download));
            final Intent[] install = new Intent[1];
            // The subscription is made before the service runs; an event with key 1021 carries the
            // Intent that is captured.
            RxBus.getDefault().toObserverable(RxBean.class).subscribe(b -> {
                if (b.getKey() == 1021) install[0] = (Intent) b.getValue();
            });
            Screens.okDownload();
            // The service is built from that intent and driven by hand: create, then startCommand
            // with flags 0 and start id 1.
            Robolectric.buildService(UpdateVersionService.class, nextService()).create().startCommand(0, 1);
            await(() -> install[0] != null);
            // The install intent's data carries the app's FileProvider authority.
            assertEquals("com.zx.android.fileprovider", install[0].getData().getAuthority());

            SettingActivity again = start(SettingActivity.class);
            assertEquals(View.VISIBLE, again.findViewById(R.id.setting_update_version_sign).getVisibility());
            // The sleep and the always-true await give the automatic check time to run before the
            // dialogs are compared.
            AppUtil.checkUpdate(again, false, true);
            Thread.sleep(500);
            await(() -> true);
            // The latest dialog is still the earlier offer, so no second dialog was shown.
            assertEquals("not offered again by the automatic check", offer, ShadowDialog.getLatestDialog());
        } finally {
            synchronized (server) {
                server.data.getAsJsonArray("versions").remove(version);
            }
        }
    }
}
