/*
 * Shows a static about screen. onCreate inflates the layout, then initViews looks up the
 * action-bar back arrow, makes it visible and sets the title, and initListeners sends its clicks
 * to onClick, which closes the activity. readIntentExtras and initData read and load nothing
 * beyond what the base class does.
 */
package com.zx.android.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.utils.AntiShakeUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton; // 返回键

    private TextView titleText;

    // 关于我们文本
    private TextView aboutText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The views must exist before initListeners attaches the back-button listener, so initViews
        // has to run first.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            return;
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("关于我们");
        // aboutText is only looked up here; no code in this class sets its content.
        aboutText = (TextView) findViewById(R.id.about_tv);

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils rejects are dropped before any action runs, so the back check
        // below sees only accepted taps.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        if (v.getId() == R.id.action_bar_back) {
            finish();
        }
    }
}
