/*
 * Shows a small menu on the practice detail screen with two entries, collect and error correction.
 * Each tap is passed to the owner's listener. The collect entry leaves the dialog open, so its
 * icon can be updated through setCollectState. The error-correction entry closes the dialog after
 * notifying the listener.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zx.android.R;
import com.zx.android.utils.AntiShakeUtils;

public class PracticeDetailMoreDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private LinearLayout errorCorrectionLayout;
    private LinearLayout collectLayout;
    private ImageView collectSign;

    private DialogEventClickListener eventListener;

    public PracticeDetailMoreDialog(Context context) {
        super(context, R.style.ObjectInformationActivityDialog);
        super.setContentView(R.layout.dialog_practice_detail_more_layout);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        errorCorrectionLayout = (LinearLayout) findViewById(R.id.practice_detail_error_correction);
        collectLayout = (LinearLayout) findViewById(R.id.practice_detail_collect);
        collectSign = (ImageView) findViewById(R.id.practice_detail_collect_sign);

        errorCorrectionLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    /**
     * The dialog never toggles this state on its own, so the owner must call it to show the
     * current collect status.
     */
    public void setCollectState(boolean isCollect) {
        collectSign.setSelected(isCollect);
    }

    @Override
    public void onClick(View v) {
        // 避免重复点击事件的方法
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        // The listener is called without a null check, so it must be set before the menu is shown.
        switch (v.getId()){
            case R.id.practice_detail_collect:
                eventListener.collect();
                break;
            case R.id.practice_detail_error_correction:
                eventListener.errorCorrection();
                // Only error correction closes the menu. Collect keeps it open so the icon change
                // can be seen.
                dismiss();
                break;
        }
    }

    public interface DialogEventClickListener {
        void collect();

        void errorCorrection();
    }

    public void setDialogEventClickListener(DialogEventClickListener listener) {
        this.eventListener = listener;
    }
}
