/*
 * Shows the user's finished downloads grouped by course type, read from the local SQLite database.
 * The load runs in onResume, not in initData, so the list is rebuilt each time the screen returns
 * to the foreground, including after the MyDownloadActivity screen that the right action-bar text
 * opens. onLoadMore selects DownloadInfo rows with download status 5, keeps those that have a
 * non-empty course type, and gives the adapter both those rows and the de-duplicated list of
 * types.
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
import com.zx.android.module.mine.adapter.DownloadFormAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载界面
 */
public class DownloadFormActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {

    private ImageView backButton; // “返回”按钮

    private TextView titleText; // 标题

    private TextView rightText; // 右侧按钮

    private RecyclerViewLayout formList; // 已下载课程表格

    private DownloadFormAdapter adapter; // 适配器

    private List<DownloadInfo> downloads; // 课程集合

    /**
     * The same list object is passed to the DownloadFormAdapter constructor and later to setData,
     * so it is cleared and refilled in place rather than replaced.
     */
    private List<String> courseTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_form);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        rightText = (TextView) findViewById(R.id.action_bar_right);
        formList = (RecyclerViewLayout) findViewById(R.id.my_download_form_table);
        backButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtils.getString(R.string.my_download));
        rightText.setText(ResourceUtils.getString(R.string.my_download_right));
        formList.setEmpty_tip(ResourceUtils.getString(R.string.my_download_empty));
        formList.setPullLoadEnable(false);
        formList.setPullRefreshEnable(true);
        adapter = new DownloadFormAdapter(context, courseTypes);
        formList.setAdapter(adapter);
        formList.setListLoadCall(this);

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up downloads that finished while another screen was in front.
        onLoadMore(formList, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;

        }
        switch (v.getId()) {
        case R.id.action_bar_back:
            finish();
            break;
        case R.id.action_bar_right:
            // Opens MyDownloadActivity with no extras.
            Go2Util.startDetailActivity(context, MyDownloadActivity.class, null);
            break;
        default:
            break;
        }
    }

    @Override
    public void onLoadMore(RecyclerListener page, boolean refresh) {
        if (refresh == false) {
            return;
        }
        // The status is bound as the string "5", the same value that DownloadDetailActivity
        // filters on.
        downloads = SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", new String[]{"5"});
        if (downloads == null) {
            // clearData and deleteData are both called whenever the list ends up with no rows,
            // here and in the empty branch below.
            adapter.clearData();
            adapter.deleteData();
            formList.showFailure();

            return;
        }
        if (downloads.size() > 0) {
            // The types are rebuilt from scratch on each refresh, so a type whose downloads are
            // gone does not remain.
            courseTypes.clear();
            List<DownloadInfo> typedDownloads = new ArrayList<>();
            for (int i = 0; i < downloads.size(); i++) {
                // Rows without a course type are left out of both lists, so every row the adapter
                // receives has its type in courseTypes.
                if (!StringUtils.isEmpty(downloads.get(i).getCourseType())) {
                    courseTypes.add(downloads.get(i).getCourseType());
                    typedDownloads.add(downloads.get(i));
                }

            }
            // courseTypes holds one entry per kept download, so a type with several downloads
            // appears several times until Util.deleteRepeat processes the list.
            Util.deleteRepeat(courseTypes);
            adapter.clearData();
            adapter.appendData(typedDownloads);
            // setData gets the same courseTypes object that the adapter was built with.
            adapter.setData(courseTypes);
            formList.showData(true);
        } else {
            adapter.clearData();
            adapter.deleteData();
            formList.showEmpty();
        }
    }
}
