/*
 * Robolectric tests of the download screens, built on records in the local database. saved creates
 * an empty .mp4 in the app's files folder and inserts a matching DownloadInfo. Each test then
 * opens a screen and checks rows, texts, files on disk or started services. Status 5 records fill
 * the form, the detail and the download list; status 1 is counted as downloading, and status 2 and
 * 3 show in the manager with their own texts. Rows are read through MineTestBase's row and inner,
 * which lay out the RecyclerView so that view holders exist.
 */
package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zx.android.R;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.download.FileDownloadService;
import com.zx.android.module.mine.activity.DownloadDetailActivity;
import com.zx.android.module.mine.activity.DownloadFormActivity;
import com.zx.android.module.mine.activity.MyDownloadActivity;
import com.zx.android.module.mine.activity.MyDownloadManageActivity;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Downloaded lessons by course type, course and subject; the download list; the download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends MineTestBase {

    /**
     * Course type and course name are fixed, so only id, status and subject differ; the file is
     * named id plus .mp4 and lies in the files folder.
     */
    private static File saved(String id, int status, String subject) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File file = new File(dir, id + ".mp4");
        // createNewFile returns false if the file already exists, so each id can be saved only
        // once per test.
        assertTrue(file.createNewFile());
        DownloadInfo info = new DownloadInfo();
        info.setDownloadId(id);
        info.setDownloadStatu(status);
        info.setCourseType("精品课");
        info.setCourseName("系统精讲班");
        info.setSubjectName(subject);
        info.setFileName(id + ".mp4");
        info.setFileSavePath(dir.getPath());
        SQLiteManager.insert(info);
        return file;
    }

    private static String task(android.content.Intent service) {
        // Reads the download id from the DownloadInfo that the service intent carries under
        // DOWNLOAD_TASK.
        return ((DownloadInfo) service.getSerializableExtra("DOWNLOAD_TASK")).getDownloadId();
    }

    @Test
    public void browseDownloadsByTypeCourseAndSubject() throws Exception {
        // Two downloads share one subject and one has another; the detail for the first subject
        // must list two.
        saved("d1", 5, "第一章");
        saved("d2", 5, "第一章");
        saved("d3", 5, "第二章");
        DownloadFormActivity form = start(DownloadFormActivity.class);
        View type = row(form.findViewById(R.id.my_download_form_table), 0);
        assertEquals("精品课", text(type, R.id.download_form_coursetype));
        // The course row sits in a list nested in the type row; its body is clicked before the
        // subject row inside it is read.
        View course = inner(type, R.id.download_form_course_list, 0);
        click(course.findViewById(R.id.download_form_press_body));
        View subject = inner(course, R.id.download_form_subject_list, 0);
        assertEquals("第一章", text(subject, R.id.download_subject_text));
        click(subject);
        // Robolectric only records the started intent, so the detail screen is opened from the
        // intent the form fired.
        DownloadDetailActivity detail = start(DownloadDetailActivity.class, nextIntent(form));
        assertEquals("第一章", text(detail, R.id.action_bar_title));
        assertEquals(2, count(detail.findViewById(R.id.download_detail_list)));
    }

    @Test
    public void formDropsATypeWhoseLastDownloadWasDeleted() throws Exception {
        saved("d9", 5, "第一章");
        saved("d10", 5, "第一章");
        // d10 is moved to another course type so the form starts with two types.
        DownloadInfo live = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", "d10");
        live.setCourseType("直播课");
        SQLiteManager.update(live);
        ActivityController<DownloadFormActivity> form = Robolectric.buildActivity(DownloadFormActivity.class).setup();
        RecyclerViewLayout types = form.get().findViewById(R.id.my_download_form_table);
        assertEquals(2, count(types));
        SQLiteManager.delete(DownloadInfo.class, " where downloadId = ?", "d9");
        // Pausing and resuming makes the form reload; with d9 deleted, its type has no records
        // left and drops out.
        form.pause().resume();
        assertEquals(1, count(types));
        assertEquals("直播课", text(row(types, 0), R.id.download_form_coursetype));
    }

    @Test
    public void deleteSeveralDownloadsAtOnce() throws Exception {
        File one = saved("d4", 5, "第一章");
        File two = saved("d5", 5, "第一章");
        saved("d6", 1, "第二章");
        MyDownloadActivity screen = start(MyDownloadActivity.class);
        // The one status-1 download is counted in the downloading line, while the two status-5
        // ones fill the list.
        assertEquals("正在下载1段视频...", text(screen, R.id.my_downloading_num));
        assertEquals(2, count(screen.findViewById(R.id.my_download_rv)));
        // Edit mode, select all, then delete: both files and every status-5 record must be gone.
        click(screen, R.id.action_bar_right);
        click(screen, R.id.download_all_select);
        click(screen, R.id.download_delete);
        assertFalse(one.exists() || two.exists());
        assertTrue(SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", "5").isEmpty());
        click(screen, R.id.my_downloading_view);
        assertEquals(MyDownloadManageActivity.class.getName(), next(screen));
    }

    @Test
    public void managerResumesRetriesAndPausesAll() throws Exception {
        // d7 and d8 are saved in the two states the manager shows as paused and as failed.
        saved("d7", 2, "第一章");
        saved("d8", 3, "第二章");
        MyDownloadManageActivity screen = start(MyDownloadManageActivity.class);
        // Clears the services started while the screen opened, so nextService returns only those
        // started by the clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        RecyclerViewLayout list = screen.findViewById(R.id.my_download_rv);
        View stopped = row(list, 0);
        assertEquals("已暂停", text(stopped, R.id.item_download_status_tv));
        // Clicking a paused row changes its text to waiting and starts the download service with
        // d7.
        click(stopped);
        assertEquals("等待下载", text(stopped, R.id.item_download_status_tv));
        assertEquals("d7", task(nextService()));
        assertEquals("下载出错，点击重试", text(row(list, 1), R.id.item_download_status_tv));
        click(row(list, 1));
        assertEquals("d8", task(nextService()));
        click(screen, R.id.my_downloading_manage_stop);
        // The stop-all button starts the service with FileDownloadService.StopDownload as its
        // action.
        assertEquals(FileDownloadService.StopDownload, nextService().getAction());
    }
}
