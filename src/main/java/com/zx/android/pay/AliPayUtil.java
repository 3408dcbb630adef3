/*
 * Runs an Alipay payment on a worker thread and reports the outcome through OrderPayCallBack.
 * payV2 stores the callback and starts a thread that blocks in PayTask.payV2. The thread sends the
 * result map to the handler as message 1, where the status code picks success, cancel or failure.
 * A single shared instance is kept, and each getInstance call rebinds it to the given Activity.
 */
package com.zx.android.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayUtil {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static AliPayUtil instance;
    private  Activity activity;
    private OrderPayCallBack callBack;

    public AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    public static synchronized AliPayUtil getInstance(Activity activity) {
        if (instance == null) {
                instance = new AliPayUtil(activity);
        }
        // Each call swaps in the caller's Activity, so the next PayTask uses the latest one.
        instance.activity = activity;
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // 9000 goes to success, 6001 to cancel, and any other status, null included,
                    // to failure; each callback is skipped when none is set.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (callBack != null)
                            callBack.paySuccessListener();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (callBack != null)
                            callBack.payCancleListener();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (callBack != null)
                            callBack.payFailListener();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public void payV2(final String orderInfo, OrderPayCallBack callBack) {
        // Only one callback is held, so a later payV2 call replaces the one an earlier payment
        // would report to.
        this.callBack = callBack;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // PayTask.payV2 blocks until the payment flow ends and returns the result as a
                // map; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // what 1 is the only case handleMessage acts on.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
