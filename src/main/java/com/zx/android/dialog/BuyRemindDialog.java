/*
 * Shows a confirmation dialog with a cancel and an OK button and reports which one was tapped.
 * Touching outside does not close it. The constructor inflates the layout and wires both buttons
 * to this dialog's onClick, which forwards to the optional DialogEventClickListener and then
 * dismisses.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;

public class BuyRemindDialog extends Dialog implements View.OnClickListener {
    private TextView cancelButton;
    private TextView okButton;
    private DialogEventClickListener eventListener;


    public BuyRemindDialog(Context context) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_buy_remind_layout);
        setCanceledOnTouchOutside(false);
        initViews();

    }


    protected void initViews() {
        cancelButton = (TextView) findViewById(R.id.cancel_action);
        okButton = (TextView) findViewById(R.id.ok_action);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils.isInvalidClick rejects return early, so neither a callback
        // nor the dismiss happens.
        if (AntiShakeUtils.isInvalidClick(v))
            return;
        if (v == cancelButton) {
            if (eventListener != null) {
                eventListener.onCancel();
            }
        } else if (v == okButton) {
            if (eventListener != null) {
                eventListener.onSubmit();
            }

        }
        // Runs for either button whether or not a listener is set, so an accepted click always
        // closes the dialog.
        dismiss();
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }

    /**
     * Receives the dialog's button clicks.
     */
    public interface DialogEventClickListener {
        void onCancel();

        void onSubmit();
    }


}
