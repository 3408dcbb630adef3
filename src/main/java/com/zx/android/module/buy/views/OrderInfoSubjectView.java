/*
 * Card for a subject order line, showing the title, the price and a fixed subject label, with no
 * image and no course lines. The constructor inflates item_order_subject_info into this layout and
 * binds its children, so setData works only on a constructed view, and the last row hides its
 * divider.
 */
package com.zx.android.module.buy.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PlaceOrderBean;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.Util;

public class OrderInfoSubjectView extends LinearLayout {

    protected View rootView;
    protected Context context;

    private RelativeLayout infoLayout;
    private TextView typeView;
    private TextView titleView;
    private TextView priceView;
    private View lineView;
    private PlaceOrderBean placeOrder;

    public OrderInfoSubjectView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Must run after the inflated layout is added, since these lookups search this view's
     * children.
     */
    private void bindViews() {
        infoLayout = (RelativeLayout) findViewById(R.id.item_order_pay_info_view);
        typeView = (TextView) findViewById(R.id.item_order_pay_info_type);
        titleView = (TextView) findViewById(R.id.item_order_pay_info_title);
        priceView = (TextView) findViewById(R.id.item_order_pay_info_price);
        lineView = findViewById(R.id.item_order_pay_info_line);
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_order_subject_info, null);

        this.addView(rootView);

        bindViews();
        setListener();
    }

    public void setData(PlaceOrderBean data, boolean isLast) {
        if (data == null) {
            return;
        }
        placeOrder = data;
        Util.setTextView(titleView, data.getStName());
        Util.setTextView(priceView, "￥" + data.getPrice());
        // The label and background are the same for every subject item, unlike the type switch in
        // the course card.
        Util.setTextView(typeView, ResourceUtils.getString(R.string.shopping_cart_item_type_subject));
        typeView.setBackgroundResource(R.drawable.cart_subject_sign_bg);

        // Set both ways because the adapter rebinds reused cards.
        if (isLast) {
            Util.setVisibility(lineView, View.GONE);
        } else {
            Util.setVisibility(lineView, View.VISIBLE);
        }
    }

    public void setListener() {
    }
}
