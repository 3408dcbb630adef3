/*
 * Lists the download records stored in the local database whose status is 4 or lower, and lets the
 * user pause all downloads or select records and delete them. onLoadMore is the single reload
 * path: it re-queries the database, replaces the adapter data, resets the selection and then calls
 * refreshSelectionUi to sync the bottom bar and edit button. selectedIds and downloadInfos are
 * shared by the click handlers, the RxBean subscription and the reload path. The nested receiver
 * patches single rows for start, stop, progress and error events, and reloads everything on
 * success. Adapter updates are switched off in onStop and back on in onResume.
 */
package com.zx.android.module.mine.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.BaseApplication;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.db.SQLiteManager;
import com.zx.android.db.dao.DownloadInfoDao;
import com.zx.android.download.FileDownloadService;
import com.zx.android.download.FileDownloadServiceReceiver;
import com.zx.android.module.mine.adapter.MyDownloadManageAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.FileUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadManageActivity extends BaseActivity implements View.OnClickListener,RecyclerDataLoadListener {
    private ImageView backButton;
    private TextView titleView, rightButton;
    private LinearLayout downloadingManageView;
    private TextView downloadingNumView;
    private TextView stopView;
    private RecyclerViewLayout downloadRecyclerLayout;
    private View lineView;
    //底部编辑模式下的内容
    private RelativeLayout deleteLayout;
    private LinearLayout allSelectLayout;
    private View allSelectSignView;
    private TextView allSelectTextView;
    private TextView deleteView;
    //是否编辑模式
    private boolean editMode = false;
    //需要删除的id集合
    private ArrayList<String> selectedIds =  new ArrayList<>();
    //下载管理的适配器
    private MyDownloadManageAdapter downloadAdapter;
    /**
     * Rows from the last onLoadMore query. The select-all toggle and refreshSelectionUi compare
     * selectedIds.size() against its size.
     */
    private List<DownloadInfo> downloadInfos;
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts only reach this screen
     * during that span.
     */
    private DownloadReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before setContentView and initViews, so a broadcast can arrive before the
        // adapter exists. That is why each receiver callback checks downloadAdapter for null.
        receiver = new DownloadReceiver();//实例化广播接收者
        receiver.register(context);

        setContentView(R.layout.activity_my_download_manage);
        initViews();
        initListeners();
        initData();
    }


    @Override
    protected void initViews() {
        RelativeLayout actionBarView = findViewById(R.id.action_bar_view);
        actionBarView.setBackgroundColor(Color.WHITE);
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        rightButton = findViewById(R.id.action_bar_right);
        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(ResourceUtils.getColor(R.color.color_5F5E5E));
        rightButton.setText(ResourceUtils.getString(R.string.my_download_edit));
        titleView.setText("下载管理");

        downloadingManageView = findViewById(R.id.my_downloading_manage_view);
        downloadingNumView = findViewById(R.id.my_downloading_manage_num);
        stopView = findViewById(R.id.my_downloading_manage_stop);
        downloadRecyclerLayout = findViewById(R.id.my_download_rv);
        lineView = findViewById(R.id.my_download_line);
        //底部编辑模式下的内容
        deleteLayout = findViewById(R.id.my_download_delete);
        allSelectLayout = findViewById(R.id.download_all_select);
        allSelectSignView = findViewById(R.id.download_all_select_sign);
        allSelectTextView = findViewById(R.id.download_all_tv);
        deleteView = findViewById(R.id.download_delete);


        downloadRecyclerLayout.setEmpty_tip("暂无正在下载内容");
        // Adds a 5dp gap under every row, converted to pixels by Util.dip2px.
        downloadRecyclerLayout.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, Util.dip2px(5));
            }
        });
        downloadAdapter = new MyDownloadManageAdapter(context);
        // Starts the adapter with an empty list. Real rows arrive only through onLoadMore.
        downloadAdapter.appendData(new ArrayList<DownloadInfo>());
        downloadRecyclerLayout.setAdapter(downloadAdapter);
        downloadAdapter.setRecyclerView(downloadRecyclerLayout.getRecyclerview());
        downloadRecyclerLayout.setListLoadCall(this);
        // Pull-to-refresh and load-more are both off. The list reloads only when code calls
        // onLoadMore: on resume, after pause-all, after a delete and on a download success.
        downloadRecyclerLayout.setPullRefreshEnable(false);
        downloadRecyclerLayout.setPullLoadEnable(false);
        downloadRecyclerLayout.startRefresh();
    }



    @Override
    protected void onResume() {
        // Re-queries on every return to the screen, so changes made while it was stopped are
        // picked up.
        super.onResume();
        //查询未下载的以及未完成的
        onLoadMore(downloadRecyclerLayout,true);
        //激活界面
        downloadAdapter.setForbidUpdate(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        allSelectLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        stopView.setOnClickListener(this);

        // Event 1012 carries one download id and toggles its membership. For example, with
        // selectedIds [a], event a gives [] and event b then gives [b]. Values that are not
        // Strings are ignored.
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {
                        switch (rxBean.getKey()) {
                            case 1012://item选择状态变化
                                if(rxBean.getValue()!=null&&rxBean.getValue() instanceof String){
                                    String id = (String) rxBean.getValue();
                                    if(selectedIds.contains(id)){
                                        selectedIds.remove(id);
                                    }else {
                                        selectedIds.add(id);
                                    }
                                    refreshSelectionUi();
                                }
                                break;
                            default:
                                break;
                        }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Flips editMode. Entering edit mode shows the delete bar and disables pause-all. Leaving it
     * hides the bar, re-enables pause-all and drops every selection. The adapter is told the new
     * mode last, in both cases.
     */
    private void switchEditStatus() {
        editMode = !editMode;
        if (editMode) {
            rightButton.setText(ResourceUtils.getString(R.string.my_download_cancel));
            stopView.setEnabled(false);
            Util.setVisibility(lineView, View.VISIBLE);
            Util.setVisibility(deleteLayout, View.VISIBLE);
        } else { //取消行为
            rightButton.setText(ResourceUtils.getString(R.string.my_download_edit));
            stopView.setEnabled(true);
            Util.setVisibility(lineView, View.GONE);
            Util.setVisibility(deleteLayout, View.GONE);
            //清空选中集合
            selectedIds.clear();
            downloadAdapter.setAllSelected(false);
        }
        if (downloadAdapter != null) {
            downloadAdapter.setEditStatus(editMode);
        }
    }


    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v))
            return;
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.action_bar_right://切换显示状态
                switchEditStatus();
                refreshSelectionUi();
                break;
            case R.id.download_all_select://全选操作
                // The toggle compares counts only. With 3 rows and 2 selected, the sizes differ,
                // so all 3 ids are selected. With 3 of 3 selected, the selection is cleared.
                if (selectedIds.size() == downloadInfos.size()) {
                    selectedIds.clear();
                    downloadAdapter.setAllSelected(false);
                } else {
                    // Clears the list before refilling it, so ids are not duplicated when some
                    // were already selected.
                    selectedIds.clear();
                    for(DownloadInfo info : downloadInfos){
                        selectedIds.add(info.getDownloadId());
                    }
                    downloadAdapter.setAllSelected(true);
                }
                refreshSelectionUi();
                break;
            case R.id.download_delete://删除事件
                deleteSelected();
                break;
            case R.id.my_downloading_manage_stop://全部暂停操作
                // Stops the downloads through the service, then reloads from the database so the
                // rows show their new state.
                FileDownloadService.stopDownload(BaseApplication.getApplication());
                onLoadMore(downloadRecyclerLayout,true);
                break;
            default:
                break;
        }
    }

    /**
     * For each id, looks up the record to build its file path, removes that file, then deletes the
     * database row. The row is deleted even when the lookup returns null. Edit mode stays on
     * afterwards unless the reload finds no rows.
     */
    private void deleteSelected() {
        for (int i = 0; i < selectedIds.size(); i++) {//删除选中项目
            DownloadInfo bean = SQLiteManager.find(DownloadInfo.class, " where downloadId = ?", selectedIds.get(i));
            if (bean != null){
                FileUtils.deleteFile(bean.getFileSavePath()+"/"+bean.getFileName());
            }
            SQLiteManager.delete(DownloadInfo.class, " where downloadId = ?", selectedIds.get(i));
        }
        selectedIds.clear();
        downloadAdapter.setAllSelected(false);
        // The reload runs 500 ms later through the handler, not immediately after the deletes.
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(downloadRecyclerLayout,true);
            }
        },500);
    }

    //刷新选中UI相关
    private void refreshSelectionUi() {
        // With 0 rows and 0 selected the counts are equal, so the all-selected label and sign are
        // shown.
        if (selectedIds.size() == downloadInfos.size()) {
            allSelectTextView.setText(ResourceUtils.getString(R.string.my_download_bottom_left1));
            allSelectSignView.setSelected(true);
        } else {
            allSelectTextView.setText(ResourceUtils.getString(R.string.my_download_bottom_left0));
            allSelectSignView.setSelected(false);
        }

        // An empty list hides the edit button and forces edit mode off. editMode is set to true
        // first so that switchEditStatus flips it to false and runs its cancel branch, whatever
        // the previous mode was.
        if(downloadInfos.size()==0){//集合size为0时
            rightButton.setVisibility(View.GONE);//编辑按钮不可编辑,自动切换非编辑状态
            editMode = true;
            switchEditStatus();
        }else {
            rightButton.setVisibility(View.VISIBLE);//编辑按钮可编辑
        }
    }

    @Override
    public void onLoadMore(RecyclerListener view, boolean isPullDown) {
            selectedIds.clear();
            downloadAdapter.setAllSelected(false);
            downloadInfos =  SQLiteManager.findAllByOrWhere(DownloadInfo.class, DownloadInfoDao.Properties.DownloadStatu.le(4));
            if(downloadInfos ==null||downloadInfos.size()==0){
                Util.setVisibility(downloadingManageView, View.GONE);
            }else {
                Util.setVisibility(downloadingManageView, View.VISIBLE);
                // Header shows the row count; for example, 3 rows give "正在下载3段视频...".
                downloadingNumView.setText("正在下载"+ downloadInfos.size()+"段视频...");
            }
            // Replaces the adapter contents, not appends. clearData runs before appendData.
            downloadAdapter.clearData();
            downloadAdapter.appendData(downloadInfos);
            if(downloadInfos != null && downloadInfos.size() > 0)
                downloadRecyclerLayout.showData(true);
            else
                downloadRecyclerLayout.showEmpty();
            refreshSelectionUi();
    }

    @Override
    public void onStop() {
        super.onStop();
        //静止界面
        downloadAdapter.setForbidUpdate(true);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver before super.onDestroy, ending the registration made in
        // onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Receives download service events for this screen. Row-level events are passed to the adapter
     * only when it has items. A success reloads the whole list from the database instead of
     * patching one row. onComplete and onDelete do nothing.
     */
    public class DownloadReceiver extends FileDownloadServiceReceiver{

        @Override
        public void onProgress(DownloadInfo info, int progress) {
            if (downloadAdapter != null && downloadAdapter.getItemCount() > 0) {
                downloadAdapter.updataProgress(info, progress);
            }
        }

        @Override
        public void onSuccess(DownloadInfo info) {
            if (downloadAdapter != null) {
                onLoadMore(downloadRecyclerLayout,true);
            }
        }

        @Override
        public void onStop(DownloadInfo info) {
            if (downloadAdapter != null && downloadAdapter.getItemCount() > 0) {
                downloadAdapter.updataStop(info);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onStart(DownloadInfo info) {
            if (downloadAdapter != null &&  downloadAdapter.getItemCount() > 0) {
                downloadAdapter.updataStart(info);
            }

        }

        @Override
        public void onError(DownloadInfo info, String message) {
            if (downloadAdapter != null && downloadAdapter.getItemCount() > 0) {
                downloadAdapter.updataError(info);
            }
        }

        @Override
        public void onDelete(DownloadInfo info) {

        }
    }
}
