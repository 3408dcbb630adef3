/*
 * Asks whether to submit answers and reports the choice to an optional listener as onCancel or
 * onSubmit. Repeated quick taps are filtered out. The dialog closes after any accepted tap.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;

public class SubmitAnswerDialog extends Dialog implements View.OnClickListener {

    private TextView noSubmitButton;
    private TextView goSubmitButton;

    private DialogEventClickListener eventListener;

    public SubmitAnswerDialog(Context context) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_submit_answer);
        // Touching outside does nothing, so one of the two buttons has to be chosen.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    protected void initViews() {
        noSubmitButton = findViewById(R.id.no_submit_action);
        goSubmitButton = findViewById(R.id.go_submit_action);
        noSubmitButton.setOnClickListener(this);
        goSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 避免重复点击事件的方法
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }

        if (v == noSubmitButton) {
            if (eventListener != null) {
                eventListener.onCancel();
            }

        } else if (v == goSubmitButton) {
            if (eventListener != null) {
                eventListener.onSubmit();
            }
        }
        // Dismisses after either button, even when no listener is set, so the dialog never stays
        // open after a valid tap.
        dismiss();
    }

    public interface DialogEventClickListener {
        void onCancel();

        void onSubmit();
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }

}
