/*
 * Serves two roles. On launch it rebuilds a PayReq from the Intent extras and sends it to WeChat.
 * When WeChat replies, handleIntent routes the reply to onResp. Either path ends in
 * finishWithResult. The api created in onCreate is reused by onNewIntent.
 */
package com.cocos.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：由 PayWXInit 以 requestCode 4144 启动，带着订单调起微信；
 * 微信的支付结果回到本页（singleTop），以 errCode / errStr 返回给启动它的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PubUtils.getWxAppID(this));
        // When the Intent is not a WeChat reply (handleIntent returns false), its extras are taken
        // as the PayReq bundle and sent.
        if (!api.handleIntent(getIntent(), this)) {
            PayReq req = new PayReq();
            req.fromBundle(getIntent().getExtras());
            api.registerApp(req.appId);
            if (!api.sendReq(req)) {
                finishWithResult(BaseResp.ErrCode.ERR_UNSUPPORT, "未安装微信或版本过低");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        XLog.v("WXPay onResp=" + resp.errCode + "," + resp.errStr);
        // Only pay responses close the page. Other response types are logged and ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            finishWithResult(resp.errCode, resp.errStr);
        }
    }

    private void finishWithResult(int errCode, String errStr) {
        Intent data = new Intent();
        data.putExtra("errCode", errCode);
        data.putExtra("errStr", errStr);
        // RESULT_OK is set even on failure, so the caller must read errCode to learn the outcome.
        setResult(RESULT_OK, data);
        finish();
    }
}
