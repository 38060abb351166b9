/*
 * getOpenid always returns an empty string, never null.
 */
package com.sdk.ysdk;

/**
 * 应用宝登录的 openid：本包没有应用宝登录，所以为空
 */
public class YsdkConfig {

    public static String getOpenid() {
        return "";
    }
}
