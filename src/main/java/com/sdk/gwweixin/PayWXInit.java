/*
 * WeChat payment channel built on APay. pay stores the callback, payNumber and order id, marks
 * Payment.gwType, and posts the order fields on a worker thread. mHandler turns a good reply into
 * a PayReq bundle and starts WXPayEntryActivity for a result. onActivityResult maps the returned
 * errCode to payResult status 0 or 2. The fields hold only the latest order, so a second pay
 * overwrites them.
 */
package com.sdk.gwweixin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cocos.game.wxapi.WXPayEntryActivity;
import com.sdk.pay.APay;
import com.sdk.pay.PayCallback;
import com.sdk.pay.Payment;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 官方微信支付：向支付服务器下单，再由 WXPayEntryActivity 调起微信（requestCode 4144），
 * 结果经 Payment.payAcResult 回到 onActivityResult
 */
public class PayWXInit extends APay {
    /**
     * Request code given to startActivityForResult when launching WXPayEntryActivity.
     */
    public static final int REQUEST_CODE = 4144;
    private static final String SERVER_URL = "https://pay.example/PayServer/wxpay/createOrder.do";
    /**
     * Created once with the first Activity and Payment. Later getInstance arguments are ignored.
     */
    private static PayWXInit instance;
    private final String buyType = "weixin";
    private PayCallback payCallback;
    private int payNumber;
    private String orderID;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            XLog.v("wxpay createOrder=" + msg.what + "," + msg.obj);
            // 1 is the success code passed to doPost. 2 (HTTP error) and 3 (exception) fall
            // through to the failure report.
            if (msg.what == 1) {
                try {
                    // Every key is read with getString, so a missing field throws. The order is
                    // then reported as failed, with the raw reply as the reason.
                    JSONObject json = new JSONObject(msg.obj.toString());
                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.packageValue = json.getString("package");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.sign = json.getString("sign");
                    Bundle bundle = new Bundle();
                    req.toBundle(bundle);
                    Intent intent = new Intent(context, WXPayEntryActivity.class);
                    intent.putExtras(bundle);
                    context.startActivityForResult(intent, REQUEST_CODE);
                    // Returning here means the failure report below runs only when the server call
                    // failed or its reply could not be turned into a request.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clears the marker set in pay before reporting status 2 to the game.
            Payment.gwType = null;
            payCallback.payResult(payNumber, 2, "支付失败：" + msg.obj, orderID, buyType);
        }
    };

    public PayWXInit(Activity activity, Payment payment) {
        super(activity, payment);
    }

    public static PayWXInit getInstance(Activity activity, Payment payment) {
        if (instance == null) {
            instance = new PayWXInit(activity, payment);
        }
        return instance;
    }

    @Override
    public void pay(int payNumber, float rmb, String codeType, String xoType, String appid, String cpOrderid, PayCallback payCallback) {
        super.pay(payNumber, rmb, codeType, xoType, appid, cpOrderid, payCallback);
        this.payCallback = payCallback;
        this.payNumber = payNumber;
        this.orderID = cpOrderid;
        // Set before the request and cleared on either outcome, so it marks a WeChat payment in
        // flight.
        Payment.gwType = "weixin";
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("body", codeType); // 商品名称
        params.put("outTradeNo", cpOrderid); // 订单号
        // The (int) cast drops the fraction: rmb 600.9 sends "600".
        params.put("totalAmount", (int) rmb + ""); // 金额（分）
        params.put("appid", PubUtils.getWxAppID(context));
        params.put("channelid", PubUtils.getAppID(context));
        params.put("gameid", PubUtils.getGameID(context));
        params.put("versionCode", PubUtils.getVserionCode(context));
        params.put("sdkVersion", "5");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network I/O stays off the main thread. Codes 1, 2 and 3 mean success, HTTP
                // failure and exception to mHandler.
                HttpUtil.getInstance().doPost(context, params, SERVER_URL, "UTF-8", mHandler, 1, 2, 3);
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Payment.gwType = null;
        // When no data comes back, the code is -2 (cancel). A missing errCode extra defaults to
        // -1, which counts as a failure. requestCode and resultCode are not checked.
        int errCode = data == null ? -2 : data.getIntExtra("errCode", -1);
        // 0 reports success with status 0. -2 reports cancel, and any other code reports failure
        // with errStr. Both of these use status 2.
        if (errCode == 0) {
            payCallback.payResult(payNumber, 0, "支付成功", orderID, buyType);
        } else if (errCode == -2) {
            payCallback.payResult(payNumber, 2, "支付取消", orderID, buyType);
        } else {
            payCallback.payResult(payNumber, 2, "支付失败：" + data.getStringExtra("errStr"), orderID, buyType);
        }
    }
}
