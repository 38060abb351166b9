/*
 * Connects the game activity to the XoSdk platform SDK for init, login, payment, role reports and
 * lifecycle events. init stores the activity and application context and registers the init and
 * account-switch listeners; results go back to the activity as JSON strings. The login view only
 * opens once both the SDK's init success callback and a game login request have happened, in
 * either order, because each side sets its own flag and then calls doLogin. init must run first,
 * since every other method uses app, appContext or xoSdk.
 */
package com.cocos.game;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.ttad.TTAdAdapter;
import com.sdk.Bean.UserBean;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.pay.XoCallBack;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;
import com.sdk.view.YsdkSwitchListener;
import com.tencent.mm.opensdk.utils.Log;

/**
 * sdk连接
 */
public class YuWanAdapter {

    private static final String TAG = "YuWanAdapter";
    private static Context appContext;
    /**
     * Set only by init; used for UI-thread posting, SDK lookups and sending results back to the
     * game.
     */
    private static AppActivity app;
    /**
     * Cached by initSdk; onActivityResult and onNewIntent use it directly, so calling them before
     * init throws a NullPointerException.
     */
    private static XoSdk xoSdk;
    /**
     * Set by the SDK init success callback; doLogin needs it together with isLogin.
     */
    private static boolean isInit = false;
    /**
     * Set by login(); neither flag is ever reset here, so a later doLogin call opens the login
     * view again.
     */
    private static boolean isLogin = false;

    public static void init(AppActivity context) {
        Log.e(TAG, "initSDK: " + Thread.currentThread().getName());
        app = context;
        appContext = context.getApplicationContext();
        initSdk();
    }

    /**
     * 初始化sdk
     */
    public static void initSdk() {
        xoSdk = XoSdk.getInstance(app);
        xoSdk.setInitListener(new XoInitCallBack() {
            @Override
            public void success() {
                XLog.v("初始化完成。。。可在此处调用SDK其他功能");
                isInit = true;
                // Init success calls doLogin, so a login requested before init finished still
                // shows the login view now; if no login was requested yet, doLogin does nothing.
                xoSdk.doInitEvent();

                doLogin();
            }

            @Override
            public void fail(String msg) {
                XLog.v("初始化失败。。。" + msg);

            }
        });
        xoSdk.setYsdkSwitchListener(new YsdkSwitchListener() {
            @Override
            public void switchUser(boolean isExit) {
                //切换账号的回调
                if (isExit) {
                    XLog.v("切换账号了。。。");

                    // Serializing a plain string gives a quoted JSON string, so the activity
                    // receives "logout" with its quotes; loginFail builds its message the same
                    // way.
                    String logoutMsg = JSON.toJSONString("logout");
                    app.logout(logoutMsg);

                }


            }
        });

    }

