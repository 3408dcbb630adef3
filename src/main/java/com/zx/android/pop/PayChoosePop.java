/*
 * Shows a bottom-anchored payment-method picker over a dimmed activity and reports the user's pick
 * to a listener. The caller sets a DialogEventClickListener, calls initData with the available
 * methods, then calls showPopupWindow. initData hides all five method rows, then reveals and tags
 * the row for each recognised method. onClick reads the tag of the tapped row and hands it to
 * onSubmit, or calls onCancel for the cancel view, and then dismisses. Dismissing the popup resets
 * the activity window's alpha to fully opaque.
 */
package com.zx.android.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.PayMethodBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.Util;

import java.util.ArrayList;

/**
 * 支付方式选择窗体
 *
 */
public class PayChoosePop extends PopupWindow implements View.OnClickListener {
    protected Context context;
    protected View contentView;
    /**
     * Receives onSubmit or onCancel and must be set before any row or the cancel view is tapped,
     * since onClick calls it without a null check.
     */
    private DialogEventClickListener dialogEventClickListener;

    public interface DialogEventClickListener {
        void onSubmit(PayMethodBean payMethods);
        void onCancel();
    }

    private ArrayList<PayMethodBean> payMethods;

    private TextView titleView;
    private LinearLayout alipayLayout;
    private LinearLayout alipayUrlLayout;
    private LinearLayout wechatPayLayout;
    private LinearLayout wechatPayUrlLayout;
    private LinearLayout bankPayLayout;
    private TextView cancelView;

    /**
     * Configures the window as a full-width, content-height, focusable popup, inflates the layout
     * and binds the views, so the popup is ready for initData as soon as it is constructed.
     */
    public PayChoosePop(Context mContext) {
        super(mContext);
        this.context = mContext;

        // Gives the popup a non-null background that draws nothing, so the inflated layout
        // supplies all the visuals.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 窗体的宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 窗体的高度
        this.setAnimationStyle(R.style.AppPopBottomFast);
        this.setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the content dismiss the popup, which
        // then runs the dismiss listener that restores the activity alpha.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_choose_layout, null);
        super.setContentView(contentView);

        initViews();
    }

    /**
     * Every row and the cancel view share this popup as click listener, so onClick tells them
     * apart by view id and tag.
     */
    protected void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.pay_choose_title);
        alipayLayout = (LinearLayout) contentView.findViewById(R.id.pay_choose_alipay);
        alipayUrlLayout = (LinearLayout) contentView.findViewById(R.id.pay_choose_alipay_url);
        wechatPayLayout = (LinearLayout) contentView.findViewById(R.id.pay_choose_wechatpay);
        wechatPayUrlLayout = (LinearLayout) contentView.findViewById(R.id.pay_choose_wechatpay_url);
        bankPayLayout = (LinearLayout) contentView.findViewById(R.id.pay_choose_bankpay);
        cancelView = (TextView) contentView.findViewById(R.id.pay_choose_cancel);

        alipayLayout.setOnClickListener(this);
        alipayUrlLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        wechatPayUrlLayout.setOnClickListener(this);
        bankPayLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that the helper reports as invalid are dropped, so the listener is not called and
        // the popup stays open.
        if(AntiShakeUtils.isInvalidClick(v)){
            return;
        }
        else {
            int id = v.getId();
            // Only the cancel view is checked by id; every other registered view is treated as a
            // payment row.
            if (id == R.id.pay_choose_cancel) {
                dialogEventClickListener.onCancel();
                dismiss();
            } else {
                // The row's tag is the bean that initData stored on it, so a row that initData
                // never tagged passes null to onSubmit.
                PayMethodBean payMethodBean = (PayMethodBean) v.getTag();
                dialogEventClickListener.onSubmit(payMethodBean);
                dismiss();
            }
        }
    }

    public void setDialogEventClickListener(DialogEventClickListener dialogEventClickListener) {
        this.dialogEventClickListener = dialogEventClickListener;
    }

    /**
     * The list must not be null, because the loop reads it directly; null entries are skipped.
     */
    public void initData(ArrayList<PayMethodBean> list) {
        payMethods = list;

        // All rows are hidden first, so calling initData again with a shorter list leaves no stale
        // row visible.
        Util.setVisibility(alipayLayout, View.GONE);
        Util.setVisibility(alipayUrlLayout, View.GONE);
        Util.setVisibility(wechatPayLayout, View.GONE);
        Util.setVisibility(wechatPayUrlLayout, View.GONE);
        Util.setVisibility(bankPayLayout, View.GONE);

        for (PayMethodBean bean : list) {
            if (bean == null) continue;
            // Matching is by exact, case-sensitive method name. Any other name is ignored. If two
            // beans share a name, the later one replaces the earlier one in the row's tag. For
            // example, the list [aliPay, bankPay] shows two rows and leaves the other three
            // hidden.
            switch (bean.getMethodName()) {
                case "aliPay":
                    Util.setVisibility(alipayLayout, View.VISIBLE);
                    alipayLayout.setTag(bean);
                    break;

                case "aliPayUrl":
                    Util.setVisibility(alipayUrlLayout, View.VISIBLE);
                    alipayUrlLayout.setTag(bean);
                    break;

                case "weChatPay":
                    Util.setVisibility(wechatPayLayout, View.VISIBLE);
                    wechatPayLayout.setTag(bean);
                    break;

                case "weChatPayUrl":
                    Util.setVisibility(wechatPayUrlLayout, View.VISIBLE);
                    wechatPayUrlLayout.setTag(bean);
                    break;

                case "bankPay":
                    Util.setVisibility(bankPayLayout, View.VISIBLE);
                    bankPayLayout.setTag(bean);
                    break;
            }
        }
    }

    /**
     * Dims the whole activity window to 70 percent opacity while the popup is open, then shows the
     * popup at the bottom of the parent's window.
     */
    public void showPopupWindow(Activity activity, View parent) {
        final Activity fActivity = activity;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        // Captures the activity in a final local so the listener can restore full opacity (alpha
        // 1) when the popup closes by a tap, by the back key or by a tap outside.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = fActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                fActivity.getWindow().setAttributes(lp);
            }
        });

        // Consumes the back key and closes the popup. Every other key is left to normal handling.
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Gravity.BOTTOM with zero offsets places the full-width popup flush with the bottom edge
        // of the window that holds the parent.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
