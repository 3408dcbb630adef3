/*
 * Shows a modal loading indicator with an animated ring and optional text. The animation starts
 * while the dialog is built and stops when it is dismissed.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.andview.refreshview.view.LVCircularRing;
import com.zx.android.R;
import com.zx.android.utils.StringUtils;

public class ProgressDialog extends Dialog {
    private String message;
    private LVCircularRing loadingRing;
    private TextView messageText;

    public ProgressDialog(Context context) {
        // A null message leaves the layout's own text unchanged, because initViews skips empty
        // messages.
        this(context, null);
    }

    public ProgressDialog(Context context, String message) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_progress_layout);
        // The user cannot close it by tapping outside, so the owner must call dismiss.
        setCanceledOnTouchOutside(false);
        this.message = message;
        initViews();
    }

    protected void initViews() {
        loadingRing = findViewById(R.id.dialog_progress_loading);
        messageText = findViewById(R.id.dialog_progress_tv);
        // The ring starts spinning at construction, before show is called.
        loadingRing.startAnim();
        if (!StringUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the animation here means the ring does not keep animating after the dialog
        // closes.
        loadingRing.stopAnim();
    }
}
