// Stand-in for the YSDK QQ login info (com.tencent.ysdk.module.user.impl.qq.QQLoginInfo).
package com.tencent.ysdk.module.user.impl.qq;

/**
 * Login tokens with expiry times, and a registration channel.
 */
public class QQLoginInfo {
    public String open_id = "";
    public String accessToken = "";
    public long accessTokenExpire = 0L;
    public String payToken = "";
    public long payTokenExpire = 0L;
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp = 0L;

    private String regChannel = "";

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel;
    }

    public String getRegChannel() {
        return regChannel;
    }
}
