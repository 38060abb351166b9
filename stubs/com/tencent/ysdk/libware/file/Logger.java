// Stand-in for the YSDK logger (com.tencent.ysdk.libware.file.Logger): writes to android.util.Log.
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class Logger {
    private static final String TAG = "YSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
