// Stand-in for the YSDK string helper (com.tencent.ysdk.libware.util.StringUtil).
package com.tencent.ysdk.libware.util;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
