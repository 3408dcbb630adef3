/*
 * Collects a course comment of up to 50 characters and hands the trimmed text to
 * DialogEventClickListener.onSubmit. A TextWatcher keeps the character counter and the submit
 * button's enabled state in step with the edit box. onClick either closes the dialog or submits
 * and then closes it.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.StringUtils;

public class CourseCommentDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private ImageView closeButton;
    private EditText editText;
    private TextView sizeView;
    private Button submitButton;
    private DialogEventClickListener eventListener;

    public CourseCommentDialog(Context context) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_course_comment_layout);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    protected void initViews() {
        titleView = (TextView) this.findViewById(R.id.dialog_course_comment_title);
        closeButton  = (ImageView) this.findViewById(R.id.dialog_course_comment_close);
        editText = (EditText) this.findViewById(R.id.dialog_course_comment_edit);
        sizeView = (TextView) this.findViewById(R.id.dialog_course_comment_size);
        submitButton = (Button) this.findViewById(R.id.dialog_course_comment_btn);
        // Starts disabled because the box starts empty; only the watcher below turns it on.
        submitButton.setEnabled(false);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counting uses the trimmed text, so leading and trailing spaces never count and
                // whitespace-only input counts as empty.
                String content = s.toString().trim();
                if (StringUtils.isEmpty(content)) {
                    sizeView.setText("0");
                    submitButton.setEnabled(false);
                } else {
                    // Comments are capped at 50 characters
                    if (content.length() > 50) {
                        // For example, pasting 60 characters gives a 50-character substring.
                        // setText fires this watcher again, which then takes the else branch with
                        // length 50. The cut text is the trimmed one, so surrounding spaces are
                        // dropped too.
                        sizeView.setText("50");
                        content = content.substring(0, 50);
                        editText.setText(content);
                        // setText puts the cursor at the start, so it is moved back to the end.
                        editText.setSelection(content.length());
                        submitButton.setEnabled(true);
                    } else {
                        sizeView.setText(content.length() + "");
                        submitButton.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) return;
        switch (v.getId()) {
            case R.id.dialog_course_comment_close:
                dismiss();
                break;
            case R.id.dialog_course_comment_btn:
                String comment = editText.getText().toString().trim();
                // Stops whitespace-only text from being submitted; the dialog stays open.
                if (StringUtils.isEmpty(comment)) return;
                // The listener is called without a null check, so it must be set before the submit
                // button can be tapped.
                eventListener.onSubmit(comment);
                dismiss();
                break;
        }
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }

    public interface DialogEventClickListener {
        void onSubmit(String comment);
    }
}
