/*
 * Base for payment channels. It keeps the launching Activity for subclasses, logs the call
 * arguments in pay, and offers an empty onActivityResult to override. The Payment argument is
 * accepted but not stored.
 */
package com.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.sdk.utils.XLog;

/**
 * 支付渠道基类（支付宝、微信）
 */
public class APay {
    protected Activity context;

    public APay(Activity context, Payment payment) {
        this.context = context;
    }

    public void pay(int payNumber, float rmb, String codeType, String xoType, String appid, String cpOrderid, PayCallback payCallback) {
        XLog.v(getClass().getSimpleName() + " pay:" + payNumber + "," + rmb + "," + codeType + "," + xoType + "," + appid + "," + cpOrderid);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
