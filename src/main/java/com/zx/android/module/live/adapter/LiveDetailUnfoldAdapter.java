/*
 * Shows the sessions of one chapter of a live class; each row has a status icon, a title, a time
 * range with a status label, and an action button. Status strings "1", "2" and "3" mean not
 * started, live and ended. A live session opens the broadcast screen and an ended one opens the
 * replay, if purchaseState is 2, or if it is 1 and purchased is true; otherwise a toast asks the
 * user to buy first. LiveDetailApapter makes one instance per chapter with the class id, then
 * calls setInfo and appendData.
 */
package com.zx.android.module.live.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.LiveDetailBean;
import com.zx.android.module.live.Activity.LiveBroadCastActivity;
import com.zx.android.module.live.Activity.LiveLookBackActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.util.List;

public class LiveDetailUnfoldAdapter  extends RecyclerView.Adapter<LiveDetailUnfoldAdapter.ViewHolder>{

    private Context context;
    private List<LiveDetailBean.DataBean.LiveChaptersBean.LivesBean> lives;
    /**
     * Read at tap time, not at bind: 2 lets any user in, 1 needs purchased to be true, and any
     * other value shows the buy-first toast.
     */
    private int purchaseState ;
    private boolean purchased;
    /**
     * Sent as live_classid with every screen this adapter opens; if it is empty, every button tap
     * does nothing.
     */
    private String classId;
    public LiveDetailUnfoldAdapter(Context context,String classId) {
        this.context = context;
        this.classId = classId;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_detail_content2,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards a missing or empty list; getItemCount is 0 in that case.
        if (lives == null || lives.size() <= 0){
            return;
        }
        final LiveDetailBean.DataBean.LiveChaptersBean.LivesBean livesBean = lives.get(position);
        // Status "1" hides the button. Statuses "2" and "3" make it visible again, so a
        // recycled row that once showed status "1" shows the button again.
        switch (livesBean.getLiveStatus()) {
            case "1":
                holder.folderImage.setBackgroundResource(R.drawable.live_detail_weikaishi);
                holder.foldButton.setVisibility(View.GONE);
                break;
            case "2":
                holder.folderImage.setBackgroundResource(R.drawable.live_detail_living);
                holder.foldButton.setVisibility(View.VISIBLE);
                holder.foldButton.setText(ResourceUtils.getString(R.string.live_detail_fold_go_study));
                holder.foldButton.setTextColor(ResourceUtils.getColor(R.color.live_detail_btn));
                holder.foldButton.setBackgroundResource(R.drawable.radius_live_detail_btn2);
                break;
            case "3":
                holder.folderImage.setBackgroundResource(R.drawable.live_detail_play);
                holder.foldButton.setVisibility(View.VISIBLE);
                holder.foldButton.setText(ResourceUtils.getString(R.string.live_detail_fold_look_back));
                holder.foldButton.setTextColor(ResourceUtils.getColor(R.color.base_theme_color));
                holder.foldButton.setBackgroundResource(R.drawable.radius_live_detail_btn);
                break;
        }
        holder.titleView.setText(livesBean.getLivename());
        // Drops the last three characters, e.g. "09:00:00" becomes "09:00"; a time shorter than
        // three characters throws.
        String str1 = livesBean.getLivebegintime().substring(0,livesBean.getLivebegintime().length()-3);
        String str2 = livesBean.getLiveendtime().substring(0,livesBean.getLiveendtime().length()-3);
        // The spaces separate the range from the label, e.g. "09:00-10:30       直播中"; an unknown
        // status adds an empty label.
        holder.timeView.setText(str1+"-"+str2  + "       " + getStatusLabel(livesBean.getLiveStatus()));
        holder.foldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time, because appendData can set lives to null after the
                // row was bound.
                if (lives == null || StringUtils.isEmpty(classId)) {
                    return;
                }
                switch (livesBean.getLiveStatus()) {
                    case "1":
                        //未开始
                        break;
                    case "2":
                        //直播中
                        if (purchaseState == 2) {
                            openBroadcast(livesBean.getId());
                        } else if (purchaseState == 1 && purchased) {
                            openBroadcast(livesBean.getId());
                        } else {
                            CustomToast.getInstance(context).showToast("需要先购买哦");
                        }
                        break;
                    case "3":
                        //已结束
                        if (purchaseState == 2) {
                            openLookBack(livesBean.getId());
                        } else if (purchaseState == 1 && purchased) {
                            openLookBack(livesBean.getId());
                        } else {
                            CustomToast.getInstance(context).showToast("需要先购买哦");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives == null?0:lives.size();
    }

    /**
     * Clears the list object handed to appendData, so the chapter data the caller holds loses its
     * sessions too; before any appendData it does nothing.
     */
    public void clearData(){
        if (lives == null) {
            return;
        }
        lives.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clearData, this accepts null, which makes getItemCount 0.
     */
    public void appendData(List<LiveDetailBean.DataBean.LiveChaptersBean.LivesBean> lives){
        this.lives = lives;
        notifyDataSetChanged();
    }

    //初始化数据
    public void setInfo(int purchaseState,boolean purchased){
        this.purchaseState = purchaseState;
        this.purchased = purchased;
    }

    /**
     * Returns an empty string for any status other than "1", "2" or "3"; a null status throws in
     * the switch.
     */
    private String getStatusLabel(String status) {
        String state = "";
        switch (status) {
            case "1":
                state = "未开始";
                break;
            case "2":
                state = "直播中";
                break;
            case "3":
                state = "已结束";
                break;
        }
        return state;
    }

    //打开直播间
    private void openBroadcast(String liveId) {
        Bundle bundle = new Bundle();
        bundle.putString("live_classid", this.classId);
        bundle.putString("live_id", liveId);
        Go2Util.startDetailActivity(context, LiveBroadCastActivity.class, bundle);
    }

    //打开直播回放
    private void openLookBack(String liveId) {
        Bundle bundle = new Bundle();
        bundle.putString("live_classid", this.classId);
        bundle.putString("live_id", liveId);
        Go2Util.startDetailActivity(context, LiveLookBackActivity.class, bundle);
    }

    /**
     * Looks up the row's four child views once, when the row view is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView folderImage ;
        TextView titleView;
        TextView timeView;
        TextView foldButton;
        public ViewHolder(View viewItem) {
            super(viewItem);
            folderImage = viewItem.findViewById(R.id.live_detail_folder_img);
            titleView = viewItem.findViewById(R.id.live_detail_folder_title);
            timeView = viewItem.findViewById(R.id.live_detail_folder_time);
            foldButton = viewItem.findViewById(R.id.live_detail_fold_btn);
        }
    }

}
