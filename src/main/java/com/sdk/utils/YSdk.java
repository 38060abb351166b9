/*
 * Keeps the current Activity, account, role and age in static fields and drives the real-name
 * check. showRealName opens a non-cancelable dialog on the UI thread, and the pause and resume
 * hooks stop or start a repeating timer for underage accounts. setLetener should run before
 * showRealName or onResume so that the dialog and timer get a callback. setAccountid and setAge
 * must run before onResume for the timer to start.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameDialog;
import com.tencent.mm.opensdk.utils.Log;

/*
 * 测试模式调用：YSdk.getInstance(activity).set_Debug(true); 
 * 正式模式不需要调用这个接口
 */
public class YSdk {
	private static Activity mActivity;
	public static YSdk instance;
	public static TimerUtil timerUtil;
	private static String accountid,roleid,age;
	/**
	 * Timer delay and period in milliseconds, 60 000 (one minute).
	 */
	public static int refresh=60*1000;
	
	 private RealNameCallback rnCallback;
	public static YSdk getInstance(Activity activity) {
		mActivity = activity;
		if (instance == null) {
			instance = new YSdk();
			// Created only with the first instance; later getInstance calls replace the Activity
			// but keep this timer.
			timerUtil=TimerUtil.getInstance(activity);
		}
		return instance;

	}

    /* 调用实名认证方法*/
	public void showRealName(final String isOpenRealName,final String payrealname,final String logintype) {
		Log.i("qx", "YSDKisOpenRealName==" + isOpenRealName+"payrealname"+payrealname);
		try {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Reads the callback through the static instance when the Runnable runs, so a
					// setLetener call made before then still reaches this dialog.
					RealNameDialog rDialog=new RealNameDialog(mActivity, isOpenRealName, payrealname, logintype, instance.rnCallback);
					rDialog.setCancelable(false);
					rDialog.show();
				}
			});
			
			
		} catch (Exception e) {

		}
	}

	// 用于回调跳转情况
	public void setLetener(RealNameCallback rcallBack) {
		this.rnCallback=rcallBack;
	}
	
	
	
	/*==========================生命周期回调，用于实名认证计时，可不实现 =================================*/
	public void onPause(Activity activity) {
		XLog.v("onPause");
		// With no account id set, the timer is not cleared.
		if(!YPubUtils.isEmpty(getAccountid())){
			if(null!=timerUtil){
				timerUtil.clearTimer();
			}
		}
	}
	public void onResume(Activity activity) {
		XLog.v("onResume："+rnCallback+",,,accountid:"+getAccountid()+",,age:"+getAge());
		
		// Starts only when an account id is set and the parsed age is 1 to 17; for example, age
		// "17" starts the timer, while "18" or "0" does not.
		if(!YPubUtils.isEmpty(getAccountid())&&(YPubUtils.parseInt(getAge())>0&&YPubUtils.parseInt(getAge())<18)){
			if (null != timerUtil) {
	        timerUtil.setTimer(refresh, refresh, rnCallback);
			}
		}
	}
	public void onNewIntent(Intent intent) {
		XLog.v("onNewIntent");
	}
	public static void onStop(Activity activity) {
		
		XLog.v("onStop");
	}
	public static void onDestroy(Activity activity) {
		XLog.v("onDestroy");
	}
	public static void onRestart(Activity activity) {
		XLog.v("onRestart");
	}
	/**
	 * 此方法用于测试模式调用
	 * 
	 * @param isShowLog
	 *            true为SDK打开了日志
	 */
	public void set_Debug(boolean isShowLog){
		XLog.setDebug(isShowLog);
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				XLog.v("提醒：当前SDK处于DeBug模式。");
			}
		});
		
	}
	public static String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		// These setters write static fields, so the values are shared by every caller and read by
		// the static getters.
		this.accountid = accountid;
	}
	public static String getRoleid() {
		return roleid;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
}
