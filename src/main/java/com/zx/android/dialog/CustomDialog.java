/*
 * Shows a two-button message dialog whose title, message and button labels come from the
 * constructor, with optional button text colours. Both constructors store their arguments before
 * calling initViews, which copies them into the views. Button clicks and the back key go to the
 * optional DialogEventClickListener, and then the dialog closes.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView okView;
    private DialogEventClickListener eventListener;
    private String title;
    private String content;
    private String cancelText;
    private String okText;
    /**
     * Colour ints where 0 means the layout's colour is kept. The five-argument constructor never
     * sets them, so they stay 0 there.
     */
    private int cancelColor;
    private int okColor;

    public CustomDialog(Context context, String title, String content, String cancelText, String okText) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_custom_layout);
        setCanceledOnTouchOutside(false);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        // The fields must be assigned before this call, because initViews reads them.
        initViews();
    }

    public CustomDialog(Context context, String title, String content, String cancelText, String okText, int cancelColor, int okColor) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_custom_layout);
        setCanceledOnTouchOutside(false);

        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.cancelColor = cancelColor;
        this.okColor = okColor;
        initViews();
    }

    protected void initViews() {
        titleView = (TextView)this.findViewById(R.id.custom_dialog_title);
        contentView = (TextView)this.findViewById(R.id.custom_dialog_content);
        cancelView = (TextView)this.findViewById(R.id.cancel_action);
        okView = (TextView)this.findViewById(R.id.ok_action);
        titleView.setText(this.title);
        contentView.setText(this.content);
        cancelView.setText(this.cancelText);
        okView.setText(this.okText);
        // A 0 colour is skipped, so passing 0 (fully transparent) keeps the layout default
        // instead.
        if (cancelColor != 0) {
            cancelView.setTextColor(cancelColor);
        }
        if (okColor != 0) {
            okView.setTextColor(okColor);
        }
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the cancel button: onCancel fires if a listener is set, the dialog
        // closes, and returning true stops the default back handling. Other keys get the Dialog
        // default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (eventListener != null) {
                eventListener.onCancel();
            }
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) return;
        if (v == cancelView) {
            if (eventListener != null) {
                eventListener.onCancel();
            }
        } else if (v == okView) {
            if (eventListener != null) {
                eventListener.onSubmit();
            }
        }
        // Reached for both buttons, with or without a listener, after any click that
        // AntiShakeUtils.isInvalidClick accepts.
        dismiss();
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }

    public interface DialogEventClickListener {
        void onCancel();
        void onSubmit();
    }
}
