/*
 * Binds purchased live class rows with a cover image and the class name, reading each entry from
 * the inherited dataList as PurchasedLiveBean.DataBean. The image size follows the screen width,
 * and this adapter sets no click listener.
 */
package com.zx.android.module.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zx.android.R;
import com.zx.android.bean.PurchasedLiveBean;
import com.zx.android.common.Variable;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class PurchasedLiveAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Overwritten on each bind with the left body view of the row being bound.
     */
    private RelativeLayout leftBody;

    public PurchasedLiveAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(final View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType, final boolean isItem) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_learncenter_purchased_live, parent, false);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, final boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final PurchasedLiveBean.DataBean bean = (PurchasedLiveBean.DataBean) dataList.get(position);
        leftBody = (RelativeLayout) holder.retrieveView(R.id.purchased_live_left_body);
        // A null entry stops binding before the image and text are set.
        if (null == bean) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftBody.getLayoutParams();

        // Same sizing as the course rows: 43% of Variable.WIDTH for width and 54% of the width for
        // height, so a WIDTH of 1000 gives 430 by 232.
        int w = (int) (Variable.WIDTH * 0.43);
        Util.dip2px(w);
        int h = (int) (w * 0.54);
        holder.setImageView(R.id.purchased_live_img, bean.getCoverUrl(), w, h);
        holder.setTextView(R.id.purchased_live_text, bean.getClassName());
    }
}
