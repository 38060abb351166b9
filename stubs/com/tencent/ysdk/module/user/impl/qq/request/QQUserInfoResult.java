// Stand-in for the YSDK QQ profile result (com.tencent.ysdk.module.user.impl.qq.request.QQUserInfoResult):
// the profile read from the reply, for the open id it was asked for.
package com.tencent.ysdk.module.user.impl.qq.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseResult;
import com.tencent.ysdk.libware.util.ResponseData;
import com.tencent.ysdk.module.user.impl.UserInfo;

public class QQUserInfoResult extends BaseResult {
    public final UserInfo userInfo = new UserInfo();

    public QQUserInfoResult(String openId) {
        userInfo.openId = openId;
    }

    @Override
    protected void parseResponse(ResponseData data) {
        userInfo.nickName = data.optString("nickName", "");
        userInfo.gender = data.optString("gender", "");
        userInfo.setPictureUrl(ePlatform.QQ, data.optString("picture", ""));
        userInfo.country = data.optString("country", "");
        userInfo.province = data.optString("province", "");
        userInfo.city = data.optString("city", "");
    }
}
