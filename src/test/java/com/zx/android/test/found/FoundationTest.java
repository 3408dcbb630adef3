/*
 * Robolectric tests of the app's base layer: application start-up, SQLiteManager queries and
 * caches, the JsonUtils envelope rules, both download services, HTTP callback delivery and the
 * DayUtils date helpers. Network tests talk to the local Backend, and results arrive through
 * posted callbacks. They therefore idle the main looper every 20 ms until a deadline or until the
 * result appears. The helper download builds an unsaved DownloadInfo keyed by id, json parses text
 * into a JsonObject, and call sends a getUserInfo request and records each callback in order in a
 * list.
 */
package com.zx.android.test.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zx.android.BaseApplication;
import com.zx.android.MainApplication;
import com.zx.android.bean.CustomerServiceBean;
import com.zx.android.bean.DBDetailBean;
import com.zx.android.bean.DownloadAppInfo;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.db.dao.DownloadInfoDao;
import com.zx.android.download.FileDownloadService;
import com.zx.android.exception.NetException;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.service.UpdateVersionService;
import com.zx.android.test.Backend;
import com.zx.android.test.Screens;
import com.zx.android.utils.DayUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.SharedUtil;
import com.zx.android.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * The file name is derived from the id, e.g. "v1" gives "v1.mp4", which the download test then
     * looks for on disk.
     */
    private static DownloadInfo download(String id, int status, String course) {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadId(id);
        info.setDownloadStatu(status);
        info.setCourseName(course);
        info.setFileName(id + ".mp4");
        return info;
    }

    /**
     * The text must be a JSON object; getAsJsonObject throws for arrays or primitives.
     */
    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    @Test
    public void hostCreatesMainApplicationAndInitLeavesDatabaseAndSettingsReady() {
        // Robolectric creates the manifest's application class, so its init has run before any
        // test body.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getApplication());
        assertSame(BaseApplication.getApplication(), MainApplication.getApplication());
        assertTrue(Variable.WIDTH > 0);
        assertEquals("com.zx.android", Variable.PACKAGE_NAME);
        assertFalse(Variable.FILE_PATH.isEmpty());
        assertFalse(Variable.CACHE_PATH.isEmpty());
        // A fresh database has no chosen exam, so the list cache has no "choose_exam" entry.
        assertNull(SQLiteManager.findListStr("choose_exam"));
        SharedUtil.putString(MainApplication.getApplication(), "USER_TOKEN", "t1");
        assertEquals("t1", SharedUtil.getString(MainApplication.getApplication(), "USER_TOKEN"));
    }

    @Test
    public void entitiesAreFoundByRawWhereAndByCondition() {
        // Three rows with statuses 5, 1 and 2 and courses c1, c1 and c2: status 5 matches one row,
        // and course c1 matches two.
        SQLiteManager.save(download("a", 5, "c1"));
        SQLiteManager.save(download("b", 1, "c1"));
        SQLiteManager.save(download("c", 2, "c2"));

        // The where arguments can be passed as an array or as varargs.
        assertEquals(1, SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", new String[]{"5"}).size());
        assertEquals(2, SQLiteManager.findAllByWhere(DownloadInfo.class, " where courseName = ?", "c1").size());
        // le(1) keeps statuses of at most 1, so only "b" (1) qualifies; "a" (5) and "c" (2) do
        // not.
        List<DownloadInfo> running = SQLiteManager.findAllByOrWhere(DownloadInfo.class, DownloadInfoDao.Properties.DownloadStatu.le(1));
        assertEquals(1, running.size());
        assertEquals("b", running.get(0).getDownloadId());

        DownloadInfo b = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", "b");
        b.setDownloadStatu(5);
        b.setProgress(100);
        // After the update "b" also has status 5, so the status-5 count below rises from 1 to 2.
        SQLiteManager.update(b);
        assertEquals(100, SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", "b").getProgress());
        assertEquals(2, SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", "5").size());

        // Deletes once by where clause ("a") and once by entity ("b"), leaving only "c".
        SQLiteManager.delete(DownloadInfo.class, " where downloadId = ?", "a");
        SQLiteManager.delete(DownloadInfo.class, b);
        assertNull(SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", "a"));
        assertEquals(1, SQLiteManager.findAll(DownloadInfo.class).size());
        // a value that looks like SQL stays a value
        assertNull(SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", "c' or '1'='1"));
    }

    @Test
    public void cachesKeepOneEntryPerKeyAndDeleteAllClearsThem() {
        // Saving twice under one key keeps a single entry, and the later value wins.
        SQLiteManager.saveList("choose_exam", "{\"id\":\"1\"}");
        SQLiteManager.saveList("choose_exam", "{\"id\":\"2\"}");
        assertEquals("{\"id\":\"2\"}", SQLiteManager.findListStr("choose_exam"));
        SQLiteManager.saveDetail("k&sId=1", "[1]");
        assertEquals("[1]", SQLiteManager.findDetailStr("k&sId=1"));
        // deleteAll on DBDetailBean empties the detail cache only; the list cache entry survives,
        // as the assert two lines down shows.
        SQLiteManager.deleteAll(DBDetailBean.class);
        assertNull(SQLiteManager.findDetailStr("k&sId=1"));
        assertEquals("{\"id\":\"2\"}", SQLiteManager.findListStr("choose_exam"));

        // The same generic save and findAll work for a bean with only extend4 set.
        CustomerServiceBean service = new CustomerServiceBean();
        service.setExtend4("2");
        SQLiteManager.save(service);
        assertEquals("2", SQLiteManager.findAll(CustomerServiceBean.class).get(0).getExtend4());
    }

    @Test
    public void currentSubjectIsTheOneMarkedInTheStoredExam() {
        // With no exam stored there is no current subject, so the result is null rather than an
        // exception.
        assertNull(Util.getCurrentSubject());
        // getCurrentSubject looks inside appExamDto and then appCourseDto and picks the course
        // flagged currentSubject, here "12" rather than the first course "11".
        SQLiteManager.saveList("choose_exam", "{\"id\":\"1\",\"name\":\"a\",\"appExamDto\":[{\"id\":\"9\",\"name\":\"e\","
                + "\"appCourseDto\":[{\"id\":\"11\",\"name\":\"s1\"},{\"id\":\"12\",\"name\":\"s2\",\"currentSubject\":true}]}]}");
        assertEquals("12", Util.getCurrentSubject().getId());
    }

    @Test
    public void envelopeRules() {
        // Only code 401 counts as needing login; code 0 or a missing code do not.
        assertTrue(JsonUtils.isNeedLogin(json("{\"code\":401,\"msg\":\"need login\",\"data\":null}")));
        assertFalse(JsonUtils.isNeedLogin(json("{\"code\":0,\"data\":{}}")));
        assertFalse(JsonUtils.isNeedLogin(json("{\"msg\":\"x\"}")));
        assertFalse(JsonUtils.isNeedLogin("{\"code\":401}"));

        // Success means code 0; a nonzero code, a missing code or a null envelope all give false.
        assertTrue(JsonUtils.isSuccessful(json("{\"code\":0,\"data\":null}")));
        assertFalse(JsonUtils.isSuccessful(json("{\"code\":1,\"msg\":\"err\"}")));
        assertFalse(JsonUtils.isSuccessful(json("{\"msg\":\"no code\"}")));
        assertFalse(JsonUtils.isSuccessful(null));

        // Object data comes back as JSON text, string data as the bare string without quotes, and
        // null data as "".
        assertEquals("{\"a\":[1,2]}", JsonUtils.getData(json("{\"code\":0,\"data\":{\"a\":[1,2]}}")));
        assertEquals("tok", JsonUtils.getData(json("{\"code\":0,\"data\":\"tok\"}")));
        assertEquals("", JsonUtils.getData(json("{\"code\":0,\"data\":null}")));
    }

    @Test
    public void downloadServiceFetchesTheFileAndStoresItFinished() throws Exception {
        // 300000 bytes filled with i cast to byte, i.e. repeating 0 to 255; only the length is
        // checked on disk.
        final byte[] body = new byte[300000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // The backend answers requests for this path with the body above.
        Backend.start().open("found/lesson1.mp4", req -> body);
        Screens.okDownload();
        DownloadInfo info = download("v1", 0, "c1");
        info.setDownloadUrl("http://h5.study.example:9999/found/lesson1.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.class)
                .setAction("DOWNLOAD_TYPE").putExtra("DOWNLOAD_TASK", info);
        // create plus startCommand stands in for the system delivering the intent to the service.
        Robolectric.buildService(FileDownloadService.class, intent).create().startCommand(0, 1);

        DownloadInfo row = null;
        // Re-reads the row after each looper idle and stops once its status is STATUS_DELETE,
        // which the test treats as finished.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            row = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", "v1");
            if (row.getDownloadStatu() == FileDownloadService.STATUS_DELETE) break;
        }
        assertEquals(FileDownloadService.STATUS_DELETE, row.getDownloadStatu());
        assertEquals(body.length, new File(row.getFileSavePath(), "v1.mp4").length());
        // The size label counts thousands, not 1024s: 300000 bytes / 1000 = "300.0 kB".
        assertEquals("300.0 kB", row.getFilesize());
    }

    /**
     * The list fills asynchronously when a request goes out, but can already hold an entry on
     * return when the call fails at once.
     */
    private static List<Object> call() {
        final List<Object> got = new ArrayList<>();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        LoginHttpMgr.getUserInfo(map, new IHttpResponse<JsonObject>() {
            public void onCompleted() {
                got.add("done");
            }

            public void onError(Throwable e) {
                got.add(e);
            }

            public void onNext(JsonObject o) {
                got.add(o);
            }
        });
        return got;
    }

    @Test
    public void needLoginAnswerReachesNeitherNextNorErrorAndNoNetworkFailsAtOnce() throws Exception {
        Backend.start();
        // With an empty token the backend answers with a need-login envelope, which this test
        // expects to end in onCompleted alone.
        Variable.USER_TOKEN = "";
        List<Object> got = call();
        for (long end = System.currentTimeMillis() + 5000; got.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "[done]" means onCompleted was the only callback; neither onNext nor onError ran.
        assertEquals("[done]", got.toString());

        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // With no active network, the call fails before sending; the NetException is already in
        // the list on return, so there is no polling.
        shadowOf(cm).setActiveNetworkInfo(null);
        got = call();
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof NetException);
    }

    @Test
    public void updateServiceDropsOlderVersionsDownloadsTheApkAndAsksToInstallIt() throws Exception {
        Backend.start();
        Screens.okDownload();
        // A version 1 row is saved beforehand; the run must leave exactly one row, so the service
        // drops it.
        DownloadAppInfo old = new DownloadAppInfo();
        old.setVersionCode(1);
        SQLiteManager.save(old);
        final List<Intent> install = new ArrayList<>();
        // The subscription collects the intents posted on the bus under key 1021 and is disposed
        // after the wait, so later events are ignored.
        io.reactivex.disposables.Disposable bus = RxBus.getDefault().toObserverable(RxBean.class).subscribe(b -> {
            if (b.getKey() == 1021) install.add((Intent) b.getValue());
        });
        DownloadAppInfo info = new DownloadAppInfo();
        info.setVersionCode(2);
        info.setFileName("zx.apk");
        info.setDownloadUrl("http://h5.study.example:9999/download/zx.apk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateVersionService.class)
                .setAction("DOWNLOAD_TYPE").putExtra("DOWNLOAD_TASK", info);
        Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);

        for (long end = System.currentTimeMillis() + 5000; install.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        bus.dispose();
        // The intent asks to install an APK, as shown by its package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.get(0).getType());
        List<DownloadAppInfo> rows = SQLiteManager.findAll(DownloadAppInfo.class);
        assertEquals(1, rows.size());
        // The one row left is the new download, and its status is 5.
        assertEquals(5, rows.get(0).getDownloadStatu());
        assertTrue(new File(rows.get(0).getFileSavePath(), "zx.apk").length() > 0);
    }

    @Test
    public void countdownTimesAreInTwentyFourHoursAndTheWeekHasSevenDays() {
        // Tomorrow at 15:xx local time must print as " 15:" in 24-hour form. Since it is at least
        // about 15 h ahead, the parsed seconds exceed 12 h.
        java.util.Calendar afternoon = java.util.Calendar.getInstance();
        afternoon.add(java.util.Calendar.DATE, 1);
        afternoon.set(java.util.Calendar.HOUR_OF_DAY, 15);
        String text = DayUtils.FormateDate(afternoon.getTimeInMillis());
        assertTrue(text, text.contains(" 15:"));
        assertTrue(DayUtils.getAllSeconds(text) > 12 * 3600);
        // The first call's result is discarded; the second call must still give seven entries.
        DayUtils.printWeekdays();
        assertEquals(7, DayUtils.printWeekdays().size());
    }
}
