/*
 * Shows the user's orders, one row per OrderListBean from the base class's dataList. Each row has
 * the order number, a status label, the order name, creation time and price. Rows have no click
 * handling.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.OrderListBean;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

/** My orders of one status. */
public class MyOrderAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public MyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base class's bind runs first, before this row's fields are filled.
        super.onBindViewHolder(holder, position, isItem);
        OrderListBean order = (OrderListBean) dataList.get(position);
        holder.setTextView(R.id.item_order_no, "订单号：" + order.getOrderNo());
        // Status 2 shows paid and 1 shows unpaid. Every other number shows cancelled.
        holder.setTextView(R.id.item_order_status, order.getStatus() == 2 ? "已支付" : order.getStatus() == 1 ? "未支付" : "已取消");
        holder.setTextView(R.id.item_order_title, order.getOrderName());
        // The creation time is shown as the server sent it, without formatting.
        holder.setTextView(R.id.item_order_time, order.getCreateTime());
        holder.setTextView(R.id.item_order_price, "¥" + order.getPrice());
    }
}
