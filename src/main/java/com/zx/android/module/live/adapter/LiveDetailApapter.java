/*
 * Lists the chapters of a live class, one row per chapter, each with its own nested RecyclerView
 * of sessions backed by a new LiveDetailUnfoldAdapter made on every bind. The purchase state and
 * purchased flag from setInfo are copied into each nested adapter at bind time. setInfo redraws
 * all rows, which is how new purchase values reach the session buttons. Tapping a chapter header
 * toggles the nested list between visible and gone, and flips the chapter's show flag and folder
 * icon to match.
 */
package com.zx.android.module.live.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zx.android.R;
import com.zx.android.bean.LiveDetailBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class LiveDetailApapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * These two fields hold only the row bound most recently; each bind builds its own nested
     * adapter.
     */
    private RecyclerView recyclerView;
    private LiveDetailUnfoldAdapter unfoldAdapter;
    private int purchaseState ;
    private boolean purchased;
    public LiveDetailApapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean hasHeader) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_detail_content1, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeader) {
        super.onBindViewHolder(holder, position, isHeader);
        final LiveDetailBean.DataBean.LiveChaptersBean liveChaptersBean = (LiveDetailBean.DataBean.LiveChaptersBean) dataList.get(position);
        final ImageView folder = (ImageView) holder.retrieveView(R.id.live_detail_content_folder);
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.live_detail_content_title_body);
        holder.setTextView(R.id.live_detail_content_title, liveChaptersBean.getChaptertitle());
        // Every bind marks the chapter as shown before the check, so the expanded icon is what a
        // row starts with after each bind; bind does not touch the nested list's visibility.
        liveChaptersBean.setShow(true);
        if (liveChaptersBean.isShow()) {
            folder.setBackgroundResource(R.drawable.course_unfold_icon);
        } else {
            folder.setBackgroundResource(R.drawable.more_unfold);
        }
        recyclerView = (RecyclerView) holder.retrieveView(R.id.live_detail_content_item_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A nested adapter is made per chapter with its class id, which its buttons send on.
        // clearData returns at once because the new adapter holds no list yet.
        unfoldAdapter = new LiveDetailUnfoldAdapter(context,liveChaptersBean.getLiveclassid());
        unfoldAdapter.clearData();
        unfoldAdapter.setInfo(purchaseState,purchased);
        unfoldAdapter.appendData(liveChaptersBean.getLives());
        recyclerView.setAdapter(unfoldAdapter);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AntiShakeUtils judges invalid are ignored, so a quick double tap does
                // not toggle the chapter twice.
                if(AntiShakeUtils.isInvalidClick(v)){
                    return;
                }
                if (liveChaptersBean.isShow()) {
                    holder.setVisibility(R.id.live_detail_content_item_view, View.GONE);
                    folder.setBackgroundResource(R.drawable.more_unfold);
                    liveChaptersBean.setShow(false);
                } else {
                    holder.setVisibility(R.id.live_detail_content_item_view, View.VISIBLE);
                    folder.setBackgroundResource(R.drawable.course_unfold_icon);
                    liveChaptersBean.setShow(true);
                }
            }
        });
    }

    //初始化数据
    public void setInfo(int purchaseState,boolean purchased){
        // notifyDataSetChanged rebinds every chapter, and only then do the nested adapters receive
        // the new purchase values.
        this.purchaseState = purchaseState;
        this.purchased = purchased;
        notifyDataSetChanged();
    }


}
