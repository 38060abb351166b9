// Stand-in for the Alipay payment SDK's PayTask (billing service, not available here).
// It opens no cashier: a payment is never made, so every order is answered as not paid
// (6001, the user left the cashier). Only a test may switch the answer (paidStatus).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status answered for a well-formed order; "6001" = not paid. Tests alone change it. */
    static String paidStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocking, called off the UI thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        boolean wellFormed = activity != null && !TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", wellFormed ? paidStatus : "4000");
        result.put("memo", wellFormed ? "用户中途取消" : "订单支付失败");
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "15.8.stand-in";
    }
}
