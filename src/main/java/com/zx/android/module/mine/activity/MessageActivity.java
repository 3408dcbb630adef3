/*
 * Shows the user's messages as a paged list fetched from the server, ten rows per request. The
 * RecyclerViewLayout is given this activity as its load callback, so page loads arrive in
 * onLoadMore. onLoadMore builds the request from pageNum and either replaces or appends the
 * adapter's rows. pageNum moves forward only when a response says another page exists. An RxBus
 * event with key 1014 and a String value reloads from the first page; MessageDetailActivity posts
 * that event after it deletes a message.
 */
package com.zx.android.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.MessageBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.module.mine.adapter.MessageAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, RecyclerDataLoadListener {
    private ImageView backButton;
    private TextView titleView;
    private RecyclerViewLayout recyclerLayout;
    private MessageAdapter adapter;
    /**
     * Number of the next page to request. It is reset to 1 on a first load and incremented only
     * after a page arrives with hasNextPage true, so a failed or empty response leaves it
     * unchanged for the next attempt.
     */
    private int pageNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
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
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(ResourceUtils.getString(R.string.message_title));
        recyclerLayout = (RecyclerViewLayout) findViewById(R.id.message_rv);
        recyclerLayout.setEmpty_tip(ResourceUtils.getString(R.string.message_empty_tip));
        adapter = new MessageAdapter(context);
        recyclerLayout.setAdapter(adapter);
        // Registers this activity as the RecyclerDataLoadListener, so the layout's page requests
        // come to onLoadMore.
        recyclerLayout.setListLoadCall(this);
        recyclerLayout.startRefresh();

        // Sets the title again to the same message_title string 4000 ms after the views are built.
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.setText(ResourceUtils.getString(R.string.message_title));
            }
        }, 4000);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);

        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {
                // A 1014 event with a String value forces a reload from page 1. The String content
                // is not read. recyclerLayout is passed only to satisfy the signature, because
                // onLoadMore uses its own recyclerLayout field.
                if(rxBean.getKey() == 1014){
                    if(rxBean.getValue() != null && rxBean.getValue() instanceof String){
                        onLoadMore(recyclerLayout,true);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if(AntiShakeUtils.isInvalidClick(v))
            return;

        if (v.getId() == R.id.action_bar_back) {
            this.finish();

        }
    }

    @Override
    public void onLoadMore(final RecyclerListener call, final boolean isFirst) {
        // A first load always restarts paging at page 1. Later loads reuse whatever pageNum the
        // last successful page left.
        if (isFirst) {
            pageNum = 1;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", "10");
        map.put("agentId", Variable.AGENT_ID);

        UserHttpMgr.getMessage(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // Any error shows the failure view and leaves pageNum and the current rows as they
                // are.
                recyclerLayout.showFailure();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The server's "data" field is parsed as a MessageBean. If it is missing or cannot
                // be parsed, the result is null and the empty view is shown, even on a later page.
                String data = JsonUtils.getToString(jsonObject, "data");
                MessageBean messageBean = JsonUtils.fromJson(data, MessageBean.class);
                if (messageBean == null) {
                    recyclerLayout.showEmpty();

                } else {
                    List<MessageBean.ListBean> list = messageBean.getList();
                    if (isFirst) {
                        if (list == null || list.size() <= 0) {
                            recyclerLayout.showEmpty();
                            return;
                        }

                        // Old rows are cleared only on a first load, so later pages are appended.
                        // Example: page 1 returns 10 rows with hasNextPage true, so pageNum
                        // becomes 2; the next onLoadMore(false) sends pageNum=2 and the list grows
                        // to 20 rows.
                        adapter.clearData();
                    }

                    adapter.appendData(list);
                    recyclerLayout.showData(true);

                    // Pull-to-load stays enabled only while the server reports another page, so
                    // the user cannot request a page past the last one.
                    if (messageBean.isHasNextPage()) {
                        pageNum++;
                        recyclerLayout.setPullLoadEnable(true);
                    } else {
                        recyclerLayout.setPullLoadEnable(false);
                    }

                }

            }
        });

    }
}
