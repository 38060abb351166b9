/*
 * Keeps a singleton and the latest Activity, but the init, register and pay methods have empty
 * bodies, so calling them does nothing.
 */
package com.sdk.baidu;

import android.app.Activity;

public class BaiduSdk {

    private static BaiduSdk instance = null;
    private static Activity mActivity;

    public static BaiduSdk getInstance(Activity context) {
        mActivity = context;
        if (instance == null) {
            instance = new BaiduSdk();
        }
        return instance;
    }

    public void InitBaiduSdk() {
    }

    public static void onRegister() {
    }

    public static void onPay(double purchaseAmount) {
    }

}
