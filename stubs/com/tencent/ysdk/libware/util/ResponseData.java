// Stand-in for the YSDK reply type (com.tencent.ysdk.libware.util.ResponseData): a reply's JSON.
package com.tencent.ysdk.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData extends JSONObject {
    public ResponseData(String json) throws JSONException {
        super(json);
    }
}
