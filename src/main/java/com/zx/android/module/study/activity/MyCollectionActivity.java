/*
 * Lists the user's collected questions for one course, paged ten at a time, and lets the user
 * select items and delete them. onLoadMore fetches pages into the adapter and records in
 * hasNextPage whether more exist; toggleEditMode switches between browsing and selecting.
 * selectedIds holds the chosen subject ids and is filled three ways: the select-all checkbox, and
 * RxBean events that add or remove a single id. deleteCollection sends the selected ids as one
 * comma-joined string and, once the server answers with code 0, reloads page one and puts the
 * screen back in browsing mode.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.MyCollectionBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.module.study.adapter.MyCollectionAdapter1;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 学习中心-我的收藏界面
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RecyclerDataLoadListener {

    /**
     * 用于获取 subjectId 的 key
     */
    public static final String SUBJECT_ID = "subject_id";

    /**
     * 返回按钮
     */
    private LinearLayout backLayout;
    /*选择按钮*/
    private TextView selectedButton;

    /*本页显示数据的集合*/
    private List<MyCollectionBean.DataBean.ListBean> items;
    /*选中题目的id集合*/
    private List<String> selectedIds;

    /*我的收藏列表*/
    private RecyclerViewLayout listLayout;

    /*全选状态*/
    private AppCompatCheckBox selectAllCheckBox;

    /*全选文字*/
    private TextView selectAllText;

    /*记录编辑状态*/
    private boolean editMode = false;

    /*底部的布局*/
    private RelativeLayout bottomLayout;

    /*删除我的收藏*/
    private TextView deleteAllButton;

    /*列表的参数*/
    private RelativeLayout.LayoutParams layoutParams;
    /*我的收藏列表Adapter*/
    private MyCollectionAdapter1 adapter;


    /*是否有下一页*/
    private boolean hasNextPage;
    /*页码*/
    private int pageNum;


    /**
     * Read from the SUBJECT_ID extra and sent as courseId in every page request.
     */
    private String courseId;

    /**
     * initListeners runs before initData here, so the checkbox listener and the RxBean
     * subscription already exist when the first page is requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncenter_my_collection);
        initViews();
        initListeners();
        initData();
    }


    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        courseId = extraBundle.getString(SUBJECT_ID);
    }

    @Override
    protected void initViews() {
        selectAllCheckBox = (AppCompatCheckBox) findViewById(R.id.my_collection_All_selected);
        selectAllText = (TextView) findViewById(R.id.my_collection_All_selected_text);
        deleteAllButton = (TextView) findViewById(R.id.delete_all_my_collection);
        backLayout = (LinearLayout) findViewById(R.id.my_collection_back);
        selectedButton = (TextView) findViewById(R.id.my_collection_selected_button);
        listLayout = (RecyclerViewLayout) findViewById(R.id.my_collection_out_item);
        bottomLayout = (RelativeLayout) findViewById(R.id.collection_Bottom_item);

        selectedIds = new ArrayList<>();

        // This layout params object is kept and mutated later; each change to bottomMargin only
        // takes effect when it is passed back through setLayoutParams.
        layoutParams = ((RelativeLayout.LayoutParams) listLayout.getLayoutParams());
        layoutParams.bottomMargin = 0;

        // The screen starts in browsing mode: no bottom bar and no bottom margin on the list.
        bottomLayout.setVisibility(View.GONE);

        /*初始化顶部布局文字显示*/
        selectedButton.setText(ResourceUtils.getString(R.string.learn_center_selected));

        /*我的收藏列表Adapter*/
        adapter = new MyCollectionAdapter1(context);
        listLayout.setLayoutParams(layoutParams);
        listLayout.setAdapter(adapter);
        listLayout.setEmpty_tip(ResourceUtils.getString(R.string.learn_center_no_collection));
        listLayout.setListLoadCall(this);

    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        selectedButton.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        selectAllText.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        // Events with key 1015 carry a String id that is removed from selectedIds, and key 1016
        // events carry one that is added; a null or non-String value is ignored.
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {

                switch (rxBean.getKey()) {
                    case 1015: {
                        if (rxBean.getValue() == null) return;
                        if (rxBean.getValue() instanceof String) {
                            String id = (String) rxBean.getValue();
                            deleteOneId(id);
                        }
                    }
                    break;
                    case 1016: {
                        if (rxBean.getValue() == null) return;
                        if (rxBean.getValue() instanceof String) {
                            String id = (String) rxBean.getValue();
                            addOneId(id);
                        }
                    }
                    break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        // pageNum has no field initializer, so it is set here before the first refresh request.
        pageNum = 1;
        onLoadMore(listLayout, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_collection_back:
                finish();
                break;

            case R.id.my_collection_selected_button:
                toggleEditMode();
                break;

            case R.id.my_collection_All_selected_text:
                // Tapping the label flips the checkbox, which in turn fires onCheckedChanged and
                // so selects or clears everything.
                if (selectAllCheckBox.isChecked()) {
                    selectAllCheckBox.setChecked(false);
                } else {
                    selectAllCheckBox.setChecked(true);
                }
                break;

            case R.id.delete_all_my_collection:
                deleteCollection();
                break;
        }

    }

    /*切换编辑状态*/
    private void toggleEditMode() {

        List items = adapter.getItems();
        // Edit mode cannot be entered while the adapter holds no rows; a toast is shown and the
        // mode stays unchanged.
        if (items == null || items.size() <= 0) {
            CustomToast.getInstance(context).showToast("您还没有可供选择的数据哦");
            return;
        }

        editMode = !editMode;

        if (editMode) {
            selectedButton.setText(ResourceUtils.getString(R.string.learn_center_unselected));

            bottomLayout.setVisibility(View.VISIBLE);

            // A 45dp bottom margin keeps the last rows from being hidden behind the now visible
            // bottom bar.
            layoutParams.bottomMargin = Util.dip2px(45);
            listLayout.setLayoutParams(layoutParams);

            // While editing, refresh and load-more are off, so the rows cannot be replaced or
            // extended while ids are being selected.
            listLayout.setPullLoadEnable(false);
            listLayout.setPullRefreshEnable(false);

        } else {
            selectedButton.setText(ResourceUtils.getString(R.string.learn_center_selected));

            bottomLayout.setVisibility(View.GONE);

            layoutParams.bottomMargin = 0;
            listLayout.setLayoutParams(layoutParams);

            listLayout.setPullRefreshEnable(true);

            // Load-more is restored only if the last page response reported another page, using
            // the hasNextPage flag set in onLoadMore.
            if (hasNextPage) {
                listLayout.setPullLoadEnable(true);
            } else {
                listLayout.setPullLoadEnable(false);
            }
        }

        // The adapter is told the new mode after all layout changes.
        adapter.setEditStatus(editMode);

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (compoundButton.getId()) {
            case R.id.my_collection_All_selected:

                // Only the select-all checkbox is handled; checking it selects every loaded id,
                // unchecking it clears the selection.
                if (isChecked) {
                    addAllId();
                } else {
                    clearAll();
                }

                break;
        }
    }

    /**
     * 添加全部数据的id
     */
    public void addAllId() {

        // Refreshes the items field from the adapter, so only rows already loaded are selected,
        // not pages not yet fetched.
        items = adapter.getItems();

        // Clearing first means ids from earlier single selections are not added twice.
        selectedIds.clear();
        // Ids are taken from each row's nested detail list, not from the row itself; for example
        // two rows with three and one details give four ids.
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.get(i).getCollSubjectDetailModel().size(); j++) {
                selectedIds.add(items.get(i).getCollSubjectDetailModel().get(j).getSubjectId());
            }
        }

        adapter.setSelectAllStatus(true);
    }

    /**
     * 清空选中的id
     */
    public void clearAll() {
        selectedIds.clear();
        adapter.setSelectAllStatus(false);
    }

    /**
     * 添加数据的id
     *
     * @param subjectId 题的id
     */
    public void addOneId(String subjectId) {

        // An id already present is not added again.
        if (selectedIds.contains(subjectId)) {
            return;
        }

        selectedIds.add(subjectId);
    }


    /**
     * 删除数据的id
     *
     * @param subjectId 题的id
     */
    public void deleteOneId(String subjectId) {

        // indexOf gives an int, so this calls the index-based remove; an id not in the list is
        // ignored.
        if (selectedIds.indexOf(subjectId) != -1) {
            selectedIds.remove(selectedIds.indexOf(subjectId));
        }
    }

    /*删除选中的收藏*/
    public void deleteCollection() {

        // Nothing is sent when no id is selected; a toast asks for at least one.
        if (selectedIds.size() <= 0) {

            CustomToast.getInstance(context).showToast("请至少选择一条数据");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedIds.size(); i++) {
            sb.append(selectedIds.get(i)).append(",");
        }
        String ids = sb.toString();
        // Every id is followed by a comma, so the last one is stripped; for ids a and b the result
        // is "a,b".
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("agentId", Variable.AGENT_ID);
        map.put("subIds", ids);

        // The delete is asynchronous; on an error or an unparseable body only a toast is shown and
        // the selection is kept.
        LearnCenterHttpMgr.deleteCollection(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable t) {

                CustomToast.getInstance(context).showToast("删除收藏失败");
            }

            @Override
            public void onNext(JsonObject object) {
                ResultBean data = JsonUtils.fromJson(object.toString(), ResultBean.class);

                if (data == null) {
                    CustomToast.getInstance(context).showToast("删除收藏失败");
                    return;
                }

                // Any code other than 0 leaves the screen and selection unchanged without a
                // message.
                if (data.getCode() == 0) {
                    /*重新加载数据*/
                    onLoadMore(listLayout, true);

                    editMode = false;

                    selectedIds.clear();
                    // selectedIds is cleared first; unchecking the box, if it was checked, also
                    // runs clearAll and resets the adapter's select-all state.
                    selectAllCheckBox.setChecked(false);

                    selectedButton.setText(ResourceUtils.getString(R.string.learn_center_selected));

                    bottomLayout.setVisibility(View.GONE);

                    // The rest repeats the exit branch of toggleEditMode, since editMode is set to
                    // false directly instead of toggled.
                    layoutParams.bottomMargin = 0;
                    listLayout.setLayoutParams(layoutParams);

                    listLayout.setPullRefreshEnable(true);

                    if (hasNextPage) {
                        listLayout.setPullLoadEnable(true);
                    } else {
                        listLayout.setPullLoadEnable(false);
                    }

                    adapter.setEditStatus(editMode);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {

        if (isRefresh) {
            // A refresh always restarts at page 1; load-more requests the pageNum left by the
            // previous successful response.
            pageNum = 1;
        }

        String pageNumStr = String.valueOf(pageNum);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("agentId", Variable.AGENT_ID);
        map.put("courseId", courseId);
        map.put("pageNum", pageNumStr);
        map.put("pageSize", "10");
        LearnCenterHttpMgr.getCollection(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                listLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject object) {

                MyCollectionBean bean = JsonUtils.fromJson(object.toString(), MyCollectionBean.class);

                if (bean == null) {
                    // An unparseable body shows the failure view and leaves pageNum and
                    // hasNextPage unchanged.
                    listLayout.showFailure();
                    return;
                }

                // An empty page on refresh clears all rows and shows the empty view; when loading more it only stops paging.
                if (bean != null && bean.getData().getList().size() > 0) {
                    if (isRefresh) {
                        adapter.clearData();
                    }

                    adapter.appendData(bean.getData().getList());
                    listLayout.showData(true);

                    // Example: page 1 with hasNextPage true sets pageNum to 2, so the next
                    // load-more fetches page 2; hasNextPage is also stored for toggleEditMode and
                    // deleteCollection.
                    if (bean.getData().isHasNextPage()) {
                        pageNum += 1;
                        listLayout.setPullLoadEnable(true);
                        MyCollectionActivity.this.hasNextPage = true;
                    } else {
                        listLayout.setPullLoadEnable(false);
                        MyCollectionActivity.this.hasNextPage = false;
                    }

                } else if (!isRefresh) {
                    listLayout.showData(true);
                    listLayout.setPullLoadEnable(false);
                    MyCollectionActivity.this.hasNextPage = false;
                } else {
                    adapter.clearData();
                    listLayout.showEmpty();
                }

            }

            @Override
            public void onCompleted() {

            }
        });

    }

}
