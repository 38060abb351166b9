/*
 * Holds WeChat login state on top of UserLoginRet: the auth code, both tokens with absolute expiry
 * times, and the nickname. applyLoginResponse fills it from a server login response, turning
 * relative lifetimes into epoch seconds. toString prints these fields after the parent's output.
 */
package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.request.WxLoginResponse;

/**
 * 微信登录信息
 */
public class WxLoginRet extends UserLoginRet
{
    /** 微信授权code **/
    public String wxCode = "";
    /** 微信授权access_token **/
    public String accessToken = "";
    /** 微信授权access_token过期时间 **/
    public long accessTokenExpire = 0L;
    /** 微信授权refresh_token **/
    public String refreshToken = "";
    /** 微信授权refresh_token过期时间 **/
    public long refreshTokenExpire = 0L;
    /** 微信昵称 **/
    public String nickName = "";

    public WxLoginRet()
    {
        // The platform value 2 is set here and again in applyLoginResponse, so both new and
        // response-filled objects carry it.
        this.platform = 2;
        Class<Fix> fixClass = Fix.class;
    }

    /**
     * 登录返回
     * 
     * @param res 微信登录应答
     */
    protected void applyLoginResponse(WxLoginResponse res)
    {
        this.ret = res.ret;

        this.flag = 0;

        this.msg = "wx first login succ, get login info!";

        this.platform = 2;

        this.accessToken = res.accessToken;

        // Expiry times are seconds since the epoch. An expiresIn of zero or less falls back to
        // 7200, e.g. now=1000 with expiresIn=0 gives accessTokenExpire=8200.
        long now = System.currentTimeMillis() / 1000;
        int expire = res.expiresIn > 0 ? res.expiresIn : 7200;
        this.accessTokenExpire = now + expire;

        this.open_id = res.openId;

        this.pf = res.pf;
        this.pf_key = res.pfKey;

        this.nickName = res.nickName;

        this.refreshToken = res.refreshToken;
        // The refresh token lifetime is fixed at 30 days (2592000 seconds) from now, whatever the
        // response says.
        this.refreshTokenExpire = now + 30 * 24 * 60 * 60;

        this.setRegChannel(res.regChannel);

        this.setUserType(res.userType);
    }

    @Override
    public String toString()
    {
        String sub = "";
        sub += "wx_code : " + this.wxCode + "\n";
        sub += "access_token : " + this.accessToken + "\n";
        sub += "access_token_expire : " + this.accessTokenExpire + "\n";
        sub += "nick_name :" + this.nickName + "\n";
        sub += "refresh_token :" + this.refreshToken + "\n";
        sub += "refresh_token_expire : " + this.refreshTokenExpire + "\n";
        // The parent's fields come first, then the WeChat fields; wxCode appears but pf and pf_key
        // only as far as super.toString prints them.
        return "WXUserLoginRet : \n" + super.toString() + sub;
    }
}
