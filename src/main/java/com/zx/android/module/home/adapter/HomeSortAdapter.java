/*
 * Binds a list of SecTypeBean entries into tiles that each show a square image, a title and an
 * English name. Items are treated as a two-column grid by position parity, which decides the
 * divider lines and the side padding. The image size is fixed once from the screen width in the
 * constructor and reused for both the layout params and the image load request. A tap sends the
 * user to login when no token is stored; otherwise it opens the practice bank screen with the
 * entry's id and name plus the course id given through setCid.
 */
package com.zx.android.module.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zx.android.R;
import com.zx.android.bean.SecTypeBean;
import com.zx.android.common.Variable;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.exam.activity.PracticeBankActivity;
import com.zx.android.module.login.activity.LoginActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class HomeSortAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context context;
    private String courseId;
    private int itemWidth;
    private int itemHeight;

    public HomeSortAdapter(Context context) {
        super(context);
        this.context = context;
        // The tile image is a square 10.6% of Variable.WIDTH, truncated; for a width of 1080 that
        // gives 114 pixels.
        itemWidth = (int) (Variable.WIDTH * 0.106);
        itemHeight = itemWidth;
    }

    /**
     * The course id is read only by the click handler; if this is never called, the practice
     * screen receives a null courseId.
     */
    public void setCid(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean ishasFooter) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_sort_layout, parent, false);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final SecTypeBean dto = (SecTypeBean) dataList.get(position);
        if (dto == null) {
            return;
        }
        RelativeLayout view = (RelativeLayout) holder.retrieveView(R.id.item_hoome_sort_view);
        View topView = holder.retrieveView(R.id.item_hoome_sort_top_line);
        View rightView = holder.retrieveView(R.id.item_hoome_sort_right_line);
        // The first two positions (0 and 1) form the top row and get no top divider; every tile
        // from position 2 on shows one.
        if ((position + 1) <= 2) {
            Util.setVisibility(topView, View.GONE);
        } else {
            Util.setVisibility(topView, View.VISIBLE);
        }
        // An even 1-based position is the right column, so it drops the right divider and is
        // padded 12dp on the right; an odd one is the left column, which keeps the divider and is
        // padded on the left. Position 3 lands in the right column, position 4 in the left. Both
        // branches set visibility and padding because recycled holders keep the previous item's
        // state.
        if ((position + 1) % 2 == 0) {
            Util.setVisibility(rightView, View.GONE);
            view.setPadding(0, 0, Util.dip2px(12), 0);
        } else {
            Util.setVisibility(rightView, View.VISIBLE);
            view.setPadding(Util.dip2px(12), 0, 0, 0);
        }
        ImageView imageView = (ImageView) holder.retrieveView(R.id.item_hoome_sort_img);
        // The cast assumes the image's parent in the item layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        imageView.setLayoutParams(layoutParams);
        holder.setTextView(R.id.item_hoome_sort_title, dto.getStName());
        holder.setTextView(R.id.item_hoome_sort_brief, dto.getEngName());
        ImageLoaderUtil.loadingImg(context, dto.getImgUrl(), imageView, itemWidth, itemHeight);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The login check runs at tap time, so a token obtained after binding takes effect
                // without rebinding.
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.startDetailActivity(context, LoginActivity.class, null);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", dto.getId());
                bundle.putString("courseId", courseId);
                bundle.putString("title", dto.getStName());
                Go2Util.startDetailActivity(context, PracticeBankActivity.class, bundle);
            }
        });
    }
}
