// Stand-in for the Heepay plugin's pay page: checks the order it was opened with and answers the
// caller at once with resultCode 4128 and respCode/respMessage (not paid unless a test set it).
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class HeepayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra("params");
        String[] parts = params == null ? new String[0] : params.split(",");
        Intent data = new Intent();
        if (parts.length != 4 || TextUtils.isEmpty(parts[0])) {
            data.putExtra("respCode", "-1");
            data.putExtra("respMessage", "参数错误");
        } else {
            data.putExtra("respCode", HeepayPlugin.respCode);
            data.putExtra("respMessage", "未支付");
        }
        setResult(4128, data);
        finish();
    }
}
