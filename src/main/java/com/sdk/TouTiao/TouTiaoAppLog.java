/*
 * Wraps the AppLog analytics SDK for game events. getInstance keeps the Activity in a static field
 * that every method reads. initTouTiao builds an InitConfig from the app IDs that PubUtils reads
 * and starts AppLog. onRegister and onPurchase forward events through GameReportHelper. Each entry
 * point first checks that getTTiaoAppID is positive, so with no such ID nothing is set up or
 * reported.
 */
package com.sdk.TouTiao;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.sdk.utils.PubUtils;

public class TouTiaoAppLog {

	private static TouTiaoAppLog instance = null;
	/**
	 * Replaced on every getInstance call, so all methods use the Activity passed most recently.
	 */
	private static Activity mActivity;

	/**
	 * Returns one shared instance; call this before the other methods, since they read mActivity.
	 */
	public static TouTiaoAppLog getInstance(Activity context) {
		mActivity = context;
		if (instance == null) {
			instance = new TouTiaoAppLog();
		}
		return instance;
	}

	public void initTouTiao() {
		Log.d("yssdk", "toutiao initTouTiao");
		try {
			if (PubUtils.getTTiaoAppID(mActivity) > 0) {
				try {
					// Both IDs become strings by concatenation with "", so an ID of 123 is passed
					// as "123".
					InitConfig config = new InitConfig("" + PubUtils.getTTiaoAppID(mActivity), "" + PubUtils.getAppID(mActivity));
					config.setUriConfig(0);
					config.setImeiEnable(false);
					config.setAutoTrackEnabled(true);
					config.setLogEnable(true);
					config.setEnablePlay(true);
					config.setLogger(new ILogger() {
						@Override
						public void log(String msg, Throwable throwable) {
							Log.d("Jrtt_log", msg, throwable);
						}
					});
					config.setMacEnable(false);
					config.setAndroidIdEnabled(true);
					//开启gzip和格式加密
					AppLog.setEncryptAndCompress(true);
					AppLog.init(mActivity, config);
				}catch (Exception e){
					Log.d("yssdk" , "处理莫名其妙的闪退");
				}

				Log.d("yssdk" , "toutiao is tt app");
			} else {
				Log.d("yssdk" , "toutiao is man app");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void onRegister() {
		Log.d("yssdk" , "toutiao onRegister");
		if (PubUtils.getTTiaoAppID(mActivity) > 0) {
			//上传注册成功
			GameReportHelper.onEventRegister("mobile",true);
		}
	}

	public void onPurchase(String contentType, String contentName,String contentId,String toPayType ,int money) {
		Log.d("yssdk" , "toutiao onPurchase");
		if (PubUtils.getTTiaoAppID(mActivity) > 0) {
			//  支付渠道为"1"时记为支付宝,其余都是微信
			GameReportHelper.onEventPurchase(contentType, contentName, contentId, 1, toPayType.equals("1")?"支付宝":"微信", "CNY", true, money);
		}
	}

}
