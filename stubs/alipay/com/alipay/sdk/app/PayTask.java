/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing; the SDK and the Alipay app can't be had here).
 * It takes no money: every payment answers resultStatus 4000 (not paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "未支付：支付宝替身不收款");
        return result;
    }
}