    public static void login() {
        // The flag is set and doLogin runs on the UI thread, so the login view opens there even
        // when the game calls from another thread.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLogin = true;
                doLogin();
            }
        });


    }

    public static void doLogin() {
        // If init has not finished, this call does nothing and the init success callback calls
        // doLogin again later.
        if (isInit && isLogin) {
            XoSdk.getInstance(app).showLoginView(new XoLoginCallBack() {

                @Override
                public void loginSuccess(UserBean userBean) {
                    XLog.v("loginSuccess=" + userBean.getUserId() + ",," + "=" + userBean.getUserName());
                    Log.i("qx", "loginSuccess=" + userBean.getUserId() + ",," + "=" + userBean.getUserName());
                    XLog.v("loginSuccess=" + userBean.getUserId() + ",," + "=" + userBean.getUserName());
                    Log.i("qx", "loginSuccess=" + userBean.getUserId() + ",," + "=" + userBean.getUserName());

                    // The user id, token, game id and app key are concatenated and hashed; the MD5
                    // is only logged and is not part of what the game receives.
                    String checkKey = userBean.getUserId() + userBean.getToken() + PubUtils.getGameID(appContext) + PubUtils.getAppKey(appContext);
                    String md5Key = PubUtils.MD5(checkKey);
                    XLog.v("loginSuccess=" + "MD5:" + md5Key);
                    Log.i("qx", "loginSuccess=" + "MD5:" + md5Key);
                    // The whole UserBean is serialized to JSON for the activity.
                    String succMsg = JSON.toJSONString(userBean);
                    app.loginSuccess(succMsg);

                }

                @Override
                public void loginFail(String msg) {
                    XLog.v("loginFail=" + msg);
                    Log.i("qx", "loginFail=" + msg);
                    String failMsg = JSON.toJSONString(msg);
                    app.loginFail(failMsg);

                }
            });
        }

    }

    public static void pay(String payMsg) {
        // Expects a JSON object with price, productName, orderID, productId and roleName; a
        // missing key gives null from getString.
        final JSONObject payObj = JSON.parseObject(payMsg);
        String price = payObj.getString("price");
        String productName = payObj.getString("productName");
        String orderID = payObj.getString("orderID");
        String productId = payObj.getString("productId");
        String roleName = payObj.getString("roleName");
        XLog.v("支付 price==" + price);
        XLog.v("支付 productName==" + productName);
        XLog.v("支付 orderID==" + orderID);
        XLog.v("支付 productId==" + productId);
        XLog.v("支付 roleName==" + roleName);
        // The price string is converted with PubUtils.parseInt before the request, and an empty
        // string is passed as the second argument.
        XoSdk.getInstance(app).reuqrstPaytype(app, "", PubUtils.parseInt(price), productName, orderID, productId, roleName, new XoCallBack() {

            @Override
            public void payResult(int payNumber, int RESULT, String memo, String orderId, String payType, String extra) {
                XLog.v("支付结果==" + payNumber + "-" + RESULT + "--" + memo + "--" + orderId + "---" + payType + "-" + productId + "---" + extra);
                // RESULT 0 means success, 1 cancel, anything else failure; each outcome is only
                // logged and nothing is sent back to the game.
                if (RESULT == 0) {
                    XLog.v("支付成功");

                } else if (RESULT == 1) {
                    XLog.v("支付取消");

                } else {

                    XLog.v("支付失败");

                }
            }
        });
    }

    public static void createRoleReport(String roleMsg) {
        final JSONObject roleObj = JSON.parseObject(roleMsg);
        String roleName = roleObj.getString("roleName");
        String userId = roleObj.getString("userId");
        String serverId = roleObj.getString("serverId");
        String serverName = roleObj.getString("serverName");
        // After the role is reported, a rewarded ad is preloaded so it can be shown later.
        XoSdk.getInstance(app).setAccount(userId, roleName, serverId, serverName);
        XLog.v("创角事件");
        TTAdAdapter.catchAD();
    }

    public static void loginReport(String roleMsg) {
        final JSONObject roleObj = JSON.parseObject(roleMsg);
        String roleName = roleObj.getString("roleName");
        String userId = roleObj.getString("userId");
        String serverId = roleObj.getString("serverId");
        String serverName = roleObj.getString("serverName");
        String level = roleObj.getString("level");
        // The SDK takes level first and userId last, unlike the field order parsed above.
        XoSdk.getInstance(app).onLogin(level, roleName, serverId, serverName, userId);
        XLog.v("登录事件");

        TTAdAdapter.catchAD();

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        xoSdk.onActivityResult(requestCode, resultCode, data);

    }


    public static void onPause(AppActivity context) {
        // The lifecycle forwarders call static XoSdk methods and need no instance.
        XoSdk.onPause(context);

    }

    public static void onResume(AppActivity context) {
        XoSdk.onResume(context);

    }


    public static void onNewIntent(Intent intent) {
        xoSdk.onNewIntent(intent);


    }

    public static void onRestart(AppActivity context) {
        XoSdk.onRestart(context);

    }


    public static void onDestroy(AppActivity context) {
        XoSdk.onDestroy(context);

    }

    public static void onStop(AppActivity context) {
        XoSdk.onStop(context);

    }


}
