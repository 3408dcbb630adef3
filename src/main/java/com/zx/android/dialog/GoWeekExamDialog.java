/*
 * Asks the user to confirm going to the weekly exam, reports cancel or go through the optional
 * DialogEventClickListener, and then dismisses. Touching outside does not close it.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;

public class GoWeekExamDialog extends Dialog implements View.OnClickListener {
    private TextView cancelView;
    private TextView goView;
    private DialogEventClickListener eventListener;

    public GoWeekExamDialog(Context context) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_week_exam_confirm_layout);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    protected void initViews() {
        cancelView = (TextView) this.findViewById(R.id.cancel_exam);
        goView = (TextView) this.findViewById(R.id.go_exam);
        cancelView.setOnClickListener(this);
        goView.setOnClickListener(this);
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v))
            return;
        if (v == cancelView) {
            if (eventListener != null) {
                eventListener.onCancel();
            }
        } else if (v == goView) {
            if (eventListener != null) {
                eventListener.onSubmit();
            }
        }
        // Both buttons end here, so the dialog closes even when no listener is set. Clicks
        // rejected by AntiShakeUtils.isInvalidClick returned earlier and leave it open.
        dismiss();
    }

    public interface DialogEventClickListener {
        void onCancel();
        void onSubmit();
    }
}
