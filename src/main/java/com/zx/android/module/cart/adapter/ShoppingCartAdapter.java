/*
 * Binds each cart row: a fixed-size image, title, up to two course lines, price, a type label, and
 * a select sign taken from the bean's isSelected flag. Its two click handlers do not change the
 * list itself. A delete tap posts the bean under key 1018, and a row tap flips the bean's flag and
 * sign and then posts it under key 1019, for the owning fragment to act on.
 */
package com.zx.android.module.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.ShoppingCartBean;
import com.zx.android.common.Variable;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class ShoppingCartAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private int itemImageWidth;
    private int itemImageHeight;

    public ShoppingCartAdapter(Context context) {
        super(context);
        // The image is 43% of Variable.WIDTH wide and 54% of that tall. For example, 1080 gives
        // 464 by 250 after the int casts.
        itemImageWidth = (int) (Variable.WIDTH * 0.43);
        itemImageHeight = (int) (itemImageWidth * 0.54);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View v) {
        return new RVBaseViewHolder(v);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_shopping_cart_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        final ShoppingCartBean item = (ShoppingCartBean) this.dataList.get(position);
        // A null entry leaves the recycled row as it was bound last time.
        if (item == null) return;

        final View selectSign = holder.retrieveView(R.id.shopping_cart_item_select_sign);
        ImageView itemImg = (ImageView) holder.retrieveView(R.id.shopping_cart_item_img);
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) itemImg.getLayoutParams();
        imgLp.width = itemImageWidth;
        imgLp.height = itemImageHeight;
        itemImg.setLayoutParams(imgLp);

        // Set on every bind, so a recycled view does not keep another item's selection.
        if (item.getIsSelected()) {
            selectSign.setSelected(true);
        } else {
            selectSign.setSelected(false);
        }
        ImageLoaderUtil.loadingImg(context, item.getImage(), itemImg, itemImageWidth, itemImageHeight);

        holder.setTextView(R.id.shopping_cart_item_title, item.getName());
        if (!StringUtils.isEmpty(item.getCourse())) {
            // Only the first two "<br/>" parts are shown. "A<br/>B<br/>C" shows A and B. split
            // drops trailing empty strings, so a course of only "<br/>" gives an empty array, and
            // the raw text then goes to the first line.
            String[] courseTag = item.getCourse().split("<br/>");
            if (courseTag != null && courseTag.length > 0) {
                if (courseTag.length == 1) {
                    holder.setTextView(R.id.shopping_cart_item_course_one, courseTag[0]);
                    holder.setTextView(R.id.shopping_cart_item_course_two, "");
                } else {
                    holder.setTextView(R.id.shopping_cart_item_course_one, courseTag[0]);
                    holder.setTextView(R.id.shopping_cart_item_course_two, courseTag[1]);
                }
            } else {
                holder.setTextView(R.id.shopping_cart_item_course_one, item.getCourse());
                holder.setTextView(R.id.shopping_cart_item_course_two, "");
            }
        } else {
            holder.setTextView(R.id.shopping_cart_item_course_one, "");
            holder.setTextView(R.id.shopping_cart_item_course_two, "");
        }

        holder.setTextView(R.id.shopping_cart_item_price, "￥" + item.getPrice());

        TextView typeText = (TextView) holder.retrieveView(R.id.shopping_cart_item_type);
        // Types "1" to "4" each have their own label and background. For any other type the label
        // and background are cleared, so a recycled row does not keep the previous item's tag.
        if (TextUtils.equals(item.getType(), "1")) {
            Util.setTextView(typeText, ResourceUtils.getString(R.string.shopping_cart_item_type_subject));
            typeText.setBackgroundResource(R.drawable.cart_subject_sign_bg);
        } else if (TextUtils.equals(item.getType(), "2")) {
            Util.setTextView(typeText, ResourceUtils.getString(R.string.shopping_cart_item_type_course));
            typeText.setBackgroundResource(R.drawable.cart_course_sign_bg);
        } else if (TextUtils.equals(item.getType(), "3")) {
            Util.setTextView(typeText, ResourceUtils.getString(R.string.shopping_cart_item_type_package));
            typeText.setBackgroundResource(R.drawable.cart_package_sign_bg);
        } else if (TextUtils.equals(item.getType(), "4")) {
            Util.setTextView(typeText, ResourceUtils.getString(R.string.shopping_cart_item_type_live));
            typeText.setBackgroundResource(R.drawable.cart_live_sign_bg);
        } else {
            typeText.setText("");
            typeText.setBackgroundResource(0);
        }

        // The listener captures this bind's item and is replaced on each bind, so a recycled view
        // always reports its current bean.
        holder.setOnClickListener(R.id.shopping_cart_item_delete, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                RxBus.getDefault().post(RxBean.instance(1018, item));
            }
        });
        holder.setOnClickListener(R.id.shopping_cart_item_view, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean's flag must flip here, because the fragment's 1019 handler only adds or
                // removes the bean from its list and never touches the flag.
                selectSign.setSelected(!selectSign.isSelected());
                item.setIsSelected(!item.getIsSelected());
                RxBus.getDefault().post(RxBean.instance(1019, item));
            }
        });
    }
}
