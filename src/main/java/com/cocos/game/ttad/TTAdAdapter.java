/*
 * Loads and shows rewarded video ads through XoSdk and reports each stage to the game's JavaScript
 * by calling showRewardVideoCb with a JSON string. catchAD preloads an ad and sets isCache when it
 * loads; showRewardVideoAd shows the cached ad, or reports failure and preloads again. The static
 * flags isShowing, isComplete and isCache are shared between the show request and the SDK
 * callbacks. Closing an ad clears isShowing, reports whether the video played to the end, and
 * starts the next preload.
 */
package com.cocos.game.ttad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cocos.game.AppActivity;
import com.cocos.game.utils.BridgeUtil;
import com.cocos.game.utils.OsUtil;
import com.lorvotra.yscsj.callback.RewardSimpleListener;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;

public class TTAdAdapter {

    private static final String TAG = "TTAdAdapter";

    private static AppActivity app;

    private static Context appContext;

    /**
     * Sent as the adId in every callback message.
     */
    private static String appId = "0000000";


    /**
     * Set by onVideoComplete and cleared by a skip or a new show request; onAdClose reads it.
     */
    private static boolean isComplete = false;
    /**
     * Blocks a second show request until the current one closes or fails.
     */
    private static boolean isShowing = false;

    /**
     * True only between a successful load and the next show.
     */
    private static boolean isCache = false;


    public static void init(AppActivity context) {
        Log.e("TTAdAdapter", "initSDK: " + Thread.currentThread().getName());
        app = context;
        appContext = context.getApplicationContext();
        doInit();
    }

    public static void doInit() {


    }


    public static void showRewardVideoAd(String adId) {
        if (isShowing) return;
        isShowing = true;
        isComplete = false;
        // The cache check and the show run on the main thread through the handler.
        OsUtil.mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (isCache) {
                    //广告缓存成功了
                    sendAdBack("2", "1", appId);
                    // Cleared before showing, so a later request fails until onAdLoad sets it
                    // again.
                    isCache = false;
                    XoSdk.showAd();

                } else {
                    //广告缓存不好，需要再次缓存一次
                    isShowing = false;
                    // isShowing is released first so the game can retry once the new preload
                    // finishes.
                    sendAdBack("1", "2", appId);
                    catchAD();

                }
            }
        });
    }

    /**
     * @param action   [1加载 2show 3 error 4关闭]
     * @param code     [1 成功 2 失败]
     * @param adId     广告 id
     */

    private static void sendAdBack(String action, String code, String adId) {

        // Values are inserted without quotes, so code and action appear as JSON numbers, e.g.
        // action "2", code "1" gives {"code":1, "action":2, ...}.
        final String resStr = "{\"code\":" + code + ", \"action\":" + action + ", \"adId\":" + adId + "}";
        Log.d(TAG, "sendAdBack " + resStr);

        BridgeUtil.callJsFun("showRewardVideoCb", resStr);
    }

    /**
     * 缓存激励广告
     */
    public static void catchAD() {

        XoSdk.preRewardVideo(app, new RewardSimpleListener<TTRewardVideoAd, String>() {
            @Override
            public void onAdLoad(TTRewardVideoAd ad) {

                XLog.v("onAdLoad: ");
                // Load success enables the next showRewardVideoAd call and reports action 1 with
                // code 1.
                isCache = true;
                sendAdBack("1", "1", appId);


            }

            @Override
            public void onAdError(String error) {
                XLog.v("onAdError: " + error);
                sendAdBack("1", "2", appId);
                isCache = false;


            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                XLog.v("Callback --> onRewardVerify");


            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }

            @Override
            public void onAdClose() {
                XLog.v("onAdClose: ");
                isShowing = false;
                // Code is 1 only if onVideoComplete fired after the show began; a skip reports 2.
                String code = isComplete ? "1" : "2";
                sendAdBack("4", code, appId);

                // A toast is shown on every close, then catchAD preloads the next ad.
                Toast.makeText(appContext, "广告关闭", Toast.LENGTH_LONG).show();

                //广告消失了再次缓存一下
                catchAD();

            }

            @Override
            public void onVideoComplete() {
                XLog.v("onVideoComplete: ");
                isComplete = true;
            }

            @Override
            public void onSkippedVideo() {
                XLog.v("onSkippedVideo: ");

                isComplete = false;

            }

            @Override
            public void onAdVideoBarClick() {
                XLog.v("onAdVideoBarClick: ");

            }


        }, 1);
    }


}
