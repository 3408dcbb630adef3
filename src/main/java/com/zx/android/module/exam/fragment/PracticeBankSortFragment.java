/*
 * Shows a vertical list of sections for one practice question bank. newInstance packs the mode,
 * bank id and course id into the arguments, and onCreateView reads them back before it builds the
 * list and adapter and starts a refresh. onLoadMore fetches the sections through ExamHttpMgr. It
 * then replaces the adapter's rows, or switches the layout to its empty or failure state.
 */
package com.zx.android.module.exam.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.PracticeBankBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.ExamHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.module.exam.adapter.PracticeBankSortAdapter;
import com.zx.android.utils.JsonUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.LinkedHashMap;

public class PracticeBankSortFragment extends BaseFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private PracticeBankSortAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int typeMode;
    private String bankId;
    private String courseId;

    /**
     * The bundle keys here must match those read in onCreateView; a mismatch leaves typeMode at 0
     * and both ids null.
     */
    public static PracticeBankSortFragment newInstance(int typeMode, String bankId, String courseId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type_mode", typeMode);
        bundle.putString("id", bankId);
        bundle.putString("courseId", courseId);
        PracticeBankSortFragment fragment = new PracticeBankSortFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initViews because the adapter is constructed with typeMode,
        // bankId and courseId; without arguments those stay 0 and null.
        Bundle bundle = getArguments();
        if (bundle != null) {

            this.typeMode = bundle.getInt("type_mode");
            this.bankId = bundle.getString("id");
            this.courseId = bundle.getString("courseId");
        }

        initViews();

        initListeners();

        initData();

        // The list layout is the fragment's whole view, so inflater and container go unused.
        return recyclerViewLayout;
    }

    @Override
    protected void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(layoutManager);
        recyclerViewLayout.getRecyclerview().setHasFixedSize(false);

        adapter = new PracticeBankSortAdapter(context, typeMode, bankId, courseId);
        recyclerViewLayout.setAdapter(adapter);

        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // initViews must have run first, since it creates recyclerViewLayout.
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final RecyclerListener obj, boolean isRefresh) {

        // Neither argument is used: every call, refresh or not, requests this bank's full section
        // list again.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("id", bankId);
        params.put("courseId", courseId);
        ExamHttpMgr.getSects(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                recyclerViewLayout.showFailure();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The JSON object is turned back into text and parsed; a null result counts as no
                // data rather than as a failure.
                PracticeBankBean practiceBankBean = JsonUtils.fromJson(jsonObject.toString(), PracticeBankBean.class);
                if (practiceBankBean == null) {
                    recyclerViewLayout.showEmpty();
                    return;
                }
                if (practiceBankBean.getData() != null && practiceBankBean.getData().getSects() != null
                        && practiceBankBean.getData().getSects().size() > 0) {
                    // Clearing before appending makes each successful response replace the rows
                    // instead of adding to them, so repeated loads never duplicate sections.
                    adapter.clearData();
                    adapter.setValidation(practiceBankBean.getData().isValidation());
                    adapter.appendData(practiceBankBean.getData().getSects());
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showEmpty();
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted");
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
