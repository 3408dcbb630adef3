package com.zx.android.test.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.io.File;

/** Downloaded lessons by course type, course and subject; the download list; the download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends MineTestBase {

    private static File saved(String id, int status, String subject) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File file = new File(dir, id + ".mp4");
        assertTrue(file.createNewFile());
        DownloadInfo info = new DownloadInfo();
        info.setDownloadId(id);
        info.setDownloadStatu(status);
        info.setCourseType("精品课");
        info.setCourseName("系统精讲班");
        info.setSubjectName(subject);
        info.setFileName(id + ".mp4");
        info.setFileSavePath(dir.getPath());
        info.setFilesize("10M");
        SQLiteManager.insert(info);
        return file;
    }

    @Test
    public void browseDownloadsByTypeCourseAndSubject() throws Exception {
        saved("d1", 5, "第一章");
        saved("d2", 5, "第一章");
        saved("d3", 5, "第二章");
        DownloadFormActivity form = Robolectric.buildActivity(DownloadFormActivity.class).setup().get();
        RecyclerViewLayout types = form.findViewById(R.id.my_download_form_table);
        View type = row(types, 0);
        assertEquals("精品课", ((TextView) type.findViewById(R.id.download_form_coursetype)).getText().toString());
        View course = inner(type, R.id.download_form_course_list, 0);
        click(course.findViewById(R.id.download_form_press_body));
        View subject = inner(course, R.id.download_form_subject_list, 0);
        assertEquals("第一章", ((TextView) subject.findViewById(R.id.download_subject_text)).getText().toString());
        click(subject);
        Intent open = next(form);
        DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class, open).setup().get();
        assertEquals("第一章", ((TextView) detail.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(2, count(detail.findViewById(R.id.download_detail_list)));
    }

    @Test
    public void deleteSeveralDownloadsAtOnce() throws Exception {
        File one = saved("d4", 5, "第一章");
        File two = saved("d5", 5, "第一章");
        saved("d6", 1, "第二章");
        MyDownloadActivity screen = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        assertEquals("正在下载1段视频...", ((TextView) screen.findViewById(R.id.my_downloading_num)).getText().toString());
        assertEquals(2, count(screen.findViewById(R.id.my_download_rv)));
        click(screen, R.id.action_bar_right);
        click(screen, R.id.download_all_select);
        click(screen, R.id.download_delete);
        assertFalse(one.exists() || two.exists());
        assertTrue(SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", "5").isEmpty());
        click(screen, R.id.my_downloading_view);
        assertEquals(MyDownloadManageActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void managerResumesRetriesAndPausesAll() throws Exception {
        saved("d7", 2, "第一章");
        saved("d8", 3, "第二章");
        MyDownloadManageActivity screen = Robolectric.buildActivity(MyDownloadManageActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        RecyclerViewLayout list = screen.findViewById(R.id.my_download_rv);
        assertEquals(2, count(list));
        View stopped = row(list, 0);
        assertEquals("已暂停", ((TextView) stopped.findViewById(R.id.item_download_status_tv)).getText().toString());
        click(stopped);
        assertEquals("等待下载", ((TextView) stopped.findViewById(R.id.item_download_status_tv)).getText().toString());
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("d7", ((DownloadInfo) resume.getSerializableExtra("DOWNLOAD_TASK")).getDownloadId());
        click(row(list, 1));
        assertEquals("d8", ((DownloadInfo) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getSerializableExtra("DOWNLOAD_TASK")).getDownloadId());
        click(screen, R.id.my_downloading_manage_stop);
        assertEquals(FileDownloadService.StopDownload, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }
}
