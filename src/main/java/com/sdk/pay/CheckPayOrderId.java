/*
 * Singleton that posts the order through PubUtils.sendPost and keeps the reply's fields in public
 * strings for the caller to read afterwards. getCheckResult returns true only for status 0, and
 * getGuest reads the guest flag from the last parsed reply.
 */
package com.sdk.pay;

import android.app.Activity;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 下单前向支付服务器校验订单（同步请求，在子线程调用），并取回支付方式与提示语
 */
public class CheckPayOrderId {
    private static final String CHECK_URL = "https://pay.example/PayServer/order/check.do";
    private static CheckPayOrderId instance;

    public String paytype = "";      // xiaoaopay 可支付，openGuest 限制游客，fail 拒绝
    public String payXotype = "";    // ysgweixin 官方微信，hywpay 汇付宝微信
    public String price = "";        // 非空时为限价（分），替换游戏传入的金额
    public String real_tips = "";    // 未实名支付提示
    public String rechage_tips = ""; // 拒绝支付提示
    private String guest = "";

    private CheckPayOrderId() {
    }

    public static synchronized CheckPayOrderId getInstance() {
        if (instance == null) {
            instance = new CheckPayOrderId();
        }
        return instance;
    }

    public boolean getCheckResult(Activity act, String accountid, String productID, String serverid, String extra, String orderID, int price) {
        try {
            StringBuffer sb = new StringBuffer();
            // String.valueOf turns a null argument into the text "null" before encoding. price is
            // an int, and the two ids from PubUtils are appended unencoded.
            sb.append("account=" + URLEncoder.encode(String.valueOf(accountid), "UTF-8"));
            sb.append("&productID=" + URLEncoder.encode(String.valueOf(productID), "UTF-8"));
            sb.append("&serverid=" + URLEncoder.encode(String.valueOf(serverid), "UTF-8"));
            sb.append("&price=" + price);
            sb.append("&extra=" + URLEncoder.encode(String.valueOf(extra), "UTF-8"));
            sb.append("&orderID=" + URLEncoder.encode(String.valueOf(orderID), "UTF-8"));
            sb.append("&gameid=" + PubUtils.getGameID(act));
            sb.append("&channelid=" + PubUtils.getAppID(act));
            XLog.v("checkOrder==" + sb);
            String result = PubUtils.sendPost(CHECK_URL, sb.toString());
            XLog.v("checkOrder result==" + result);
            // An empty reply leaves every field from the previous check unchanged.
            if (PubUtils.isEmpty(result)) {
                return false;
            }
            JSONObject json = new JSONObject(result);
            paytype = json.optString("paytype", "");
            payXotype = json.optString("payXotype", "");
            this.price = json.optString("price", "");
            real_tips = json.optString("real_tips", "");
            rechage_tips = json.optString("rechage_tips", "");
            guest = json.optString("guest", "");
            // A missing status defaults to -1, so only an explicit 0 passes. The fields are
            // updated even when status is non-zero.
            return json.optInt("status", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Only price is reset on error. The other fields keep their earlier values.
            this.price = "";
            return false;
        }
    }

    /**
     * 当前账号是否为游客（由校验结果给出）
     */
    public boolean getGuest(Activity act) {
        // Accepts "1" or "true". Anything else, including an empty value, is not a guest.
        return "1".equals(guest) || "true".equals(guest);
    }
}
