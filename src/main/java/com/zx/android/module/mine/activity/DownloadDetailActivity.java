/*
 * Lists finished downloads for one subject of one course, read from the local SQLite database
 * rather than from the network. The course name and subject name come from the intent extras.
 * onLoadMore queries every DownloadInfo row for the course, keeps the rows with download status 5
 * and a matching subject name, and replaces the adapter's rows with them. The title shows the
 * subject name, and the back arrow finishes the activity.
 */
package com.zx.android.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.mine.adapter.DownloadDetailadapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理详情界面
 */
public class DownloadDetailActivity extends BaseActivity implements View.OnClickListener,
        RecyclerDataLoadListener {

    private ImageView backButton; // “返回”按钮

    private TextView titleText; // 标题

    private TextView rightText; // 右侧按钮

    private RecyclerViewLayout detailList; // 已下载课程表格

    private DownloadDetailadapter adapter; // 适配器

    private List<DownloadInfo> downloads; // 课程集合

    private String subjectName; // 标题文本

    private String courseName;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // The query and filter in onLoadMore need both names: courseName is the SQL parameter and
        // subjectName is the in-memory filter.
        subjectName = extraBundle.getString("subject_name");
        courseName = extraBundle.getString("course_name");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_download_detail);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        rightText = (TextView) findViewById(R.id.action_bar_right);
        detailList = (RecyclerViewLayout) findViewById(R.id.download_detail_list);
        // subjectName is read in readIntentExtras and must already be set when initViews runs.
        titleText.setText(subjectName);
        backButton.setVisibility(View.VISIBLE);
        adapter = new DownloadDetailadapter(context);
        detailList.setPullRefreshEnable(true);
        detailList.setPullLoadEnable(false);
        detailList.setAdapter(adapter);
        detailList.setEmpty_tip("暂无下载");
        detailList.setListLoadCall(this);

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        onLoadMore(detailList, true);
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        if (v.getId() == R.id.action_bar_back) {
            finish();
        }
    }

    @Override
    public void onLoadMore(RecyclerListener page, boolean refresh) {
        // Non-refresh calls return at once. Load-more is disabled in initViews, so in practice
        // each call rebuilds the whole list.
        if (!refresh) {
            return;
        }
        // courseName is bound to the ? placeholder, so the name goes in as a value and is not
        // spliced into the SQL text.
        downloads = SQLiteManager.findAllByWhere(DownloadInfo.class, " where courseName = ?", new String[]{courseName});
        // A null result is treated as a failed query: the rows are cleared and the failure view is
        // shown.
        if (downloads == null) {
            adapter.clearData();
            detailList.showFailure();
            return;
        }
        if (downloads.size() > 0) {
            List<DownloadInfo> details = new ArrayList<>();
            for (int i = 0; i < downloads.size(); i++) {
                // Status 5 is the same value that DownloadFormActivity queries for its list of
                // finished downloads.
                if (downloads.get(i).getDownloadStatu() == 5) {
                    // Example: for subjectName X, the rows (status 5, subject X), (status 3,
                    // subject X) and (status 5, subject Y) leave only the first row in details.
                    if (downloads.get(i).getSubjectName().equals(subjectName)) {
                        details.add(downloads.get(i));
                    }
                }
            }
            adapter.clearData();
            adapter.appendData(details);
            // showEmpty below is reached only when the query returns no rows at all, not when the
            // filter removes every row.
            detailList.showData(true);
        } else {
            adapter.clearData();
            detailList.showEmpty();
        }
    }
}
