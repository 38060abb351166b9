/*
 * Handles the WeChat Open SDK callback after a login request and turns the authorization code into
 * a user's openid. onCreate hands the intent to the SDK, which calls onResp; a successful SendAuth
 * response starts a background POST to the access_token endpoint, and getUserInfo then POSTs the
 * token and openid to the userinfo endpoint on a second thread. Outcomes go to
 * RedpocketSdk.join_Succ or join_Fail.
 */
package com.cocos.game.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.redpocket.RedpocketSdk;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private static IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated on each launch; handleIntent dispatches to onReq or onResp on this object.
        api = WXAPIFactory.createWXAPI(this, PubUtils.getWxAppID(this));
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types do nothing and leave the activity open.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) resp;
            if(newResp.errCode==BaseResp.ErrCode.ERR_OK){
                //获取到code
                String code = newResp.code;
                //获取接口调用凭证
                final StringBuffer sb = new StringBuffer();
                sb.append("appid=" + PubUtils.getWxAppID(this));
                sb.append("&secret=" + PubUtils.getWxSecret(this));
                sb.append("&code=" + code);
                sb.append("&grant_type=authorization_code");
                // Android throws NetworkOnMainThreadException for network I/O on the main thread,
                // so the POST runs here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String postResult = PubUtils.sendPost("https://api.weixin.qq.com/sns/oauth2/access_token", sb.toString());
                        XLog.v("WXtoken_postResult received");
                        if(postResult==null||postResult.isEmpty()){
                            RedpocketSdk.join_Fail("发送 POST 请求出现异常！");
                            finish();
                        }else{
                            getUserInfo(postResult);
                        }
                    }
                }).start();
            }else{
                RedpocketSdk.join_Fail("微信登录授权失败！");
                finish();
            }
        }
    }

    /**
     * Runs on the token thread; a reply lacking access_token or openid makes getString throw,
     * reported as failure.
     */
    private void getUserInfo(String tokenReply){
        try {
            JSONObject pJson = new JSONObject(tokenReply);
            String access_token = pJson.getString("access_token");
            String OPENID=pJson.getString("openid");
            //获取用户信息
            final StringBuffer sb = new StringBuffer();
            sb.append("access_token=" + access_token);
            sb.append("&openid=" + OPENID);
            // Not awaited: finish below closes the activity while this request is still in flight.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String postResult = PubUtils.sendPost("https://api.weixin.qq.com/sns/userinfo", sb.toString());
                    if(postResult==null||postResult.isEmpty()){
                        RedpocketSdk.join_Fail("发送 POST 请求出现异常！");
                        finish();
                    }else{
                        XLog.v("WXuser_postResult===" + postResult);
                        String openId="";
                        try {
                            JSONObject pJson = new JSONObject(postResult);
                            openId = pJson.getString("openid");
                            // Read only so that a reply missing nickname or headimgurl throws and
                            // counts as failure; only openId is passed on.
                            pJson.getString("nickname");
                            pJson.getString("headimgurl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RedpocketSdk.join_Fail("微信登录授权失败！");
                            return;
                        }
                        // The application context stays valid after this activity has finished.
                        RedpocketSdk.join_Succ(openId,getApplication());
                    }
                }
            }).start();
        } catch (Exception e) {
            RedpocketSdk.join_Fail("微信登录授权失败！");
        }
        finish();
    }
}
