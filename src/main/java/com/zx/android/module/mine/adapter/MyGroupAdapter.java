/*
 * Shows the user's group bookings. Each row has the course image, name, group size and price, and
 * a status label. A tap opens GroupDetailActivity with the group's id. Items come from the base
 * class's dataList and must be GroupListBean.DataBean entries.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.android.R;
import com.zx.android.bean.GroupListBean;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.mine.activity.GroupDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

/** My group bookings; a tap opens the group's progress. */
public class MyGroupAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public MyGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base class's bind runs first, before this row's fields are filled.
        super.onBindViewHolder(holder, position, isItem);
        final GroupListBean.DataBean item = (GroupListBean.DataBean) dataList.get(position);
        // The image is requested at 100 by 60 dp, converted to pixels for the current density.
        holder.setImageView(R.id.item_group_img, item.getComImg(), Util.dip2px(100), Util.dip2px(60));
        holder.setTextView(R.id.item_group_title, item.getStName());
        // For example, 3 people at a group price of 99 shows "3人拼团  ¥99".
        holder.setTextView(R.id.item_group_info, item.getGroupOfPeople() + "人拼团  ¥" + item.getGroupPrice());
        // The status text is compared as a string: "2" means the group succeeded and "1" means it
        // is still filling. Any other value, null included, shows the failed label.
        holder.setTextView(R.id.item_group_status, "2".equals(item.getStatus()) ? "拼团成功"
                : "1".equals(item.getStatus()) ? "拼团中" : "拼团失败");
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                // The group id goes under GroupDetailActivity.GROUP_ID, the key that screen reads
                // from its extras.
                bundle.putString(GroupDetailActivity.GROUP_ID, item.getId());
                Go2Util.startDetailActivity(context, GroupDetailActivity.class, bundle);
            }
        });
    }
}
