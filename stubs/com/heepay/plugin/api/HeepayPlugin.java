// Stand-in for the Heepay (WeChat through Heepay) payment plugin (billing service, not available here).
// It opens its pay page for the host activity's result (requestCode 0); the page pays nothing and
// answers resultCode 4128 with respCode "-1" (not paid). Only a test may switch the answer (respCode).
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class HeepayPlugin {
    /** respCode of the answer: "01" paid, "00" processing, "-1" not paid (default). Tests alone change it. */
    static String respCode = "-1";

    /** params: "tokenId,agentId,billId,payType" */
    public static void pay(Activity activity, String params) {
        Intent intent = new Intent(activity, HeepayStandInActivity.class);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, 0);
    }
}
