/*
 * Sends the QQ login verification call to /auth/qq_verify_login. buildUrl puts channel, offer id,
 * both tokens, the reg channel, the check flags, loginType and a combined platform string into the
 * query, then appends the common parameters for the login's open_id. Both onResult overloads wrap
 * the outcome in a QQVerifyLoginResult and pass it to the callback when one is set.
 */
package com.tencent.ysdk.module.user.impl.qq.request;

import com.tencent.ysdk.framework.YsdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.BaseResult;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.ResponseData;
import com.tencent.ysdk.libware.util.UrlUtil;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.qq.QQLoginInfo;

/**
 *  
 * 用户登录校验
 * 
 */
public class QQVerifyLoginRequest extends BaseRequest
{
	// 登陆信息
	private QQLoginInfo loginInfo;
	// 回调函数
	private RequestCallback callback;
	// 序列化登录方式
	private int loginType = -1;

	/**
	 * 构造函数
	 * 
	 * @param loginType
	 *            登录类型
	 * @param loginInfo
	 *            登录信息
	 * @param callback
	 *            回调函数
	 */
	public QQVerifyLoginRequest(int loginType, QQLoginInfo loginInfo,
			RequestCallback callback)
	{
		super("/auth/qq_verify_login");

		this.loginInfo = loginInfo;
		this.callback = callback;
		requireToken = true;
		this.loginType = loginType;
		// reference to the hotfix class
		Class<Fix> fixClass = Fix.class;
	}

	@Override
	protected String buildUrl()
	{
		StringBuilder u = new StringBuilder();

		YsdkContext ctx = YsdkContext.getInstance();
		// Every variable value is URL-encoded; isCheckATK and isCheckPTK are always sent as "1".
		// The string starts with "?" because it is appended directly after getBaseUrl().
		u.append("?").append("channel").append("=")
				.append(UrlUtil.encode(ctx.getChannel())).append("&").append("offerid")
				.append("=").append(UrlUtil.encode(ctx.getOfferId())).append("&")
				.append("atk").append("=")
				.append(UrlUtil.encode(this.loginInfo.accessToken)).append("&")
				.append("ptk").append("=")
				.append(UrlUtil.encode(this.loginInfo.payToken)).append("&")
				.append("regChannel").append("=")
				.append(UrlUtil.encode(this.loginInfo.getRegChannel())).append(
						"&").append("isCheckATK").append("=").append("1")
				.append("&").append("isCheckPTK").append("=").append("1").append("&").append("loginType")
				.append("=").append(loginType);


		// 当前登录的平台
		String pfStr = UserApi.getInstance().getStartPlatform().pfStr();
		// 当前用户的平台
		String userPfStr = ePlatform.QQ.platformStr();
		// 生成最终平台
		String finalPlatform = pfStr + "_" + userPfStr;
		// finalPlatform is the start platform's string joined by "_" to QQ's platform string.
		Logger.debug("final platform:" + finalPlatform);
		u.append("&").append("platform").append("=").append(
				UrlUtil.encode(finalPlatform));
		
		String common;
		try
		{
			common = buildParams(ePlatform.QQ,this.loginInfo.open_id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("YSDK_DOCTOR","获取URL通用参数异常");
			// As in QQUserInfoRequest, a failure to build the common parameters yields an empty
			// URL.
			return "";
		}

		// tokens are masked before logging
		Logger.debug(u.toString().replaceAll("(atk|ptk)=[^&]*", "$1=***"));
		return getBaseUrl() + u.append(common).toString();
	}

	@Override
	protected void onResult(int code, ResponseData responseData)
	{
		// Unlike QQUserInfoResult, the result is built without an openId.
		BaseResult ret = new QQVerifyLoginResult();
		ret.onResult(code, responseData);
		if (this.callback != null)
		{
			this.callback.onComplete(ret);
		}

	}

	@Override
	protected void onResult(int code, String error)
	{
		BaseResult ret = new QQVerifyLoginResult();
		ret.onResult(code, error);
		if (this.callback != null)
		{
			this.callback.onComplete(ret);
		}
	}
}
