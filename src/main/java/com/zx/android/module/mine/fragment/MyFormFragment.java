/*
 * Shows a vertical list of orders in a RecyclerViewLayout that is built in code, not inflated from
 * a layout. onCreateView builds the list and leaves it in a loading state. The host then pushes
 * results in through setOrderData, showFailure or showEmpty. When the list asks to load again, the
 * fragment posts an RxBus event instead of fetching data itself.
 */
package com.zx.android.module.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.base.BaseFragment;
import com.zx.android.bean.OrderListBean;
import com.zx.android.module.mine.adapter.MyOrderAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;

public class MyFormFragment extends BaseFragment implements
		RecyclerDataLoadListener {

	private RecyclerViewLayout recyclerLayout;
	private LinearLayoutManager layoutManager;
	private MyOrderAdapter orderAdapter;

	public static MyFormFragment newInstance() {
		MyFormFragment fragment = new MyFormFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initViews must run first, because the returned view is the recyclerLayout it creates.
		initViews();

		initData();

		initListeners();

		return recyclerLayout;
	}

	@Override
	protected void initViews() {
		recyclerLayout = new RecyclerViewLayout(context);
		recyclerLayout.setBackgroundColor(ResourceUtils
				.getColor(R.color.base_gb));
		recyclerLayout.setEmpty_tip("暂无订单");
		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerLayout.setLayoutManager(layoutManager);
		orderAdapter = new MyOrderAdapter(context);
		recyclerLayout.setAdapter(orderAdapter);
		recyclerLayout.setPullRefreshEnable(false);
		recyclerLayout.setPullLoadEnable(false);
		// The loading state stays until the host calls one of the public setters below.
		recyclerLayout.showLoading();
		recyclerLayout.setListLoadCall(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	public void setOrderData(ArrayList<OrderListBean> datas) {
		// Calls that arrive before onCreateView has built the views are dropped without effect.
		if (recyclerLayout == null || orderAdapter == null)
			return;
		// Existing rows are replaced, not appended. A null or empty list shows the empty tip
		// instead.
		if(datas!=null&&datas.size()>0){
			orderAdapter.clearData();
			orderAdapter.appendData(datas);
			recyclerLayout.showData(true);
		}else{
			recyclerLayout.showEmpty();
		}
	}

	public void showFailure() {
		if (recyclerLayout == null)
			return;
		recyclerLayout.showFailure();
	}

	public void showEmpty() {
		if (recyclerLayout == null)
			return;
		recyclerLayout.showEmpty();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLoadMore(RecyclerListener listener, boolean isReload) {
		// Asks the owner of this fragment to load the order list again
		RxBus.getDefault().post(RxBean.instance(1017, true));
	}

}
