package com.sdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
    /** Appended to the link string before hashing: the SDK app key, set at init. */
    public static String SIGN = "";

    public static void setAppKey(String appKey) {
        SIGN = appKey == null ? "" : appKey;
    }

    /** Drops empty values and the sign itself. */
    public static Map<String, String> paraFilter(Map<String, String> params) {
        Map<String, String> result = new HashMap<String, String>();
        if (params == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (PubUtils.isEmpty(entry.getValue()) || "sign".equalsIgnoreCase(entry.getKey())) {
                continue;
            }
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /** Joins the values as "k=v&k=v" (withKey) or "vv", in key order when sort is set. */
    public static String createLinkString(Map<String, String> params, boolean sort, boolean withKey) {
        List<String> keys = new ArrayList<String>(params.keySet());
        if (sort) {
            Collections.sort(keys);
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (withKey) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(key).append("=");
            }
            sb.append(params.get(key));
        }
        return sb.toString();
    }

    public static String getMD5Str(String str) {
        return XiaoaoPlatform.getMD5Str(str);
    }
}
