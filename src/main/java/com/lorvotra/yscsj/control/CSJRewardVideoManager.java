/*
 * Loads one reward video through TTAdSdk, caches it with an Activity and plays it on demand.
 * preRewardVideo and preAndShowRewardAd both go through loadAd, which wires the ad's interaction
 * events to the caller's RewardSimpleListener. showAd plays the cached ad once and then drops it.
 * Each load replaces the cached ad and Activity, and release clears both.
 */
package com.lorvotra.yscsj.control;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorvotra.yscsj.callback.RewardSimpleListener;
import com.lorvotra.yscsj.utils.ILog;

/**
 * 穿山甲激励视频：加载（缓存一条）、展示、释放
 */
public class CSJRewardVideoManager {

    /**
     * Activity the ad is shown on. It is set at each load and cleared by release.
     */
    private Activity mActivity;
    /**
     * The single cached ad. It is null until a load succeeds, and null again after showAd or
     * release.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * 预加载激励视频
     */
    public void preRewardVideo(Activity context, String codeId, RewardSimpleListener<TTRewardVideoAd, String> listener, int orientation) {
        loadAd(context, codeId, orientation, listener, false);
    }

    /**
     * 加载完成后直接展示
     */
    public void preAndShowRewardAd(Activity context, String codeId, int orientation, RewardSimpleListener<TTRewardVideoAd, String> listener) {
        loadAd(context, codeId, orientation, listener, true);
    }

    private void loadAd(Activity context, String codeId, int orientation, final RewardSimpleListener<TTRewardVideoAd, String> listener, final boolean showWhenLoaded) {
        // Set before the request goes out, so if showAd runs before this load finishes, an older
        // cached ad plays on this newer Activity.
        mActivity = context;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(orientation)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Load errors reach the listener as one string. For example, code 5 with message "timeout"
        // becomes "5 timeout".
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ILog.d("reward video load error " + code + " " + message);
                listener.onAdError(code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ILog.d("reward video loaded");
                // The listener is attached before the ad is cached or shown, so no playback event
                // is missed. onAdShow and onVideoError are only logged, not forwarded.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        ILog.d("reward video show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        ILog.d("reward video play error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // The SDK's errorCode and errorMsg are dropped. The listener gets only the
                        // verify flag, the amount and the name.
                        listener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        listener.onRewardArrived(isRewardValid, rewardType, extraInfo);
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }
                });
                // Caching before onAdLoad lets the listener call showAd from inside onAdLoad.
                mttRewardVideoAd = ad;
                listener.onAdLoad(ad);
                // With showWhenLoaded, the ad plays right after onAdLoad. If the listener already
                // called showAd, the cache is null and this call only logs.
                if (showWhenLoaded) {
                    showAd();
                }
            }
        });
    }

    /**
     * 展示已缓存的激励视频，一条广告只展示一次
     */
    public void showAd() {
        if (mttRewardVideoAd == null || mActivity == null) {
            ILog.d("reward video not loaded");
            return;
        }
        mttRewardVideoAd.showRewardVideoAd(mActivity);
        // Clearing the cache makes a second showAd log and return instead of replaying the same
        // ad.
        mttRewardVideoAd = null;
    }

    /**
     * A load still in flight can fill the cache again after this.
     */
    public void release() {
        mttRewardVideoAd = null;
        mActivity = null;
    }
}
