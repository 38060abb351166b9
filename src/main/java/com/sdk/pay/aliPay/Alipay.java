/*
 * Runs an Alipay payment for the payment framework. pay() stores the purchase details and builds
 * the order parameters. On a one-off background thread it then asks the order server for signed
 * order info. gotoPay() hands that string to the Alipay PayTask on another thread, and the result
 * comes back through mHandler, which reports to the PayCallback. payCallback, payNumber and
 * buy_Orderid are shared by all three stages, so a new pay() call before the previous callback
 * fires changes what that earlier flow reports. Code 0 means success; code 2 covers pending,
 * failed and order-creation errors.
 */
package com.sdk.pay.aliPay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.pay.APay;
import com.sdk.pay.PayCallback;
import com.sdk.pay.Payment;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Alipay extends APay {

    /**
     * Passed as the last argument to every payResult call so the caller can tell which channel
     * answered.
     */
    private static final String buyType = "alipay";
    private static final String TAG = "XOPayment:Alipay";
    // 下单地址
    private final String SERVER_URL = "https://pay.example/PayServer/alipay/createOrder.do";
    float buyRmb;
    PayCallback payCallback;
    int payNumber;
    String payOutTradeNo;
    String buy_Orderid = null;
    private String subject;
    private String Cporderid;
    /**
     * Tag for messages posted by gotoPay; a message with any other what value falls to the
     * handler's default branch and is reported as a failure.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs Alipay, and the payResult calls below run there rather than on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Every resultStatus other than 9000 is reported with code 2 as "still
                        // confirming", so cancel and error outcomes are not told apart here.
                        payCallback.payResult(payNumber, 0, "支付成功", buy_Orderid, buyType);
                    } else {
                        payCallback.payResult(payNumber, 2, "支付结果确认中", buy_Orderid, buyType);
                    }
                    break;
                }
                default:
                    payCallback.payResult(payNumber, 2, "支付失败", buy_Orderid, buyType);
                    break;
            }
        }
    };

    public Alipay(Activity aContext, Payment mPaymentInstance) {
        super(aContext, mPaymentInstance);
    }

    @Override
    public void pay(final int pN, final float rmb, String codeType, final String xoType, final String appid, String Cporderid, PayCallback pc) {
        // These fields are set before any work starts because the handler and both background
        // runnables read them later.
        this.payCallback = pc;
        this.payNumber = pN;
        this.buyRmb = rmb;
        this.Cporderid = Cporderid;
        super.pay(pN, rmb, codeType, xoType, appid, Cporderid, pc);
        // The order number sent to the server is the caller's Cporderid, as returned by
        // getOutTradeNo.
        buy_Orderid = getOutTradeNo();
        final HashMap<String, String> _params = new HashMap<String, String>();
        if (TextUtils.isEmpty(rmb + "")) {
            payCallback.payResult(payNumber, 2, "金额不对", buy_Orderid, buyType);
            return;
        }
        try {
            // The product description is URL-encoded as UTF-8; if encoding threw, the body key
            // would simply be absent from the request.
            _params.put("body", URLEncoder.encode(codeType, "UTF-8"));//商品描述
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        _params.put("outTradeNo", buy_Orderid);//订单号
        // The amount is sent as Java float text, e.g. 6f becomes "6.0" and 0.01f becomes "0.01".
        _params.put("totalAmount", rmb + "");//金额
        _params.put("channelid", PubUtils.getAppID(this.context));
        _params.put("gameid", PubUtils.getGameID(context));
        _params.put("versionCode", PubUtils.getVserionCode(context));
        _params.put("sdkVersion","5");

        // A single-thread pool runs the one network request; shutdown() right after execute lets
        // the queued task finish, then releases the thread.
        ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                XLog.v("--->下单地址：" + _params + "-----");
                // doGet's literal "fail" marks an error; any other string is passed to gotoPay as
                // the order info string for Alipay.
                String result = PubUtils.doGet(context, _params, SERVER_URL);
                if (!"fail".equals(result)) {
                    gotoPay(result);
                } else {
                    payCallback.payResult(payNumber, 2, "订单创建失败", buy_Orderid, buyType);
                }
            }
        });
        scheduledThreadPool.shutdown();
    }



    private void gotoPay(final String orderInfo) {
        // payV2 blocks until the user finishes the Alipay flow, so it runs on its own thread; true
        // asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                XLog.v(orderInfo);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                XLog.v(result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sending to mHandler moves the result map back to the handler's thread before the
                // callback is invoked.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Reads the Alipay SDK version string and shows it in a short toast.
        PayTask payTask = new PayTask(context);
        String version = payTask.getVersion();
        Toast.makeText(context, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the caller's order id saved by pay() and stores it in payOutTradeNo; both branches
     * of the mode check assign the same value.
     */
    String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        format.format(date);

        new Random();

        if (Payment.getMode()) {
            payOutTradeNo = Cporderid;
        } else {
            payOutTradeNo = Cporderid;
        }
        return payOutTradeNo;
    }

    /**
     * Returns a fixed sign-type fragment in key="value" form.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
