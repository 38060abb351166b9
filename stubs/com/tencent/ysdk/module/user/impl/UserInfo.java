// Stand-in for the YSDK user profile (com.tencent.ysdk.module.user.impl.UserInfo).
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Profile fields; setPictureUrl also records the picture's platform.
 */
public class UserInfo {
    public String openId = "";
    public String userId = "";
    public String nickName = "";
    public String gender = "";
    public String pictureUrl = "";
    public String country = "";
    public String province = "";
    public String city = "";
    public ePlatform platform;

    public void setPictureUrl(ePlatform platform, String url) {
        this.platform = platform;
        this.pictureUrl = url;
    }
}
