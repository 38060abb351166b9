/*
 * Acts as the SDK entry point: a lazily created singleton that keeps the current activity, account
 * id, role id and age in static fields and shows the real-name dialog on the UI thread. Host
 * lifecycle calls drive a shared TimerUtil: onResume starts it for an account holder aged 1 to 17,
 * and onPause clears it. setLetener should run before showRealName or onResume, since both pass
 * rnCallback on.
 */
package com.sdk.Client;

import android.app.Activity;
import android.content.Intent;

import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameDialog;
import com.sdk.utils.TimerUtil;
import com.sdk.utils.XLog;
import com.sdk.utils.YPubUtils;
import com.tencent.mm.opensdk.utils.Log;

public class YSdk {

	public static YSdk instance;
	private static Activity mActivity;
	
	private RealNameCallback rnCallback;

	private static String age;
	
	public static TimerUtil timerUtil;

	private static String accountid;
	private static String roleid;

	/**
	 * 60 * 1000 = 60000, passed as both the first delay and the repeat interval in onResume.
	 */
	public static int refresh = 60*1000;

	/**
	 * Replaces the stored activity on every call, but the instance and timer are created only on
	 * the first call, with that call's activity.
	 */
	public static YSdk getInstance(Activity _mActivity) {
		mActivity = _mActivity;
		if (instance == null) {
			instance = new YSdk();
			timerUtil = TimerUtil.getInstance(mActivity);
		}
		
		return instance;
	}

	public void showRealName(final String isOpenRealName, final String payrealname, final String loginTypeRealname) {
		Log.i("qx", "YSDKisOpenRealName=="+isOpenRealName+"payrealname"+payrealname);
		try {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reads the callback through the static instance, so null is passed if
					// setLetener was not called first.
					RealNameDialog rDialog = new RealNameDialog(mActivity,isOpenRealName,payrealname,loginTypeRealname,YSdk.instance.rnCallback);
					rDialog.setCancelable(false);
					rDialog.show();
				}
			});
		} catch (Exception e) {
		}
	}

	public void setLetener(RealNameCallback rcallback) {
		this.rnCallback = rcallback;
	}

	public void onPause(Activity activity) {
    	XLog.v("onPause");
		if (!YPubUtils.isEmpty(getAccountid())) {
    		timerUtil.clearTimer();
    	}
	}

	public void onResume(Activity activity) {
    	XLog.v("onResume："+rnCallback+",,,accountid:"+getAccountid() + ","
				+ ",age:"+getAge());
		// Example: age "15" parses to 15 and starts the timer; "18", "0" or an empty account id
		// leave it off.
		if (!YPubUtils.isEmpty(getAccountid()) && YPubUtils.parseInt(getAge()) > 0 && YPubUtils.parseInt(getAge()) < 18) {
    		timerUtil.setTimer(refresh, refresh,rnCallback);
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

	public void set_Debug(final boolean isShowLog){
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

	/**
	 * Instance setter writing a static field, so the value is shared by all callers.
	 */
	public void setAccountid(String accountid) {
		YSdk.accountid = accountid;
	}
	public static String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		YSdk.roleid = roleid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		YSdk.age = age;
	}

}
