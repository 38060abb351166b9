/*
 * Initialises the TTAdSdk ad SDK and switches debug logging. initCsj posts its work to the main
 * looper. It skips the SDK call when ADManager records a successful init for the same appId.
 * Otherwise it stores the appId in ADManager and passes the SDK's outcome on to the listener.
 */
package com.lorvotra.yscsj;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lorvotra.yscsj.utils.ILog;

/**
 * 穿山甲初始化
 */
public class ADCsjConfig {

    public interface InitListener {
        void success();

        void fail(String msg);
    }

    /**
     * 在主线程初始化穿山甲，同一个 appId 只初始化一次；回调也在主线程
     */
    public static void initCsj(final Activity ctx, final String appId, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // hasCSJInit and lastCSJAID are set only on success, so a failed init or a
                // different appId runs init again.
                if (ADManager.hasCSJInit && appId.equals(ADManager.lastCSJAID)) {
                    listener.success();
                    return;
                }
                // appID is set before init finishes, so it holds the requested id even if init
                // fails.
                ADManager.appID = appId;
                TTAdConfig config = new TTAdConfig.Builder().appId(appId).build();
                TTAdSdk.init(ctx.getApplicationContext(), config, new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        ILog.d("csj init " + appId);
                        ADManager.hasCSJInit = true;
                        ADManager.lastCSJAID = appId;
                        listener.success();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ILog.d("csj init fail " + code + " " + msg);
                        listener.fail(msg);
                    }
                });
            }
        });
    }

    /**
     * Sets ILog.isDebug, which gates every ILog.d call.
     */
    public static void openDebug(boolean debug) {
        ILog.isDebug = debug;
    }
}
