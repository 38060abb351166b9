// Stand-in for the YSDK request base (com.tencent.ysdk.framework.request.BaseRequest): the URL
// parts every request shares. Sending is not part of this stand-in.
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.util.ResponseData;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.libware.util.UrlUtil;

public abstract class BaseRequest {
    private static final String SERVER = "https://ysdk.example";
    private static final String VERSION = "1.0";

    private final String path;
    protected boolean requireToken = false;

    public BaseRequest(String path) {
        this.path = path;
    }

    public String getBaseUrl() {
        return SERVER + path;
    }

    /** The parameters every request carries, each as "&name=value". */
    public String buildParams(ePlatform platform, String openId) throws Exception {
        if (StringUtil.isEmpty(openId)) {
            throw new IllegalArgumentException("no openid");
        }
        return "&openid=" + UrlUtil.encode(openId)
                + "&account_type=" + platform.platformStr()
                + "&version=" + VERSION
                + "&timestamp=" + (System.currentTimeMillis() / 1000);
    }

    protected abstract String buildUrl();

    protected abstract void onResult(int code, ResponseData data);

    protected abstract void onResult(int code, String error);
}
