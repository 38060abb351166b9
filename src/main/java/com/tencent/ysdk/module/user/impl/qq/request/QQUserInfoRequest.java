/*
 * Requests a QQ user's profile from /relation/qq_userinfo. buildUrl appends the URL-encoded
 * openKey and the common parameters built for QQ and the openId, and both onResult overloads wrap
 * the response or error in a QQUserInfoResult tied to openId, passing it to the callback when one
 * is set.
 */
package com.tencent.ysdk.module.user.impl.qq.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.BaseResult;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.ResponseData;
import com.tencent.ysdk.libware.util.UrlUtil;

public class QQUserInfoRequest extends BaseRequest
{
	private String openId;

	private String openKey;

	private RequestCallback callback;

	public QQUserInfoRequest(String openId, String openKey,
			RequestCallback callback)
	{
		super("/relation/qq_userinfo");
		this.openId = openId;
		this.openKey = openKey;
		this.callback = callback;
		// reference to the hotfix class
		Class<Fix> fixClass = Fix.class;
	}

	@Override
	protected String buildUrl()
	{
		String common;

		try
		{
			common = buildParams(ePlatform.QQ,this.openId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("YSDK_DOCTOR","获取URL通用参数异常");
			// When the common parameters fail to build, an empty URL is returned instead of a
			// partial one.
			return "";
		}

		return getBaseUrl() + "?openkey=" + UrlUtil.encode(this.openKey) + common;
	}

	@Override
	protected void onResult(int code, ResponseData responseData)
	{
		BaseResult ret = new QQUserInfoResult(this.openId);
		ret.onResult(code, responseData);
		if (this.callback != null)
		{
			this.callback.onComplete(ret);
		}

	}

	@Override
	protected void onResult(int code, String error)
	{
		BaseResult ret = new QQUserInfoResult(this.openId);
		ret.onResult(code, error);
		if (this.callback != null)
		{
			this.callback.onComplete(ret);
		}
	}
}
