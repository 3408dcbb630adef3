/*
 * Drives the profile-edit screen end to end. Login returns the user's server-side JsonObject, and
 * the test seeds a nickname into it. It then opens the screen and waits for that nickname, checks
 * the local cache, and uploads a picture through pickPicture. Next it edits nickname, sex, region
 * and address, submits, and reads the changes back from the same JsonObject while holding the
 * server lock. pickPicture needs the screen already started and the view id of its avatar entry,
 * and it returns only after the upload toast appears.
 */
package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.bean.UserBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.mine.activity.UserInfoUpdataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Editing the profile: avatar picked and uploaded, nickname, sex, region, address and its limit. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineTestBase {

    /** grants the picker's permissions, then answers the picker the screen opens with a picture */
    static void pickPicture(Activity screen, int view) throws Exception {
        // Permissions are granted before the click, because the click is expected to start the
        // chooser straight away and the lines below read it as already started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, view);
        // The picked file only has to exist by the time the result is delivered below: a 40 by 40
        // ARGB bitmap saved as PNG at quality 100 in the app cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Taking the next started-for-result intent also consumes it; asserting ACTION_CHOOSER
        // proves the click opened a chooser.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Blocks until the latest toast reports the upload, so callers can rely on the portrait
        // being set on the server.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editTheProfile() throws Exception {
        JsonObject user = login("13700000301");
        user.addProperty("nickName", "旧昵称");
        UserInfoUpdataActivity screen = start(UserInfoUpdataActivity.class);
        final EditText nick = screen.findViewById(R.id.user_updata_user_name);
        await(() -> "旧昵称".equals(nick.getText().toString()));
        List<UserBean> cached = SQLiteManager.findAll(UserBean.class);
        // Size and nickname are joined into one string, so a passing run reads "1 旧昵称": one row,
        // holding the nickname seeded above.
        assertEquals("one cached row per user, the latest profile", "1 旧昵称", cached.size() + " " + cached.get(0).getNickName());
        pickPicture(screen, R.id.user_updata_user_avater_view);

        nick.setText("新昵称");
        click(screen, R.id.user_updata_user_man);
        click(screen, R.id.user_updata_addr_city_tv);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("北京,北京市,东城区", text(screen, R.id.user_updata_addr_city_tv));
        EditText address = screen.findViewById(R.id.user_updata_addr_detail_edit);
        address.setText("示例省示例市示例区示例街道示例小区示例楼示例单元示例室一二三四五");
        // The text is longer than 30 characters; the field cuts it, and the counter below shows
        // 30.
        assertEquals("the address keeps its first 30 characters", 30, address.getText().length());
        assertEquals("30", text(screen, R.id.user_updata_addr_detail_edit_size));

        click(screen, R.id.user_updata_submit);
        await(screen::isFinishing);
        // Read under the server lock, since the request handling writes to this same object.
        synchronized (server) {
            assertEquals("新昵称", user.get("nickName").getAsString());
            assertEquals("1", user.get("sex").getAsString());
            assertEquals("北京", user.get("province").getAsString());
            assertEquals("东城区", user.get("area").getAsString());
            assertEquals(30, user.get("address").getAsString().length());
            assertTrue(user.get("portrait").getAsString().startsWith("http://h5.study.example:9999/upload/"));
        }
    }
}
