/*
 * Keeps static ad-SDK settings shared process-wide and a synchronized factory that turns an ad
 * type name into a component.
 */
package com.lorvotra.yscsj;

import com.lorvotra.yscsj.control.CSJRewardVideoManager;

public class ADManager {
    public static boolean hasCSJInit = false;
    public static String lastCSJAID = "";
    public static String appID = "";
    public static boolean csj_supportMultiProcess = true;
    public static int[] csj_directDownloadNetworkType;
    /**
     * 创建相应的广告组件
     *
     * @param adtype 广告 组件 名称，用于对应相应 的 广告组件
     * @return 创建新的广告组件
     */
    public static synchronized <T> T create(String adtype) {
        T component = null;
        try {
            // Only "RewardVideoADWM" yields a CSJRewardVideoManager; any other name, listed or
            // not, returns null.
            switch (adtype) {
                case "SplashWM":
                    break;

                case "BannerWM":
                    break;

                case "RewardVideoADWM":
                    // The cast is unchecked, so a mismatched T fails with ClassCastException in
                    // the caller.
                    component = (T) new CSJRewardVideoManager();
                    break;

                case "NativeExpressADWM":
                    break;

                case "UnifiedInterstitialADWM":
                    break;

                case "FullScreenVideoAdWM":
                    break;

                case "HybridADGDT":
                    break;

                case "TTDrawFeedAdWM":
                    break;

                case "ExpressdrawWM":
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // A null adtype makes the switch throw NullPointerException, caught here, so null is
            // returned.
            e.printStackTrace();
        }

        return component;

    }
}
