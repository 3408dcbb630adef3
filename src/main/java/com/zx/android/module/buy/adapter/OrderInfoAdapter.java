/*
 * Feeds a RecyclerView with order lines, using a subject card for items of type 1 and a course
 * card for every other type. Data changes only through clearData and appendData, and each of them
 * redraws the whole list. Binding tells each card whether it is the last row, so that the card can
 * hide its divider.
 */
package com.zx.android.module.buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.bean.PlaceOrderBean;
import com.zx.android.module.buy.views.OrderInfoCourseView;
import com.zx.android.module.buy.views.OrderInfoSubjectView;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder to pick the
     * card class.
     */
    public static final int SUBJECT_ITEM = 201;
    public static final int NORMAL_ITEM = 202;

    private Context context;
    private List<PlaceOrderBean> dataList = new ArrayList<>();

    public OrderInfoAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is raw, but its elements must be PlaceOrderBean instances, because getItemViewType
     * and binding read them as such; a null list is ignored.
     */
    public void appendData(List list) {
        if (list == null) {
            return;
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = dataList.get(position).getType();
        if (itemType == 1) {
            return SUBJECT_ITEM;
        } else {
            return NORMAL_ITEM;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SUBJECT_ITEM) {
            return new ViewHolder(new OrderInfoSubjectView(context));
        } else {
            return new ViewHolder(new OrderInfoCourseView(context));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlaceOrderBean placeOrder = dataList.get(position);
        if (placeOrder == null) {
            return;
        }

        // Picks the card by the view's class rather than by viewType, which matches because
        // onCreateViewHolder built the view from that type.
        if (holder.itemView instanceof OrderInfoSubjectView) {
            // Only the final position gets true, so only that card hides its separator line.
            if (position == dataList.size() - 1) {
                ((OrderInfoSubjectView) holder.itemView).setData(placeOrder, true);
            } else {
                ((OrderInfoSubjectView) holder.itemView).setData(placeOrder, false);
            }
        } else {
            if (position == dataList.size() - 1) {
                ((OrderInfoCourseView) holder.itemView).setData(placeOrder, true);
            } else {
                ((OrderInfoCourseView) holder.itemView).setData(placeOrder, false);
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that is passed to the base class.
         */
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
