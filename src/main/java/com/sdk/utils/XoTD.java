/*
 * Forwards game analytics events (charge request, charge success, register, login) from one shared
 * instance to tracking singletons, each fetched with the Activity most recently passed to
 * getInstance. getInstance must be called before any event method, because the static activity
 * stays null until then.
 */
package com.sdk.utils;

import android.app.Activity;

import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.Track.XoTrackingIO;
import com.sdk.baidu.BaiduSdk;
import com.sdk.monitor.MonitorUtils;

public class XoTD{
	private static XoTD instnce;
	
	private static Activity activity;
	
	public XoTD() {
	
	}
	public static XoTD getInstance(Activity act) {
		// Overwritten on every call, even when the instance already exists, so events use
		// whichever Activity called last.
		activity = act;
		XLog.v("td_AT:"+PubUtils.getTracking(act));
		if (instnce == null) {
			instnce = new XoTD();
		}
		return instnce;
	}
	/**
	 * 充值接口
	 *            订单ID
	 *            道具ID
	 *            App货币金额
	 *            App货币类型
	 *            虚拟币数量
	 *            充值方式
	 */
	
	public void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
		
			// Only the order id, amount, currency type and payment type are passed on; iapId and
			// virtualCurrencyAmount are dropped here.
			XoTrackingIO.getInstance(activity).onChargeRequest(orderId, currencyAmount, currencyType, paymentType);
		
	}
	public void onChargeSuccess(String accountId, String orderId,
			String amount, String currency, String payType) {
			XoTrackingIO.getInstance(activity).onChargeSuccess(accountId, orderId, amount, currency, payType);
	}
	/**
	 * 注册
	 */
	public void onRegister(String accountId) {
		XoTrackingIO.getInstance(activity).onRegister(accountId);
		// Both of these are given the Activity first through getInstance, because their onRegister
		// methods are static and take no arguments.
		MonitorUtils.getInstance(activity);
		MonitorUtils.onRegister();
		TouTiaoAppLog.getInstance(activity).onRegister();// 今日头条
		BaiduSdk.getInstance(activity);
		BaiduSdk.onRegister();
	}
	/**
	 * 登录
	 */
	public void onLogin(String accountId) {
		XoTrackingIO.getInstance(activity).onLogin(accountId);

	}
	
	public void onReceiveDeepLink(String url){
		
	  }

}
