/*
 * Fills a fixed number of portrait slots for a group: the leader first, then one slot per member,
 * then placeholders for any slots left over. The slot count is given to the constructor rather
 * than taken from the group data, so it can be larger or smaller than the leader plus the members.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zx.android.R;
import com.zx.android.bean.GroupDetailBean;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.views.roundedimageview.RoundedImageView;

public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailAdapter.GroupDetailHolder> {

    /**
     * This is the total number of slots shown. For example, 5 with two members puts the leader at
     * 0, members at 1 and 2, and placeholders at 3 and 4; a count below the leader plus the
     * members leaves the later members out.
     */
    private int itemCount;

    private GroupDetailBean.DataBean groupData;

    private Context context;

    public GroupDetailAdapter(Context context, GroupDetailBean.DataBean dataBean, int itemCount) {
        this.groupData = dataBean;
        this.context = context;
        this.itemCount = itemCount;
    }

    @NonNull
    @Override
    public GroupDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_detail,viewGroup,false);
        return new GroupDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupDetailHolder groupDetailHolder, int i) {
        // position 0 is the group leader, the following ones are members, the rest are empty slots
        groupDetailHolder.noPortraitBody.setVisibility(View.GONE);
        // The placeholder is hidden first, so a recycled holder that showed one does not keep it
        // on a filled slot.
        if(i == 0){
            ImageLoaderUtil.loadingImg(context,groupData.getGroupLeader().getUserInfo().getPortrait(),groupDetailHolder.portrait);
        }else {
            // Positions after the leader are shifted down by one so they index the member list.
            int rankNumber = i-1;
            if(rankNumber < groupData.getMember().size()) {
                ImageLoaderUtil.loadingImg(context, groupData.getMember().get(rankNumber).getMemberUserInfo().getPortrait(), groupDetailHolder.portrait);
            }else {
                // Clear any portrait left on a recycled holder from an earlier bind.
                groupDetailHolder.portrait.setImageDrawable(null);
                groupDetailHolder.noPortraitBody.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class GroupDetailHolder extends RecyclerView.ViewHolder {

        RoundedImageView portrait;

        LinearLayout noPortraitBody;

        public GroupDetailHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.group_detail_item_portrait);
            noPortraitBody = view.findViewById(R.id.group_detail_item_no_portrait);
        }
    }
}
