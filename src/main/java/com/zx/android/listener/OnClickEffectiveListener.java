package com.zx.android.listener;

import android.view.View;

import com.zx.android.utils.AntiShakeUtils;

/** A click listener that ignores repeated clicks in quick succession. */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View view) {
        if (AntiShakeUtils.isInvalidClick(view)) return;
        onClickEffective(view);
    }
}
