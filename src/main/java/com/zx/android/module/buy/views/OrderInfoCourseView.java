/*
 * Card for one non-subject order line, showing a rounded cover image, a type label, the title, the
 * price and up to two course lines. The constructor sizes the image from Variable.WIDTH, inflates
 * item_order_info into itself and binds its children, so setData works only on a constructed view.
 * setData fills each field from a PlaceOrderBean and hides the divider for the last row.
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
import com.zx.android.common.Variable;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.roundedimageview.RoundedImageView;

public class OrderInfoCourseView extends LinearLayout {

    protected View rootView;
    protected Context context;
    protected int imageWidth;
    protected int imageHeight;

    private RelativeLayout infoLayout;
    private RoundedImageView imageView;
    private TextView typeView;
    private TextView titleView;
    private LinearLayout courseOneLayout;
    private TextView courseOneView;
    private TextView priceView;
    private TextView courseTwoView;
    private View lineView;
    private PlaceOrderBean placeOrder;

    public OrderInfoCourseView(Context context) {
        super(context);
        this.context = context;
        // The image is 0.43 of Variable.WIDTH wide, and its height is 0.54 times that width, each
        // truncated; for example, 1080 gives 464 by 250. These sizes must be set before initView,
        // because bindViews applies them.
        imageWidth = (int) (Variable.WIDTH * 0.43);
        imageHeight = (int) (imageWidth * 0.54);
        initView();
    }

    /**
     * findViewById searches this layout's children, so this must run after the inflated view has
     * been added.
     */
    private void bindViews() {
        infoLayout = (RelativeLayout) findViewById(R.id.item_order_pay_info_view);
        imageView = (RoundedImageView) findViewById(R.id.item_order_pay_info_img);
        typeView = (TextView) findViewById(R.id.item_order_pay_info_type);
        titleView = (TextView) findViewById(R.id.item_order_pay_info_title);
        courseOneLayout = (LinearLayout) findViewById(R.id.item_order_pay_info_course_one_view);
        courseOneView = (TextView) findViewById(R.id.item_order_pay_info_course_one);
        priceView = (TextView) findViewById(R.id.item_order_pay_info_price);
        courseTwoView = (TextView) findViewById(R.id.item_order_pay_info_course_two);
        lineView = findViewById(R.id.item_order_pay_info_line);

        RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imgParam.width = imageWidth;
        imgParam.height = imageHeight;
        imageView.setLayoutParams(imgParam);
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_order_info, null);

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
        ImageLoaderUtil.loadingImg(context, data.getComImg(), imageView);

        // Types 2 to 5 each get a label and background, with type 5 reusing the course background;
        // any other type leaves the label as it was.
        if (data.getType() == 2) {
            Util.setTextView(typeView, ResourceUtils.getString(R.string.shopping_cart_item_type_course));
            typeView.setBackgroundResource(R.drawable.cart_course_sign_bg);
        } else if (data.getType() == 3) {
            Util.setTextView(typeView, ResourceUtils.getString(R.string.shopping_cart_item_type_package));
            typeView.setBackgroundResource(R.drawable.cart_package_sign_bg);
        } else if (data.getType() == 4) {
            Util.setTextView(typeView, ResourceUtils.getString(R.string.shopping_cart_item_type_live));
            typeView.setBackgroundResource(R.drawable.cart_live_sign_bg);
        } else if (data.getType() == 5) {
            Util.setTextView(typeView, ResourceUtils.getString(R.string.shopping_cart_item_type_group));
            typeView.setBackgroundResource(R.drawable.cart_course_sign_bg);
        }

        // cTitle holds course names separated by <br/>, and only the first two parts fill the two
        // lines; for example, "A<br/>B<br/>C" shows A and B and drops C.
        if (!StringUtils.isEmpty(data.getcTitle())) {
            String[] tempArray = data.getcTitle().split("<br/>");
            if (tempArray != null && tempArray.length > 0) {
                if (tempArray.length == 1) {
                    Util.setTextView(courseOneView, tempArray[0]);
                    Util.setTextView(courseTwoView, "");
                } else {
                    Util.setTextView(courseOneView, tempArray[0]);
                    Util.setTextView(courseTwoView, tempArray[1]);
                }
            } else {
                // Reached when splitting leaves no parts, as for a title made only of <br/>
                // separators, so the raw title is shown.
                Util.setTextView(courseOneView, data.getcTitle());
                Util.setTextView(courseTwoView, "");
            }
        } else {
            Util.setTextView(courseOneView, "");
            Util.setTextView(courseTwoView, "");
        }
        // Rows are reused, so the divider is set both ways rather than only hidden.
        if (isLast) {
            Util.setVisibility(lineView, View.GONE);
        } else {
            Util.setVisibility(lineView, View.VISIBLE);
        }
    }

    /**
     * Called from initView, and it attaches nothing.
     */
    public void setListener() {
    }
}
