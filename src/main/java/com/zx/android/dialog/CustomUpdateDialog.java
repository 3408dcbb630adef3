/*
 * Presents an update notice with a title and release text, offering download and, unless the
 * update is forced, cancel. The constructor sets cancelability from forceUpdate, then initViews
 * fills the views. Clicks go to the optional listener, and then the dialog closes.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;

public class CustomUpdateDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private ScrollView scrollView;
    private TextView contentView;
    private TextView cancelView;
    private TextView downloadView;
    private DialogEventClickListener eventListener;
    private String title;
    private String content;
    private boolean forceUpdate;

    public CustomUpdateDialog(Context context, String title, String content, boolean forceUpdate) {
        super(context, R.style.UpdateDialog);
        super.setContentView(R.layout.dialog_update_layout);
        setCanceledOnTouchOutside(false);
        // In forced mode the back key cannot dismiss. Together with the hidden cancel view below,
        // this leaves download as the only way out.
        if (forceUpdate) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        this.title = title;
        this.content = content;
        this.forceUpdate = forceUpdate;
        initViews();
    }

    protected void initViews() {
        titleView  = (TextView) this.findViewById(R.id.update_title);
        scrollView = (ScrollView) this.findViewById(R.id.update_scroll_view);
        contentView = (TextView) this.findViewById(R.id.update_content);
        cancelView = (TextView) this.findViewById(R.id.update_cancel);
        downloadView = (TextView) this.findViewById(R.id.update_download);
        // Hidden with GONE so it takes no space in forced mode.
        if (forceUpdate) {
            cancelView.setVisibility(View.GONE);
        }
        titleView.setText(this.title);
        // Turn literal "\n" sequences into real line breaks
        String content = this.content.replace("\\n", "\n");
        contentView.setText(content);
        cancelView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (AntiShakeUtils.isInvalidClick(v)) return;
        if (v == cancelView) {
            if (eventListener != null) {
                eventListener.onCancel();
            }
        } else if (v == downloadView) {
            if (eventListener != null) {
                eventListener.onSubmit();
            }
        }
        // Closes after either button, including download in forced mode.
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
