/*
 * Callback set for a reward video. T is the loaded ad and E is the error payload. The remaining
 * methods relay playback and reward events.
 */
package com.lorvotra.yscsj.callback;

import android.os.Bundle;

/**
 * 激励视频回调
 *
 * @param <T> 加载成功的广告
 * @param <E> 错误信息
 */
public interface RewardSimpleListener<T, E> {

    void onAdLoad(T ad);

    void onAdError(E error);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onAdVideoBarClick();
}
