/*
 * Shows the service agreement layout under an action bar with a fixed title and a visible back
 * icon that closes the screen.
 */
package com.zx.android.module.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.utils.AntiShakeUtils;

/**
 * 服务协议
 */
public class ServiceAgreementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.action_bar_back);
        titleText = findViewById(R.id.action_bar_title);
        backIcon.setVisibility(View.VISIBLE);
        titleText.setText("示例学堂服务协议");
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Taps that AntiShakeUtils rejects are ignored; the back icon is the only view handled.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        if (v.getId() == R.id.action_bar_back) {
            finish();
        }
    }

}
