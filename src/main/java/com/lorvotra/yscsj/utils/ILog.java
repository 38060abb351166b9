/*
 * Debug logger for the ad module under one tag. Messages are dropped unless isDebug is true.
 */
package com.lorvotra.yscsj.utils;

import android.util.Log;

/**
 * 广告模块日志，ADCsjConfig.openDebug(true) 后输出
 */
public class ILog {

    private static final String TAG = "yscsj";

    public static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
