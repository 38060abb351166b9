// Stand-in for the YSDK WeChat login reply (com.tencent.ysdk.module.user.impl.wx.request.WxLoginResponse).
package com.tencent.ysdk.module.user.impl.wx.request;

/**
 * Login reply fields, all public, with defaults.
 */
public class WxLoginResponse {
    public int ret = -1;
    public String accessToken = "";
    public int expiresIn = 0;
    public String openId = "";
    public String pf = "";
    public String pfKey = "";
    public String nickName = "";
    public String refreshToken = "";
    public String regChannel = "";
    public int userType = 0;
}
