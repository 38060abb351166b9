package com.sdk.ysdk;

/**
 * 当前登录的 openid
 */
public class YsdkConfig {
    private static String openid = "";

    public static String getOpenid() {
        return openid;
    }
}
