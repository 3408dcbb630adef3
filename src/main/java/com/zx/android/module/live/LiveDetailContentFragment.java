/*
 * Shows the chapter list of one live class from a LiveDetailBean.DataBean passed through the
 * fragment arguments under the key "data". newInstance stores the bean, and onCreateView reads it
 * back and then runs initViews, initData and initListeners in that order. That order matters
 * because initData needs the layout and adapter created in initViews. The list is filled once from
 * the argument, with no request of its own.
 */
package com.zx.android.module.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.LiveDetailBean;
import com.zx.android.module.live.adapter.LiveDetailApapter;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

public class LiveDetailContentFragment extends BaseFragment {
    private View rootView;
    private RecyclerViewLayout recyclerLayout;
    private LiveDetailApapter adapter;
    private LiveDetailBean.DataBean dataBean;

    public static LiveDetailContentFragment newInstance(LiveDetailBean.DataBean dataBean) {
        LiveDetailContentFragment fragment = new LiveDetailContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_detail_content,
                container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataBean = (LiveDetailBean.DataBean) bundle.getSerializable("data");
        }
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    protected void initViews() {
        recyclerLayout = (RecyclerViewLayout) rootView.findViewById(R.id.live_detail_content_recyclerview1);
        // Both pull gestures are off because all the data comes from the argument and there is
        // nothing to refresh or page.
        recyclerLayout.setPullRefreshEnable(false);
        recyclerLayout.setPullLoadEnable(false);
        recyclerLayout.setEmpty_tip(ResourceUtils.getString(R.string.live_detail_content_empty));
        adapter = new LiveDetailApapter(context);
        recyclerLayout.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Missing arguments leave the bean null, which is shown as a failure rather than as an
        // empty list.
        if (dataBean == null) {
            recyclerLayout.showFailure();
            return;
        }
        if (dataBean.getLiveChapters().size() <= 0) {
            recyclerLayout.showEmpty();
            return;
        }
        adapter.clearData();
        // The free flag and the authorization are set before the chapters are appended, so rows
        // are bound with both already known.
        adapter.setInfo(dataBean.getLiveClass().getIsfree(), dataBean.isAuth());
        adapter.appendData(dataBean.getLiveChapters());
        recyclerLayout.showData(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
