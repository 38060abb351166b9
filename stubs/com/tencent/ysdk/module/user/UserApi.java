// Stand-in for the YSDK user API (com.tencent.ysdk.module.user.UserApi): the platform the game
// was started from.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserApi {
    private static final UserApi instance = new UserApi();

    private ePlatform startPlatform = ePlatform.QQ;

    public static UserApi getInstance() {
        return instance;
    }

    public ePlatform getStartPlatform() {
        return startPlatform;
    }

    public void setStartPlatform(ePlatform platform) {
        this.startPlatform = platform;
    }
}
