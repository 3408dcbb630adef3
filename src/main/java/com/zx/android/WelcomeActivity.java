/*
 * Splash screen that requests customer-service info and, after 2000 ms, loads the saved user
 * token. It then opens ChooseExamActivity when no "choose_exam" record is stored, or MainActivity
 * otherwise, and finishes. Destroying it before the delay ends cancels the pending jump.
 */
package com.zx.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zx.android.base.BaseActivity;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.exam.activity.ChooseExamActivity;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.SharedUtil;
import com.zx.android.utils.StringUtils;

/**
 * 启动界面
 */
public class WelcomeActivity extends BaseActivity {

    private Handler handler = new Handler();
    private Runnable jumpRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        AppUtil.getCustomerInfo();//获取客服信息
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                // The token is copied into Variable before MainActivity starts, because
                // MainActivity's initData fetches the cart count only when USER_TOKEN is set.
                Variable.USER_TOKEN = SharedUtil.getString(context, "USER_TOKEN");
                if (StringUtils.isEmpty(SQLiteManager.findListStr("choose_exam"))) {
                    Intent intent = new Intent(WelcomeActivity.this, ChooseExamActivity.class);
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startAnimActivity(intent);
                }
                // Cleared once it has run, so onDestroy after finish has nothing to remove.
                jumpRunnable = null;
                finish();
            }
        };
        handler.postDelayed(jumpRunnable, 2000);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        if (jumpRunnable != null) {
            // Cancels the jump if the screen is left within the 2000 ms, so no activity starts
            // after it is gone.
            handler.removeCallbacks(jumpRunnable);
            jumpRunnable = null;
        }
        super.onDestroy();
    }

}
