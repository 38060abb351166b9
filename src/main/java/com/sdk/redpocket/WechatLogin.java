package com.sdk.redpocket;

import android.app.Activity;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Asks WeChat to sign the player in. WeChat answers at wxapi.WXEntryActivity, which fetches the
 * openid and joins the activity through RedpocketSdk.join_Succ / join_Fail.
 */
public class WechatLogin {

    public static void loginSDK(Activity activity) {
        String appId = PubUtils.getWxAppID(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "redpocket_join";
        if (!api.sendReq(req)) {
            // WeChat is missing or too old: nothing will answer, so the join fails here.
            XLog.v("WechatLogin sendReq failed");
            RedpocketSdk.join_Fail("请先安装微信！");
        }
    }
}
