// Stand-in for the YSDK request result (com.tencent.ysdk.framework.request.BaseResult): keeps
// the result code, the server's "ret"/"msg" and the reply.
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.util.ResponseData;

public class BaseResult {
    public int code;
    public int ret = -1;
    public String msg = "";
    public ResponseData data;

    public void onResult(int code, ResponseData data) {
        this.code = code;
        this.data = data;
        if (data != null) {
            this.ret = data.optInt("ret", -1);
            this.msg = data.optString("msg", "");
            parseResponse(data);
        }
    }

    public void onResult(int code, String error) {
        this.code = code;
        this.ret = -1;
        this.msg = error;
    }

    /** Reads the request's own fields from a reply. */
    protected void parseResponse(ResponseData data) {
    }
}
