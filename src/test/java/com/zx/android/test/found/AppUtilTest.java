/*
 * Tests AppUtil against the local Backend in two ways: fetching customer-service info into the
 * database and then opening its screen, and offering a newer app version once. Each test starts an
 * asynchronous step and then polls. Every 20 ms it idles the main looper so posted callbacks run,
 * and it stops when the expected result shows up or a deadline passes. The update test adds a
 * version entry to the backend's data and removes it in finally, so later tests see the version
 * list as it was.
 */
package com.zx.android.test.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.CustomerServiceBean;
import com.zx.android.bean.DownloadAppInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.CustomUpdateDialog;
import com.zx.android.module.mine.activity.BaiduCustomerServiceActivity;
import com.zx.android.service.UpdateVersionService;
import com.zx.android.test.Backend;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void customerServiceIsFetchedStoredAndOpened() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // getCustomerInfo returns before anything is stored, so the loop below waits for the row.
        AppUtil.getCustomerInfo();
        List<CustomerServiceBean> stored = SQLiteManager.findAll(CustomerServiceBean.class);
        // Polls for up to 5 s, re-reading the table after each looper idle, and ends as soon as
        // one row exists.
        for (long end = System.currentTimeMillis() + 5000; stored.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            stored = SQLiteManager.findAll(CustomerServiceBean.class);
        }
        assertEquals(1, stored.size());
        CustomerServiceBean bean = stored.get(0);
        // The row is changed and saved again before goCustomerService, which must then find
        // extend4 "1" in the table; with that value the test expects the activity asserted below.
        bean.setExtend4("1");
        SQLiteManager.save(bean);

        AppUtil.goCustomerService(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaiduCustomerServiceActivity.class.getName(), started.getComponent().getClassName());
        // The stored service body reaches the started screen in the "extra" bundle under "data".
        assertEquals(bean.getServiceBody(), started.getBundleExtra("extra").getString("data"));
    }

    @Test
    public void aNewerVersionIsOfferedOnceAndAcceptingStartsItsDownload() throws Exception {
        // Declared outside the try so that finally can remove the entry it added.
        JsonArray versions;
        JsonObject v2;
        // The backend data is edited while holding the lock on that object, so the edit does not
        // interleave with code synchronizing on it.
        synchronized (Backend.start()) {
            versions = Backend.start().data.getAsJsonArray("versions");
            // deepCopy leaves the first entry untouched, and the copy differs only in versionCode
            // 2, so checkUpdate finds a version 2 entry.
            v2 = versions.get(0).getAsJsonObject().deepCopy();
            v2.addProperty("versionCode", 2);
            versions.add(v2);
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            AppUtil.checkUpdate(activity, false, true);
            // Waits up to 5 s for the latest dialog to be the update dialog.
            for (long end = System.currentTimeMillis() + 5000; !(ShadowDialog.getLatestDialog() instanceof CustomUpdateDialog)
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Offering version 2 records 2 under VERSION_UPDATE_IGNORE; the second check below
            // relies on this to show no new dialog.
            assertEquals(2, SharedUtil.getInt(app, "VERSION_UPDATE_IGNORE", 0));
            while (shadowOf(app).getNextStartedService() != null) ; // the stop requests sent at start-up
            // Storage permissions are granted before the click, since the test expects the click
            // to go straight to starting the download service.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            dialog.findViewById(R.id.update_download).performClick();
            // Because the queue was drained above, this is the service started by the click.
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
            // The task sent to UpdateVersionService is the version 2 entry added above.
            assertEquals(2, ((DownloadAppInfo) service.getSerializableExtra("DOWNLOAD_TASK")).getVersionCode());

            // A second check with the same arguments has no dialog to wait for, so the loop always
            // runs the full 1 s.
            AppUtil.checkUpdate(activity, false, true);
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The latest dialog is still the first one, meaning no second offer was shown.
            assertEquals(dialog, ShadowDialog.getLatestDialog());
        } finally {
            // Removing v2 under the same lock restores the version list for other tests, even when
            // an assertion above fails.
            synchronized (Backend.start()) {
                versions.remove(v2);
            }
        }
    }
}
