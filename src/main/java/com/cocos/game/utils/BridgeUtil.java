/*
 * Builds a script call as text and evaluates it through the Cocos JS bridge on the game thread, so
 * callers may be on any thread.
 */
package com.cocos.game.utils;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

/**
 * java 调用游戏脚本
 */
public class BridgeUtil {

    private static final String TAG = "BridgeUtil";

    /**
     * 在游戏线程执行脚本 funcName(arg)，arg 为脚本表达式（json），可以为 null
     */
    public static void callJsFun(String funcName, String arg) {
        // Example: callJsFun("logout", "{\"a\":1}") gives logout({"a":1}). A null arg gives
        // logout().
        final String js = funcName + "(" + (arg == null ? "" : arg) + ")";
        Log.d(TAG, "callJsFun " + js);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
