/*
 * Counts login and payment events in the "xo_login" SharedPreferences file and, at set counts,
 * asks the server whether to prompt for phone binding. Control runs from setIntValue to
 * checkPromptCount, then to requestBindPrompt, HttpClientHelper.post, parseOpenJson and finally
 * mRunnable posted on the Handler. When the server answers code "100" with status "0" and no
 * account or password is cached, a non-cancelable PromptBindPhoneDialog is shown. The static
 * _activity is replaced on every getInstance call and used by all static helpers, so getInstance
 * must run first. openBindMac sends a separate bind request and stores the returned isClose flag.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

import com.lorvotra.oaid.YsOaidPlug;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.ysdk.YsdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUitls {
	/**
	 * A Handler made with no Looper binds to the constructing thread's Looper, so the first
	 * getInstance call must come from a thread that has one; mRunnable runs on that thread.
	 */
	Handler handler = new Handler();
	private static Activity _activity;
	/**
	 * Starts at 0, so the first prompt request is never throttled.
	 */
	private long lastAskTime;
	private static SharedPreferences sf ; 
	private static LoginUitls instance=null;
	
	public static final String accountSave="accountSave";
	public static final String accountName="accountName";
	public static final String accountPwd="accountPwd";
	
	public static final String loginType = "loginMac";
	public static final String payType = "paySuccess";
	
	//自动绑定手机号code
	public static final String bindType = "bindType";
	public static final String bindNumber = "bindNumber";
	public static final String bindBuyNumber = "bindBuyNumber";
	
	/**
	 * _activity is overwritten on every call, but sf is opened only once, from the first activity
	 * passed in.
	 */
	public static LoginUitls getInstance(Activity activity){
		_activity=activity;
		if(instance==null){
			instance= new LoginUitls();
			sf=activity.getSharedPreferences("xo_login", Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	
	
	public static void setStringValue(String key,String value){
		try{
			// Reopens the preferences through _activity when needed; if _activity is still null,
			// the resulting exception is swallowed and nothing is saved.
			if(sf==null || sf.equals("")){
				sf = _activity.getSharedPreferences("xo_login", Context.MODE_PRIVATE);
			}
			Editor editor = sf.edit();
			editor.putString(key, value);
			editor.commit();
		}catch(Exception e){}
	}

	
	/**
	 * Returns "" both for a missing key and when getInstance has not yet run.
	 */
	public static String getStringValue(String key){ 
		if(sf==null || sf.equals(""))return "";
		return sf.getString(key, "");
	}
	
	
	/**
	 * Stores the saved count plus one, so 2 becomes 3, then checks the new count for a prompt.
	 */
	public static void setIntValue(String key,int value){
		try{
			if(sf==null || sf.equals("")){
				sf = _activity.getSharedPreferences("xo_login", Context.MODE_PRIVATE);
			}
			Editor editor = sf.edit();
			int num = sf.getInt(key, 0);
			editor.putInt(key, ++num);
			editor.commit();
			getInstance(_activity).checkPromptCount(key,sf.getInt(key, 0));
			
		}catch(Exception e){}
	}
	
	public static int getIntValue(String key){
		if(sf==null || sf.equals(""))return 0;
		return sf.getInt(key, 0); 
	}
	
	
	
	/**
	 * For loginType, counts 3, 5 and 7 and every count above 7 prompt, while 4 and 6 do not. For
	 * payType, 1 and every count from 3 up prompt, while 2 does not. Other keys never prompt.
	 */
	private void checkPromptCount(String key,int num){
		if(key.equals(LoginUitls.loginType)){
			switch(num){
			case 3:
			case 5:
			case 7:
				showRegister(key);
				break;
			default:
				if(num>7){
					showRegister(key);
				}
			}
			
		}else if(key.equals(LoginUitls.payType)){
			switch(num){
			case 1:
				showRegister(key);
				break;
			default:
				if(num>=3){
					showRegister(key);
				}
			}
		} 
	}
	
	private void showRegister(String key){
		requestBindPrompt(key); 
	}
	
	
	private void requestBindPrompt(String type) {
		String imei=PubUtils.getImei(_activity);
		String mac2="";
		Map<String, String> params = new HashMap<String, String>();
		params.put("imei",imei);
		params.put("mid", "10801");
		params.put("type", type);
		params.put("MAC2", mac2);
		params.put("OAID", YsOaidPlug.getInstance( ).getOaid());
		params.put("uaType","account");
		params.put("_androidid",PubUtils.getAndroidId(_activity));
		// Requests within 6000 ms of the previous one are dropped. lastAskTime is set before the
		// reply arrives, so a failed request also blocks retries for 6 s.
		if(System.currentTimeMillis()-lastAskTime<=6000){
			return;
		}
		lastAskTime=System.currentTimeMillis();
		HttpClientHelper.post(_activity,params, new IHttpClientPost() {
			@Override
			public void onSuccess(String message) {
				XLog.v("open_regist succ" + message);
				parseOpenJson(message);
			}

			@Override
			public void onFailure(int code, String message) {
				XLog.v("open_regist fail " + message);
			}
		});
	}
	
	private OpenRegist parseOpenJson(String json) {
		OpenRegist openRegist = new OpenRegist();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The other fields are read only when "content" is present and non-null; getString
			// also turns a numeric JSON value into text, so 100 is compared as "100".
			if (jsonObject.has("content")
					&& !jsonObject.isNull("content")) {
				if (jsonObject.has("code")
						&& !jsonObject.isNull("code")) {
					openRegist.setCode(jsonObject.getString("code"));
				}
				if (jsonObject.has("status")
						&& !jsonObject.isNull("status")) {
					openRegist.setStatus(jsonObject.getString("status"));
				}
				if (jsonObject.has("description")
						&& !jsonObject.isNull("description")) {
					openRegist.setDescription(jsonObject
							.getString("description"));
				}
				
				if("100".equals(openRegist.getCode()) && "0".equals(openRegist.getStatus())){
					// Runs on the Handler's thread, not on the thread that delivered the HTTP
					// callback.
					handler.post(mRunnable);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			XLog.v("parse login json error");
		}
		
		return openRegist;
	}
	
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			String defAccount = PhoneUtil.getStringValue(_activity,"account", "");  //名称
			String defPwd = PhoneUtil.getStringValue(_activity,"pwd", ""); //密码
			// The dialog is shown only when both the cached account and the password are empty;
			// otherwise the runnable just logs.
			if(defAccount.equals("") && defPwd.equals("")){//清除了缓存，登录账号会没有。
				try{
					// The dialog is built and shown on the UI thread; setCancelable(false) keeps
					// back and outside taps from closing it.
					_activity.runOnUiThread(new Runnable() {
						public void run() {
							PromptBindPhoneDialog  dialog = new PromptBindPhoneDialog(_activity); 
							dialog.setCancelable(false);
							dialog.show();
						}
					});
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				return;
			}
			XLog.v("is login success");
		}
	};
	
	
	/**
	 * Needs _activity set by an earlier getInstance call. The openid sent comes from
	 * YsdkConfig.getOpenid().
	 */
	public static void openBindMac(String openid, String accountid,String type){
	
		String imei=PubUtils.getImei(_activity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("imei",imei);
		params.put("mid", "10802");
        params.put("openid", YsdkConfig.getOpenid());
        params.put("accountid", accountid);
        params.put("type", type);
        
		XLog.v(params.toString());
		HttpClientHelper.post(_activity,params, new IHttpClientPost() {
			@Override
			public void onSuccess(String message) {
				XLog.v("opendid bind succ" + message);
				parseBindJson(message); 
			}

			@Override
			public void onFailure(int code, String message) {
				XLog.v("opendid fail " + message);
			}
		});
	}
	private static void parseBindJson(String json){
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			XLog.v(jsonObject.toString());
			// When isClose is absent or null, XoPayParam is left unchanged.
			if (jsonObject.has("isClose")
					&& !jsonObject.isNull("isClose")) {
				String isClose = jsonObject.getString("isClose"); 
				XoPayParam.setOpenXoLog(isClose);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			XLog.v("parse login json error");
		}
	}

	/**
	 * Holds the reply fields as strings, so comparisons use text such as "100" and "0".
	 */
	class OpenRegist {
		private String code,description,status;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		
	}

}
