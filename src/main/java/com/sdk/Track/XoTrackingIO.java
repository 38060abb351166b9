/*
 * Forwards app start, order, payment, registration and login events to the Tracking SDK. The
 * static initTracking must run first. It starts the OAID plugin, Tracking with the key and app ID
 * from PubUtils, the AppLog wrapper and EventHttpUtils, and stores "IsStartApp" as "1". The
 * instance methods then pass each event straight to Tracking.
 */
package com.sdk.Track;

import android.app.Activity;
import android.util.Log;

import com.lorvotra.oaid.YsOaidPlug;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.utils.EventHttpUtils;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;

public class XoTrackingIO {
	private static XoTrackingIO instance = null;

	/**
	 * Returns one shared instance that holds no state.
	 */
	public static XoTrackingIO getInstance(Activity act) {
		if (instance == null) {
			instance = new XoTrackingIO();
		}
		return instance;
	}

	public static void initTracking(Activity mActivity) {
		Log.d("yssdk", "初始化媒体SDK");
		YsOaidPlug.getInstance().startRun(mActivity);
		Tracking.initWithKeyAndChannelId(mActivity.getApplication(), PubUtils.getTracking(mActivity), PubUtils.getAppID(mActivity));
        TouTiaoAppLog.getInstance(mActivity).initTouTiao();
		PhoneUtil.setString(mActivity, "IsStartApp", "1");
		EventHttpUtils.init(mActivity);
	}

	// 提交玩家订单的请求数据
	public void onChargeRequest(String orderId, double currencyAmount, String currencyType, String paymentType) {
		// The double goes through its string form, so 6.0 becomes "6.0" and then 6.0f. The order
		// is always recorded in CNY, whatever currencyType holds.
		float money = Float.parseFloat("" + currencyAmount);
		Tracking.setOrder(orderId, "CNY", money);
	}

	// 玩家充值到账统计
	public void onChargeSuccess(String accountId, String orderId, String amount, String currencyType, String paymentType) {
		// amount is in hundredths, so "600" is reported as 6.0. Non-numeric text
		// throws NumberFormatException.
		float money = Float.parseFloat(amount);
		Tracking.setPayment(orderId, paymentType, currencyType, money / 100);
	}

	// 玩家注册账户统计
	public void onRegister(String accountId) {
		Tracking.setRegisterWithAccountID(accountId);
	}

	// 玩家登录账户统计
	public void onLogin(String accountId) {
		Tracking.setLoginSuccessBusiness(accountId);
	}
}
