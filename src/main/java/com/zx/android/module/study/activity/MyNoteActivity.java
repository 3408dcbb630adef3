/*
 * Shows the user's notes ten per page, reloading from page one each time the activity resumes.
 * onCreate only builds the views and the back listener; the first request comes from onResume,
 * which always follows onCreate. onLoadMore serves both that reload and the list's own refresh and
 * load-more gestures, and pageNum is the only paging state: reset to 1 on refresh, advanced only
 * when a response reports another page. Each response decides whether the list shows rows, the
 * empty tip or the failure view.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.MyNoteBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.LearnCenterHttpMgr;
import com.zx.android.module.study.adapter.MyNoteAdapter;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.LinkedHashMap;

/**
 * 学习中心-我的笔记界面
 */
public class MyNoteActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 我的笔记列表view
     */
    private RecyclerViewLayout listLayout;
    /**
     * 我的笔记列表Adapter
     */
    private MyNoteAdapter adapter;

    /**
     * 我的笔记数据
     */
    private MyNoteBean.DataBean data;
    /**
     * 页码
     */
    private int pageNum = 1;

    /**
     * Every return to the foreground, for example after coming back from another screen, replaces
     * the list with a fresh page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // listLayout is already set here because onCreate, which runs initViews, always runs
        // before onResume.
        onLoadMore(listLayout, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncenter_my_note);
        initViews();
        // initData is empty on purpose; onResume runs after onCreate and does the first load, so
        // loading here too would send the request twice.
        initData();
        initListeners();
    }


    @Override
    protected void initViews() {

        listLayout = (RecyclerViewLayout) findViewById(R.id.my_note_list);
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        titleView.setText(ResourceUtils.getString(R.string.my_note_title));
        backButton.setVisibility(View.VISIBLE);
        adapter = new MyNoteAdapter(context);
        listLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_my_note));
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
    }

    @Override
    protected void initListeners() {

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 列表数据在 onResume 中加载
    }


    @Override
    public void onClick(View v) {

        // Clicks that AntiShakeUtils reports as invalid are dropped before finish can be called.
        if (AntiShakeUtils.isInvalidClick(v)) return;

        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {

        if (isRefresh) {
            // A refresh restarts at page 1; load-more asks for the pageNum advanced by the last
            // successful response.
            pageNum = 1;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String pageNumStr = String.valueOf(pageNum);
        // Unlike the other lists, no course id is sent, so notes are requested only by agent and
        // page.
        map.put("agentId", Variable.AGENT_ID);
        map.put("pageNum", pageNumStr);
        map.put("pageSize", "10");

        // The request is asynchronous; the list only changes inside these callbacks, and
        // onCompleted does nothing.
        LearnCenterHttpMgr.getMyNote(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                listLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject object) {
                MyNoteBean bean = JsonUtils.fromJson(object.toString(), MyNoteBean.class);

                if (bean == null) {
                    listLayout.showFailure();
                    return;
                }

                /**我的笔记数据*/
                data = bean.getData();

                // A response with no data part is treated like an unparseable one: failure view,
                // pageNum unchanged.
                if (data == null) {
                    listLayout.showFailure();
                    return;
                }

                // An empty page on refresh clears the list and shows the empty tip; on load-more
                // it keeps the rows shown and stops paging.
                if (bean != null && data.getList() != null && data.getList().size() > 0) {
                    if (isRefresh) {
                        adapter.clearData();
                    }

                    adapter.appendData(data.getList());
                    listLayout.showData(true);

                    // Example: page 1 with hasNextPage true sets pageNum to 2 and enables
                    // load-more; the last page leaves pageNum as is and disables load-more.
                    if (data.isHasNextPage()) {
                        pageNum += 1;
                        listLayout.setPullLoadEnable(true);
                    } else {
                        listLayout.setPullLoadEnable(false);
                    }


                } else if (isRefresh) {
                    adapter.clearData();
                    listLayout.showEmpty();
                } else {
                    listLayout.showData(true);
                    listLayout.setPullLoadEnable(false);
                }

            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
