// Stand-in for the YSDK QQ login check result (com.tencent.ysdk.module.user.impl.qq.request.QQVerifyLoginResult).
package com.tencent.ysdk.module.user.impl.qq.request;

import com.tencent.ysdk.framework.request.BaseResult;

public class QQVerifyLoginResult extends BaseResult {
}
