/*
 * Lists local download records whose downloadStatu is 5 and shows a banner with the count of
 * records whose status is 4 or lower. It also offers an edit mode for selecting rows and deleting
 * their files and records. onLoadMore runs both database queries, refills the adapter and resets
 * the selection. It is called as the list's load callback, after a deletion, and when
 * DownloadReceiver reports a success. The selection lives in selectedIds, which RxBean key 1012
 * events toggle one id at a time and select-all replaces. updateBottomBar keeps the select-all
 * label and the edit button consistent with selectedIds and downloads.
 */
package com.zx.android.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.db.dao.DownloadInfoDao;
import com.zx.android.download.FileDownloadServiceReceiver;
import com.zx.android.module.mine.adapter.MyDownloadAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.FileUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView editView;
    private LinearLayout downloadingLayout;
    private TextView downloadingNumView;
    private RecyclerViewLayout listLayout;
    private MyDownloadAdapter adapter;
    /**
     * Registered in onCreate before the views exist and unregistered in onDestroy. Its callbacks
     * can therefore arrive while adapter is still null.
     */
    private DownloadReceiver receiver;
    private View lineView;
    private RelativeLayout deleteLayout;
    private LinearLayout selectAllLayout;
    private View selectAllSign;
    private TextView selectAllText;
    private TextView deleteText;
    /**
     * Rows with status 5 from the most recent onLoadMore. The whole list is replaced on every
     * reload.
     */
    private List<DownloadInfo> downloads;
    /**
     * Download ids currently selected in edit mode. It is cleared on every reload, after a
     * deletion and when edit mode is left. It holds no duplicates because the 1012 handler removes
     * an id that is present, and select-all clears the list before filling it.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    private boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new DownloadReceiver();
        receiver.register(context);
        setContentView(R.layout.activity_my_download);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            return;
        }

    }

    @Override
    protected void initViews() {
        RelativeLayout actionBar = (RelativeLayout)findViewById(R.id.action_bar_view);
        actionBar.setBackgroundColor(Color.WHITE);

        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        editView = (TextView) findViewById(R.id.action_bar_right);

        backButton.setVisibility(View.VISIBLE);
        editView.setVisibility(View.VISIBLE);
        editView.setTextColor(ResourceUtils.getColor(R.color.color_5F5E5E));
        editView.setText(ResourceUtils.getString(R.string.my_download_edit));
        titleView.setText("我的下载");

        downloadingLayout = (LinearLayout) findViewById(R.id.my_downloading_view);
        downloadingNumView = (TextView) findViewById(R.id.my_downloading_num);
        listLayout = (RecyclerViewLayout) findViewById(R.id.my_download_rv);
        lineView = findViewById(R.id.my_download_line);
        deleteLayout = (RelativeLayout) findViewById(R.id.my_download_delete);
        selectAllLayout = (LinearLayout) findViewById(R.id.download_all_select);
        selectAllSign = findViewById(R.id.download_all_select_sign);
        selectAllText = (TextView) findViewById(R.id.download_all_tv);
        deleteText = (TextView) findViewById(R.id.download_delete);

        listLayout.setEmpty_tip("暂无已下载视频");
        adapter = new MyDownloadAdapter(context);
        adapter.appendData(new ArrayList<DownloadInfo>());
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        // Pull gestures are disabled: every status-5 row comes from one query, and reloads are
        // triggered only by code.
        listLayout.setPullRefreshEnable(false);
        listLayout.setPullLoadEnable(false);
        listLayout.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listLayout != null) {
            // Re-reads the database each time the screen returns to the front, for example after
            // coming back from MyDownloadManageActivity.
            listLayout.startRefresh();
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        downloadingLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {
                // Each 1012 event toggles one id. Example: with [a] selected, event "a" gives []
                // and event "b" then gives [b]. The bottom bar is refreshed after each change.
                if (rxBean.getKey() == 1012) {
                    if (rxBean.getValue() != null && rxBean.getValue() instanceof String) {
                        String downloadId = (String) rxBean.getValue();
                        if (selectedIds.contains(downloadId)) {
                            selectedIds.remove(downloadId);
                        } else {
                            selectedIds.add(downloadId);
                        }

                        updateBottomBar();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
    
    /**
     * Flips edit mode. Entering it shows the divider and delete bar. Leaving it hides them, clears
     * the selection and deselects every adapter row. The adapter is told the new mode in both
     * cases.
     */
    private void toggleEditMode(){
        editMode = !editMode;

        if (editMode) {
            editView.setText(ResourceUtils.getString(R.string.my_download_cancel));
            Util.setVisibility(lineView, View.VISIBLE);
            Util.setVisibility(deleteLayout, View.VISIBLE);

        } else {
            editView.setText(ResourceUtils.getString(R.string.my_download_edit));
            Util.setVisibility(lineView, View.GONE);
            Util.setVisibility(deleteLayout, View.GONE);
            selectedIds.clear();
            adapter.setAllSelected(false);
        }

        if (adapter != null){
            adapter.setEditStatus(editMode);
        }
    }

    @Override
    public void onClick(View v) {
        if(AntiShakeUtils.isInvalidClick(v))
            return;

        switch (v.getId()) {
            case R.id.action_bar_back:
                this.finish();
                break;
            case R.id.action_bar_right:
                toggleEditMode();
                // The bottom bar is refreshed after toggling so the select-all label matches the
                // selection that toggleEditMode may have just cleared.
                updateBottomBar();
                break;

            case R.id.download_all_select:
                // Select-all acts as a toggle based only on counts. With 3 downloads and 1
                // selected, pressing it selects all 3; pressing it again clears them all. This
                // relies on selectedIds holding only ids from downloads.
                if (selectedIds.size() == downloads.size()) {
                    selectedIds.clear();
                    adapter.setAllSelected(false);
                } else {
                    selectedIds.clear();
                    for (DownloadInfo downloadInfo : downloads){
                        selectedIds.add(downloadInfo.getDownloadId());
                    }
                    adapter.setAllSelected(true);
                }
                updateBottomBar();
                break;

            case R.id.download_delete:
                deleteSelected();

                break;

            case R.id.my_downloading_view:
                Go2Util.startDetailActivity(context, MyDownloadManageActivity.class, null);
                break;
        }
    }

    /**
     * For each selected id, it looks up the row to build the file path as save path + "/" + file
     * name, deletes that file, and then deletes the row. The row is deleted even when the lookup
     * finds nothing. Afterwards it clears the selection and reloads the list from the database 500
     * ms later.
     */
    private void deleteSelected() {
        for (int i=0; i<selectedIds.size(); ++i){
            DownloadInfo downloadInfo = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", selectedIds.get(i));
            if (downloadInfo != null){
                FileUtils.deleteFile(downloadInfo.getFileSavePath() + "/" + downloadInfo.getFileName());
            }
            SQLiteManager.delete(DownloadInfo.class, " where downloadId = ?", selectedIds.get(i));
        }

        selectedIds.clear();
        adapter.setAllSelected(false);
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listLayout,true);
            }
        },500);

    }

    /**
     * When selectedIds and downloads have the same size, the left1 label and the selected sign are
     * shown. This includes 0 of 0. An empty list also hides the edit button and sets editMode to
     * true just before toggleEditMode, which always leaves edit mode and hides the delete bar.
     */
    private void updateBottomBar() {
        if (selectedIds.size() == downloads.size()) {
            selectAllText.setText(ResourceUtils.getString(R.string.my_download_bottom_left1));
            selectAllSign.setSelected(true);
        } else {
            selectAllText.setText(ResourceUtils.getString(R.string.my_download_bottom_left0));
            selectAllSign.setSelected(false);
        }

        if (downloads.size() == 0) {
            editView.setVisibility(View.GONE);
            editMode = true;
            toggleEditMode();
        } else {
            editView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener call, boolean isFirst) {
        // The banner counts every record with downloadStatu less than or equal to 4, using the
        // DAO's le(4) condition, and is hidden when none exist.
        List<DownloadInfo> downloadingList = SQLiteManager.findAllByOrWhere(DownloadInfo.class, DownloadInfoDao.Properties.DownloadStatu.le(4));
        if (downloadingList != null && downloadingList.size() != 0) {
            Util.setVisibility(downloadingLayout, View.VISIBLE);
            downloadingNumView.setText("正在下载" + downloadingList.size() + "段视频...");
        } else {
            Util.setVisibility(downloadingLayout, View.GONE);
        }

        // The selection is reset before the rows are replaced, so no selected id can point to a
        // row that the new query dropped.
        selectedIds.clear();
        adapter.setAllSelected(false);
        // The status is passed as the string "5" to the where-clause placeholder.
        downloads = SQLiteManager.findAllByWhere(DownloadInfo.class, " where downloadStatu = ?", "5");
        adapter.clearData();
        adapter.appendData(downloads);

        if (downloads != null && downloads.size() > 0) {
            listLayout.showData(true);

        } else {
            listLayout.showEmpty();

        }

        // Syncs the bottom bar with the new rows. When the list is empty, this also forces the
        // screen out of edit mode.
        updateBottomBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate before the base class finishes its own
        // teardown.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Only onSuccess acts, by reloading both queries. Progress, start, stop, error and delete
     * events are ignored, so the banner count changes only on a reload.
     */
    public class DownloadReceiver extends FileDownloadServiceReceiver{

        @Override
        public void onProgress(DownloadInfo downloadInfo, int p) {

        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            // Guards against a success callback that arrives before initViews has created the
            // adapter, because the receiver is registered first.
            if (adapter != null){
                onLoadMore(listLayout,true);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onStop(DownloadInfo downloadInfo) {

        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorInfo) {

        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {

        }

        @Override
        public void onDelete(DownloadInfo downloadInfo) {

        }
    }
}
