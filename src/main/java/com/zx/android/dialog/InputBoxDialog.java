/*
 * Collects up to 100 characters of free text, either as a new entry or as an edit of existing
 * text, and returns the trimmed result through DialogEventClickListener. The constructor stores
 * original and initialText before initViews, which labels the OK view and prefills the box. A
 * TextWatcher keeps the counter in step, and onClick reports cancel or submit and then closes.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;

public class InputBoxDialog extends Dialog implements View.OnClickListener {
    private EditText inputEdit;
    private TextView sizeView;
    private TextView cancelView;
    private TextView okView;
    private DialogEventClickListener eventListener;
    private String original; // when not empty, the dialog edits existing text
    private String initialText; // initial text

    public InputBoxDialog(Context context, String original, String initialText) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_input_box_layout);
        setCanceledOnTouchOutside(false);

        this.original = original;
        this.initialText = initialText;
        initViews();
        }

    protected void initViews() {
        inputEdit = (EditText) this.findViewById(R.id.input_box_edit);
        sizeView = (TextView) this.findViewById(R.id.input_box_size);
        cancelView = (TextView) this.findViewById(R.id.input_box_cancel_action);
        okView = (TextView) this.findViewById(R.id.input_box_ok_action);
        // original is read only to test whether it is empty. Empty gives the ok label and an empty
        // box; any other value gives the update label and prefills initialText.
        if (StringUtils.isEmpty(original)) {
            okView.setText(ResourceUtils.getString(R.string.input_box_ok));
        } else {
            okView.setText(ResourceUtils.getString(R.string.input_box_update));
            // This text is set before the watcher is added, so the counter is not updated for the
            // prefilled text and keeps whatever the layout shows.
            inputEdit.setText(initialText);
        }
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                if (StringUtils.isEmpty(input)) {
                    sizeView.setText("0");
                } else {
                    // Input is capped at 100 characters
                    if (input.length() > 100) {
                        sizeView.setText("100");
                        input = input.substring(0, 100);
                        inputEdit.setText(input);
                        inputEdit.setSelection(input.length());
                    } else {
                        sizeView.setText(input.length() + "");
                    }
                }
           }
        });
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) return;
        switch (v.getId()) {
            case R.id.input_box_cancel_action:
                // Both branches call the listener without a null check, so it must be set before
                // the dialog is used.
                eventListener.onCancel();
                dismiss();
                break;
            case R.id.input_box_ok_action:
                String input = inputEdit.getText().toString().trim();
                // Whitespace-only text keeps the dialog open with no callback.
                if (StringUtils.isEmpty(input)) return;
                eventListener.onSubmit(input);
                dismiss();
                break;
        }
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }

    public interface DialogEventClickListener {
        void onCancel();
        void onSubmit(String content);
    }
}
