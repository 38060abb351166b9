/*
 * Serves as the game-facing entry point of an SDK that covers setup, account login, real-name and
 * minor play-time limits, payment, role reporting, red-packet activity and reward-video ads.
 * Callers first obtain the shared instance through getInstance, which stores the Activity that
 * isInit checks and that every dialog and UI-thread post uses. Setup replays cached statistics and
 * pending order records, then finishes initialisation on a permission-dependent path and reports
 * it through the listener given to setInitListener. Login results flow through setLoginInfo into
 * the static account state inherited from XoPayParam, which onLogin, setAccount, setLevel and the
 * payment methods later read. Payment first validates the order on a background thread, then
 * routes it to Payment with a pay-type label, and on success fans the result out to several
 * statistics services.
 */
package com.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.lorvotra.yscsj.ADCsjConfig;
import com.lorvotra.yscsj.ADManager;
import com.lorvotra.yscsj.callback.RewardSimpleListener;
import com.lorvotra.yscsj.control.CSJRewardVideoManager;
import com.lorvotra.yscsj.utils.ILog;
import com.kwai.monitor.log.TurboAgent;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.Bean.RedBean;
import com.sdk.Bean.UserBean;
import com.sdk.Login.LoginDialog;
import com.sdk.Login.LoginXiaoAo;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.Login.UserTsDialog;
import com.sdk.RealName.RealHttpClientHelper;
import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameModel;
import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.Track.XoTrackingIO;
import com.sdk.baidu.BaiduSdk;
import com.sdk.callbask.LoginCallBack;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.floatUtils.FloatPopup;
import com.sdk.floatUtils.FloatQuitWebViewS;
import com.sdk.floatUtils.ShowExitDialog;
import com.sdk.floatUtils.WindowUtil;
import com.sdk.model.LoginModel;
import com.sdk.monitor.MonitorUtils;
import com.sdk.pay.CheckPayOrderId;
import com.sdk.pay.PayCallback;
import com.sdk.pay.PayTsDialog;
import com.sdk.pay.Payment;
import com.sdk.pay.XoCallBack;
import com.sdk.presenter.IRealHttpClientPost;
import com.sdk.redpocket.CommCashInfo;
import com.sdk.redpocket.RedpocketRoleInfo;
import com.sdk.redpocket.RedpocketSdk;
import com.sdk.redpocket.RedpocketSdkOpenCallback;
import com.sdk.redpocket.RedpocketSdkRoleCallback;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.view.YsdkSwitchListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the static account and order values (get_accountid, get_roleid, getRealName, getAge,
 * get_amt and similar) that this class fills at login and payment time and reads back in its
 * reporting methods.
 */
public class XoSdk extends XoPayParam {

	/**
	 * Set only in setLoginInfo from the login response; reuqrstPaytype compares it with "1" to
	 * decide whether an account that has not finished real-name checks is stopped before paying.
	 */
	private String isPayRealName;
	private String xoAPPKey;
	/**
	 * Listener saved by setInitListener; setInitCallback notifies it either when one of the init
	 * paths finishes or straight away if init was already done when the listener was set.
	 */
	private static XoInitCallBack initCall;
	public static final String sdk_version = "4.17.8";
	/**
	 * Copied from the login response; showExit treats "1" as the web-view exit dialog and "0" as
	 * the plain exit dialog, and shows nothing for any other value.
	 */
	public static String isShowExit;
	private static String shareUrl,gameUrl,phone,email,isBinding;
	private static String servernames, readNames;
	public static int levels;
	/**
	 * Overwritten on every getInstance call, so all dialogs, toasts and runOnUiThread posts go to
	 * the most recently passed Activity; being non-null is the whole test in isInit.
	 */
	private static Activity mActivity;
	private Payment payment;
	/**
	 * Created once by getInstance; SilentLoginView and onResume reach instance members through
	 * this field, so getInstance must have run before either is called.
	 */
	public static XoSdk instance;
	private YsdkSwitchListener ysdkSwitchListener;
	/**
	 * Pay-type labels handed to Payment.pay by reuqrstPaytype after matching them against the
	 * server's payXotype.
	 */
	public static String hywHxPay = "hyH5";
	public static String gwPay = "ysgweixin";
	public static String hywpay = "hywpay";

	/**
	 * Updated by the asynchronous open check in the constructor; onLogin shows the floating popup
	 * only while this is true.
	 */
	public static boolean isOpenRedpocket = false;
	private static XoTD xoTD;
	private static YSdk ysdk;
	/**
	 * Set to true on each of the init-finishing paths (constructor callback, requestPermission,
	 * isHasPermission); no shown code sets it back to false.
	 */
	private static boolean initDone;

	/**
	 * Created lazily by whichever ad method runs first and shared by all of them; onDestroy
	 * releases it but leaves the reference in place.
	 */
	private static CSJRewardVideoManager rewardwm;
	private static String serverUrl = "http://res.gamesdk.example/sdk/ys/kf.html";
	/**
	 * Serves as both the delay and the period of the real-name timer, and is also the amount the
	 * handler adds to the daily online counter on each tick, so the counter grows by 60000 per
	 * tick.
	 */
	private static int updateTime = 60000;
	public static String yyb_sf = "yyb_";

	//数据库操作
	public static DbHelper dbHelper;
	/**
	 * Holds order records that updateYsdkOrderid keeps until the result endpoint answers with ret
	 * 0.
	 */
	public static DbYsdkHelper dbysdkHelper;
	/**
	 * Private preferences file opened in the constructor; until then every static accessor below
	 * returns its default and every write is skipped.
	 */
	private static SharedPreferences sf;
	/**
	 * 数据操作
	 */

	private static RedpocketRoleInfo m_redpocketreleInfo = new RedpocketRoleInfo();
	/**
	 * Level-based and cumulative cash configurations; both stay null until the first successful
	 * red-packet callback and are replaced wholesale on each success.
	 */
	private static List<CommCashInfo> m_levelcashinfoConfigs = null;
	private static List<CommCashInfo> m_cumcashinfoConfigs = null;

	/**
	 * Copies of the server id and name from the latest onLogin call.
	 */
	public static String m_serverid = "";
	public static String m_servername = "";

	/**
	 * Passed as the third argument to ysdk.showRealName; every assignment in this class sets it to
	 * "true".
	 */
	public static String loginTypeRealname = "true";

	private static RedBean m_redBean=new RedBean();

	public static RedpocketRoleInfo getRedpocketreleInfo() {
		return m_redpocketreleInfo;
	}

	/**
	 * Called from the red-packet callbacks with the server's object, so later calls such as
	 * setLevel and sdkDoRechargeEventSucc mutate that returned instance rather than the one
	 * created at class load.
	 */
	public static void setRedpocketreleInfo(RedpocketRoleInfo m_redpocketreleInfo) {
		XoSdk.m_redpocketreleInfo = m_redpocketreleInfo;
	}

	public static List<CommCashInfo> getLevelcashinfoConfigs() {
		return m_levelcashinfoConfigs;
	}

	public static void setLevelcashinfoConfigs(List<CommCashInfo> m_levelcashinfoConfigs) {
		XoSdk.m_levelcashinfoConfigs = m_levelcashinfoConfigs;
	}

	public static List<CommCashInfo> getCumcashinfoConfigs() {
		return m_cumcashinfoConfigs;
	}

	public static void setCumcashinfoConfigs(List<CommCashInfo> m_cumcashinfoConfigs) {
		XoSdk.m_cumcashinfoConfigs = m_cumcashinfoConfigs;
	}

	/**
	 * Always stores the Activity first, because the constructor and both replay methods read
	 * mActivity; only the first call builds the instance, so later calls just swap the Activity
	 * and return the existing object.
	 */
	public static XoSdk getInstance(Activity activity) {
		mActivity = activity;
		if (instance != null)
			return instance;// 返回实例

		else {
			// The constructor already calls xoSdkInit, so both helpers exist by the time the null
			// checks below run.
			instance = new XoSdk();
			if (dbHelper == null || dbHelper.equals("")) {
				dbHelper = new DbHelper(activity);
			}
			if (dbysdkHelper == null || dbysdkHelper.equals("")) {
				dbysdkHelper = new DbYsdkHelper(activity);
			}
			// Replays run synchronously on the caller's thread here, with cached statistics first
			// and pending order checks second.
			updateXiaoaoPlatform(activity);
			updateYsdkOrderid(mActivity);

			XLog.v("youshang版本：" + sdk_version);

		}
		return instance;// 返回实例
	}

	/**
	 * Starts the asynchronous red-packet open check first; onSdk_Init, the preferences file and
	 * the DB helpers are all set up synchronously before that callback can run, so the callback's
	 * init path can rely on them.
	 */
	public XoSdk() {
		//判断是否开启活动
		RedpocketSdk.isOpend(PubUtils.getAppID(mActivity), PubUtils.getGameID(mActivity), new RedpocketSdkOpenCallback() {
			@Override
			public void result(int code, final String desc) {
				if(code == 0){
					isOpenRedpocket = true;
				}else{
					isOpenRedpocket = false;
				}
				XLog.v("是否开启红包活动="+desc);

				// Posts to the main looper because the callback's thread is not known and the
				// branch below may show a dialog.
				final Handler handler=new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {

						// A missing "IsStartApp" value reads as "0", which triggers the permission
						// check; any other stored value skips the check and finishes init
						// directly.
						String isStartApp = PhoneUtil.getStringValue(mActivity, "IsStartApp", "0");
						if (isStartApp.equals("0")) {

							boolean isGrantPhone = XXPermissions.isGrantedPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
							boolean isGrantStorage = XXPermissions.isGrantedPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

							// Init is finished here only when both phone-state and storage
							// permissions are granted; otherwise the tips dialog is shown and
							// initDone stays false until requestPermission or isHasPermission
							// completes it.
							if (isGrantPhone && isGrantStorage ) {
								XLog.v("已经获取到权限Phone，不需要再次申请了");
								XoTrackingIO.initTracking(mActivity);
								ysdk = YSdk.getInstance(mActivity);
								LoginUitls.getInstance(mActivity);
								initDone = true;
								setInitCallback();
							} else {
								XLog.v("还没有获取到权限或者部分权限未授予");
								UserTsDialog tipsDialog = new UserTsDialog(mActivity);
								tipsDialog.setCancelable(false);
								tipsDialog.show();
							}
						} else {
							XLog.v("已经获取到权限Phone，不需要再次申请了");
							XoTrackingIO.initTracking(mActivity);
							ysdk = YSdk.getInstance(mActivity);
							LoginUitls.getInstance(mActivity);
							initDone = true;
							setInitCallback();
						}


					}
				}) ;
			}
		});

		onSdk_Init();
		// Assigned only after onSdk_Init, so any preference read made during onSdk_Init gets the
		// defaults.
		sf = mActivity.getSharedPreferences("xo_sdk_sf", android.content.Context.MODE_PRIVATE);
		xoSdkInit(mActivity);
	}

	/**
	 * Replaces any earlier listener; when init has already finished, success fires immediately,
	 * otherwise it fires later from whichever init path completes.
	 */
	public void setInitListener(XoInitCallBack xoInitCallBack){
		initCall = xoInitCallBack;
		if(initDone){
			setInitCallback();
		}
	}

	private static void setInitCallback(){
		if(initCall!=null){
			if(initDone){
				initCall.success();
			}else{
				initCall.fail("初始化失败.");
			}
		}
	}

	/**
	 * Always builds fresh helpers, replacing any that already exist.
	 */
	public static void xoSdkInit(Context context) {
		dbHelper = new DbHelper(context);
		dbysdkHelper = new DbYsdkHelper(context);
	}

	/**
	 * 重新上传本地缓存的平台统计数据
	 */
	public static void updateXiaoaoPlatform(Activity _activity) {
		// Rows are re-posted one by one with their flag parsed to an int, and this method deletes
		// none of them itself; an exception on any row ends the loop, so later rows wait for the
		// next call.
		try {
			if(dbHelper == null) return;
			ArrayList<DbHelper.DataInfo> orderList = dbHelper.query();
			if (orderList != null && orderList.size() > 0) {
				for (DbHelper.DataInfo orderSerial : orderList) {
					XLog.v("dbHelper="+orderSerial.getFlag() + "----" + orderSerial.getJson());
					//平台统计上传
					XiaoaoPlatform.getInstance(_activity);
					XiaoaoPlatform.postXiaoaoPlatform(orderSerial.getJson(), PubUtils.parseInt(orderSerial.getFlag()),0);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 *
	 * 查询已经成功的订单id并删除
	 */
	public static void updateYsdkOrderid(Activity _activity) {
		// Each stored flag is POSTed synchronously on the calling thread; a row is deleted only
		// when the reply has a non-null ret equal to 0, so a reply of {"ret":0} removes it while
		// {"ret":1} or a reply without ret keeps it for the next run; a parse error stops the
		// loop.
		try {
			if(dbysdkHelper == null) return;
			ArrayList<DbYsdkHelper.DataInfo> orderList = dbysdkHelper.query();
			if (orderList != null && orderList.size() > 0) {
				for (DbYsdkHelper.DataInfo orderSerial : orderList) {
					XLog.v("dbysdkHelper="+orderSerial.getFlag() + "----" + orderSerial.getJson());

					String server = "http://pay.paysdk.example/PayServer/qqpayNotifyPay/ysdkResult.do";
					String result = PubUtils.sendPost(server, orderSerial.getFlag());
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("ret") && !jsonObject.isNull("ret")) {
						int _ret = jsonObject.getInt("ret");
						if (_ret == 0) {
							dbysdkHelper.deleteJson(orderSerial.getJson());
						}
					}


				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * When the app key is empty this returns before payment, the signing key and xoTD are set, so
	 * those stay null.
	 */
	public void onSdk_Init() {
		String appkey =  PubUtils.getAppKey(mActivity);
		if(PubUtils.isEmpty(appkey)){
			XLog.v("参数值不对");
			return ;
		}
		setXoAppKey(appkey);
		payment = Payment.getInstance(mActivity);
		SignUtil.setAppKey(getXoAppKey());

		xoTD = XoTD.getInstance(mActivity);

	}

	/**
	 * Applies the debug flag to the logger, payment mode and test flag, then closes any open login
	 * dialog.
	 */
	public void setDebug(boolean _isDebug) {
		this.set_Debug(_isDebug);
		LoginDialog.popClose();
	}

	public void onSdkRegister() {
		if (!isInit())
			return;
	}

	/**
	 * Time of the last one-key registration dialog, used for a 1000 ms guard in showLoginDialog.
	 */
	private long registerDialogTime;
	/**
	 * Time of the last showOneLoginView call, used for a 1500 ms guard.
	 */
	private long guestTime;

	/**
	 * Calls arriving within 1500 ms of the previous one fail at once; otherwise guest info is
	 * requested and the login dialog follows on both the success and failure paths.
	 */
	public void showOneLoginView(final XoLoginCallBack xoLoginCallBack) {
		//一键登录频繁点击
		if(System.currentTimeMillis()- guestTime <1500){
			xoLoginCallBack.loginFail("频繁操作。。");
			return;
		}
		guestTime = System.currentTimeMillis();
		LoginXiaoAo.getGuestUserInfo(mActivity, new LoginGuestCallBack() {
			@Override
			public void loginSuccess(UserBean userBean) {
				// When either the guest name or the password is null, no dialog is shown and the
				// callback is never invoked.
				if (userBean.getAcloginName() != null && userBean.getAcloginpwd() != null) {
					LoginUitls.setStringValue("accountName", userBean.getAcloginName());
					LoginUitls.setStringValue("accountPwd", userBean.getAcloginpwd());
					showLoginDialog(xoLoginCallBack);
					loginTypeRealname = "true";
				}
			}

			@Override
			public void loginFail(String message) {
				showLoginDialog(xoLoginCallBack);
			}
		}, "", "", "guest","");
	}
	/**
	 * Runs on the UI thread behind a 1500 ms guard on showTime; because showTime is also stamped
	 * by reuqrstPaytype, a payment request made just before also makes this call fail as too
	 * frequent.
	 */
	private void showLoginDialog(final XoLoginCallBack xoLoginCallBack){
		if (!isInit())
			return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//登录频繁点击
				if(System.currentTimeMillis()- showTime <1500){
					xoLoginCallBack.loginFail("操作太频繁了。。。");
					return;
				}
				showTime = System.currentTimeMillis();
				// With no stored account the one-key registration dialog is shown, otherwise the
				// normal login dialog, each behind its own 1000 ms guard that returns silently
				// without calling the callback.
				if (LoginUitls.getStringValue("account") == null || "".equals(LoginUitls.getStringValue("account"))) {
					if(System.currentTimeMillis()-registerDialogTime<1000){
						return;
					}
					registerDialogTime = System.currentTimeMillis();
					one_keyRegisDialog loginokeydialog = new one_keyRegisDialog(mActivity);
					loginokeydialog.setCancelable(false);
					loginokeydialog.show();
				} else {

					//登录频繁点击
					if(System.currentTimeMillis()-loginTime<1000){
						return;
					}
					loginTime = System.currentTimeMillis();
					LoginDialog loginDialog = new LoginDialog(mActivity);
					loginDialog.setCancelable(false);
					loginDialog.show();
				}
				// A new model and listener are registered on each call; a success without a bean
				// or without a token returns silently, so the game hears nothing for that attempt.
				LoginModel loginModel=new LoginModel(mActivity);
				loginModel.addLoginListener( new LoginCallBack.login() {
					@Override
					public void loginSuccess(UserBean userBean) {

						if(userBean==null){
							return;
						}else{
							if(PubUtils.isEmpty(userBean.getToken())){
								return;
							}
							loginTypeRealname="true";
							setLoginInfo(userBean, xoLoginCallBack);
							XLog.v("登录成功监听。。。"+userBean.getUserId());
						}
					}

					@Override
					public void loginFail(String message) {
						xoLoginCallBack.loginFail(message);
					}
				});
			}
		});
	}


	/**
	 * Timestamp for the 1000 ms guard on showing LoginDialog inside showLoginDialog.
	 */
	private long loginTime;
	/**
	 * Timestamp for the 1500 ms guard at the top of showLoginView.
	 */
	private long loginViewTime;
	/**
	 * Uses the same 1500 ms rule as the other login entry points; with a stored account it opens
	 * LoginDialog directly, and without one it starts the guest path through showOneLoginView.
	 */
	public void showLoginView(final XoLoginCallBack xoLoginCallBack) {
		if (!isInit())
			return;
		//登录频繁点击
		if(System.currentTimeMillis()- loginViewTime <1500){
			xoLoginCallBack.loginFail("操作太频繁了。。。");
			return;
		}
		loginViewTime = System.currentTimeMillis();
		// Read from XoPayParam and stored on the instance field so it can be checked below.
		openLogin = XoPayParam.getOpenXoLog();
			XLog.v("sss:" + openLogin);

			if (LoginUitls.getStringValue("account") != null && !"".equals(LoginUitls.getStringValue("account"))) {
				LoginDialog loginDialog = new LoginDialog(mActivity);
				loginDialog.setCancelable(false);
				loginDialog.show();
				LoginModel loginModel=new LoginModel(mActivity);
				loginModel.addLoginListener(new LoginCallBack.login() {
					@Override
					public void loginSuccess(UserBean userBean) {

						if(userBean==null){
							return;
						}else{
							if(PubUtils.isEmpty(userBean.getToken())){
								return;
							}
							setLoginInfo(userBean, xoLoginCallBack);
							XLog.v("登录成功监听0。。。"+userBean.getUserId());
						}
					}


					@Override
					public void loginFail(String message) {
						xoLoginCallBack.loginFail(message);
					}
				});
			} else {

				showOneLoginView(xoLoginCallBack);

				if ("2".equals(openLogin)) {
					showOneLoginView(xoLoginCallBack);
				}
			}


	}

	/**
	 * 静默登录
	 */
	public static void SilentLoginView(final XoLoginCallBack xoLoginCallBack,final String openid) {

			// Requires getInstance to have run, because success goes through
			// instance.setLoginInfo; the openid is passed as the last argument, and unlike
			// showOneLoginView no dialog is shown.
			LoginXiaoAo.getGuestUserInfo(mActivity, new LoginGuestCallBack() {
				@Override
				public void loginSuccess(UserBean userBean) {
					if (userBean.getAcloginName() != null && userBean.getAcloginpwd() != null) {
						loginTypeRealname = "true";
						LoginUitls.setStringValue("accountName", userBean.getAcloginName());
						LoginUitls.setStringValue("accountPwd", userBean.getAcloginpwd());
						XLog.v("SilentLogin，phone=" + userBean.getPhone() + " id=" + userBean.getUserId());
						instance.setLoginInfo(userBean, xoLoginCallBack);
					}
				}

				@Override
				public void loginFail(String message) {
					xoLoginCallBack.loginFail(message);
				}
			}, "", "", "guest",openid);

	}

	/**
	 * Copies the login bean into the shared static state, installs the real-name listener, posts
	 * the UI checks, and then reports success; the posted runnable may still be pending when
	 * loginSuccess fires. If any step throws, the exception is caught and loginSuccess is not
	 * called.
	 */
	private void setLoginInfo(UserBean userBean,XoLoginCallBack back){
		try {
			XLog.v(userBean.getUserId());
			set_accountid(userBean.getUserId());
			setPhone(userBean.getPhone());
			setEmail(userBean.getEmail());
			setGameUrl(userBean.getGameUrl());
			setShareUrl(userBean.getShareUrl());
			setServerUrl(userBean.getServerUrl());
			setIsBinding(userBean.getIsBinding());
			// Age and work type are parsed to ints, and the minor checks below treat an age
			// between 1 and 17 as a minor.
			setAge(PubUtils.parseInt(userBean.getAge()));
			setWorkType(PubUtils.parseInt(userBean.getWorktype()));
			setRealName(userBean.getRealName());
			setShowkickout(userBean.getShowkickout());
			setClosekickout(userBean.getClosekickout());
			setLoginMinutes(userBean.getLoginMinutes());


			final String isOpenRealName = userBean.getIsOpenRealName();
			final String PayRealName = userBean.getPayrealname();
			isPayRealName = PayRealName;
			isShowExit = userBean.getShowexitdialog();
			ysdk = YSdk.getInstance(mActivity);
			// Replaces any earlier listener on the shared YSdk object, so only the callbacks from
			// the latest login are active.
			ysdk.setLetener(new RealNameCallback() {
				@Override
				public void success(RealNameModel result, int loginMinutes, int age) {
					Log.i("qx", "实名认证成功：" + result.toString());
					XLog.v("实名认证成功：" + result.toString() + "loginMinutes++++++++++" + loginMinutes);
					setAge(PubUtils.parseInt(result.getAge()));
					ysdk.setAge(result.getAge());
					// "false" marks a verified account; elsewhere in this class "true" means
					// verification is still outstanding.
					setRealName("false");
					setLoginMinutes(result.getLoginMinutes());
					//实名认证成功后清除本地计时
					removeIntValue(PubUtils.getDate() + "_" + get_accountid());

					// For a minor, a loginMinutes value of 0 reopens the login dialog; otherwise
					// the account is kicked once online minutes exceed the allowance, so an
					// allowance of 60 with 75 minutes online shows the dialog and pauses ysdk.
					if (age > 0 && age < 18) {
						int online =PubUtils.getToMinute(TimerUtil.getInstance(mActivity).getOnLineTime());
						Log.i("qx", "online++++++++"+online);
						if (loginMinutes == 0) {
							LoginDialog loginDialog = new LoginDialog(mActivity);
							loginDialog.setCancelable(false);
							loginDialog.show();
						} else {
							if (online > loginMinutes) {
								showKickOutDialog("您的账号处于未成年防沉迷系统限制，请合理安排游戏时间，享受健康游戏！", "kickNew");
								ysdk.onPause(mActivity);
							}
						}
					}

				}

				@Override
				public void onlineTime(int time) {
					XLog.v("年龄："+getAge()+"," + PubUtils.getDate() + "已在线：" + PubUtils.getToMinute(time));
					Log.i("qx", "年龄："+getAge()+"," + PubUtils.getDate() + "已在线：" + PubUtils.getToMinute(time));
					// Checks the minor limit on each reported time, comparing it after getToMinute
					// against the stored loginMinutes parsed to an int.
					if (getAge() > 0 && getAge() < 18) {
						int  online =  PubUtils.getToMinute(time);
						if (online > PubUtils.parseInt(getLoginMinutes())) {
							showKickOutDialog("您的账号处于未成年防沉迷系统限制，请合理安排游戏时间，享受健康游戏！", "kickNew");
							ysdk.onPause(mActivity);
						}
					}
				}

				@Override
				public void fail() {
					XLog.v("实名认证失败：" );
				}

				@Override
				public void cancel() {
					Log.i("qx", "实名认证取消操作：" + getRealName());
					XLog.v("实名认证取消操作：" + getRealName());
					// 实名认证取消操作后，判断60分钟后提示退出游戏
					int minute = getIntValue(PubUtils.getDate() + "_" + get_accountid());
					Log.i("qx", "未实名在线时长："+minute);
					if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true") && PubUtils.getToMinute(minute) < 60 ) {
						Log.e("timer", "定时器开始");
						// Kept so onResume can restart the timer with the same callback after
						// onPause clears it.
						realNameBack = back;
						setRealNameTimer(updateTime, updateTime, back);
					} else if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true") && PubUtils.getToMinute(minute) >= 60) {
						showKickOutDialog("根据《关于防止未成年人沉迷网络游戏的通知》相关规定，未实名注册的账号试玩满60分钟后，需要进行实名注册才能进入游戏。请完善对应信息进行认证。", "kick");
					}
				}
			});

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Log.i("qx", "实名认证isRealName:" + getRealName() + "---" + isOpenRealName + "==:" + LoginUitls.getIntValue("bindNumber"));
					XLog.v("isRealName:" + getRealName() + "---" + isOpenRealName + "==:" + LoginUitls.getIntValue("bindNumber"));
					// An unverified account gets the real-name flow; otherwise a minor only
					// resumes the play-time tracking in ysdk.
					if ((!PubUtils.isEmpty(getRealName()) && getRealName().equals("true"))) {
						ysdk.setAccountid(get_accountid());
						ysdk.setRoleid(get_roleid());
						ysdk.setAge(""+getAge());
						ysdk.showRealName(isOpenRealName, PayRealName, loginTypeRealname);

					} else if (getAge() > 0 && getAge() < 18) {
						ysdk.setAccountid(get_accountid());
						ysdk.setRoleid(get_roleid());
						ysdk.setAge(""+getAge());
						ysdk.onResume(mActivity);
					}

					// Shows the bind-phone prompt only when the login reported no binding and the
					// "bindType" preference is not "true", and it counts each prompt in
					// "bindNumber".
					if ((getIsBinding() == null || "".equals(getIsBinding())) && !LoginUitls.getStringValue("bindType").equals("true")) {
						int num = LoginUitls.getIntValue("bindNumber");
						if (num % 1 == 0) {
							PromptBindPhoneDialog beforeDialog = new PromptBindPhoneDialog(mActivity);
							beforeDialog.setCancelable(false);
							beforeDialog.show();
						}
						LoginUitls.setIntValue("bindNumber", LoginUitls.getIntValue("bindNumber") + 1);
					}
				}
			});
			back.loginSuccess(userBean);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Before init, fails straight away with result codes (1, 1); otherwise it pays on the UI
	 * thread and forwards every result with "ZZ" removed from the order id, so "ZZ123" reaches the
	 * game as "123".
	 */
	public void onSdkPay_(final Activity activity, final String extra, final int price, final String productName, String orderid,String payType ,final String roleName ,final XoCallBack xoCallBack) {
		if (!isInit()) {
			xoCallBack.payResult(1, 1, "未初始化", "", "xo", "");
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payment.pay(activity, price, productName, orderid, payType, new PayCallback() {
					@Override
					public void payResult(int payNumber, int RESULT, String memo, String orderId, String payType) {
						XLog.v("支付结果=s=" + payNumber + "-" + RESULT + "--" + memo + "--" + orderId + "---" + payType);
						xoCallBack.payResult(payNumber, RESULT, memo, orderId.replace("ZZ",""), payType, extra);
						// A RESULT of 0 counts as success; only then are the pay type stored, the
						// statistics posted and the role recharge data updated.
						if (RESULT == 0) {
							XoPayParam.set_payType(payType);

							// 1.平台统计
							doRechargeSuccessEvent();

							// 2.更新角色充值数据
							sdkDoRechargeEventSucc(price, roleName);

							try {
								String defAccount = PhoneUtil.getStringValue(mActivity, "account", "");
								String defPwd = PhoneUtil.getStringValue(mActivity, "pwd", "");
								// Sets the "paySuccess" flag only when neither an account nor a
								// password is stored on the device.
								if (defAccount.equals("") && defPwd.equals("")) {
									LoginUitls.setIntValue("paySuccess", 1);
								} else {
									XLog.v("is login success");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// The progress dialog is closed on every result, whether the payment
						// succeeded or failed.
						PubUtils.closeProgressDialog();
					}
				});
			}
		});



	}

	/**
	 * 支付渠道选择
	 */
	public void reuqrstPaytype(final Activity activity, final String extra, final int price, final String productName, final String orderID, final String productID, final String roleName, final XoCallBack xoCallBack) {
		// Shares the 1500 ms showTime guard with showLoginDialog; the checks then run on a new
		// thread, and each failure is reported with codes (1, 2) and pay type "alipay".
		if(System.currentTimeMillis()-showTime<1500){
			xoCallBack.payResult(1, 2, "操作太频繁。", orderID.replace("ZZ", ""), "alipay", extra);
			return;
		}
		showTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!PubUtils.IsHaveInternet(activity)) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							xoCallBack.payResult(1, 2, "网络连接失败，请检查网络后重新支付。", orderID.replace("ZZ", ""), "alipay", extra);
							Toast.makeText(activity, "网络连接失败，请检查网络后重新支付。", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				} else if ("true".equals(getRealName()) && getAge() == 0) {
					//未实名时按开关拦截支付
					if (isPayRealName.equals("1")) {
						TS_Custom_Dialog(xoCallBack, orderID, CheckPayOrderId.getInstance().real_tips, "real");
						return;
					}
					if (!CheckPayOrderId.getInstance().getCheckResult(activity, get_accountid(), productID, get_serverid(), extra, orderID, price)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.i("qx", "订单创建失败");
								PubUtils.closeProgressDialog();
								xoCallBack.payResult(1, 2, "订单创建失败，请重新支付。", orderID.replace("ZZ", ""), "alipay", extra);
								Toast.makeText(activity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
				} else {
					// Order check first; after that a guest is blocked when the server's paytype
					// is "openGuest" and getGuest agrees, and an unverified account is blocked
					// when paytype is "fail".
					if (!CheckPayOrderId.getInstance().getCheckResult(activity, get_accountid(), productID, get_serverid(), extra, orderID, price)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.i("qx", "订单创建失败");
								PubUtils.closeProgressDialog();
								xoCallBack.payResult(1, 2, "订单创建失败，请重新支付。", orderID.replace("ZZ", ""), "alipay", extra);
								Toast.makeText(activity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					if (CheckPayOrderId.getInstance().paytype.equals("openGuest") && CheckPayOrderId.getInstance().getGuest(mActivity)) {
						TS_Dialog(xoCallBack, orderID);
						return;
					}
					if (CheckPayOrderId.getInstance().paytype.equals("fail") && "true".equals(getRealName())) {
						TS_Custom_Dialog(xoCallBack, orderID, CheckPayOrderId.getInstance().rechage_tips, "");
						return;
					}
				}
				// Stores the order values, with price as a string, for doRechargeSuccessEvent to
				// read back after a successful payment.
				set_param(orderID, "" + price, productID, productName);
				PubUtils.closeProgressDialog();

				//按后台下发的渠道发起支付
				if(CheckPayOrderId.getInstance().payXotype.equals(gwPay) && CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")){
					onSdkPay_(activity,extra,price,productName,orderID,gwPay,roleName,xoCallBack);
				}else if(CheckPayOrderId.getInstance().payXotype.equals(hywpay) && CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")){
					onSdkPay_(activity,extra,price,productName,orderID,hywpay,roleName,xoCallBack);
				}else if(CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")){
					if(PubUtils.getHnCompanyInfo(activity).equals("true")){
						onSdkPay_(activity,extra,price,productName,orderID,hywpay,roleName,xoCallBack);
					}else{
						onSdkPay_(activity,extra,price,productName,orderID,gwPay,roleName,xoCallBack);
					}
				}else{
					// This failure callback runs on the background thread, and only the toast is
					// posted to the UI thread.
					xoCallBack.payResult(1, 2, CheckPayOrderId.getInstance().rechage_tips, orderID.replace("ZZ", ""), "alipay", extra);
					activity.runOnUiThread(new Runnable( ) {
						@Override
						public void run() {
							if(PubUtils.isEmpty(CheckPayOrderId.getInstance().rechage_tips)){
								Toast.makeText(activity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(activity, CheckPayOrderId.getInstance().rechage_tips, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}

			}
		}).start();

	}

	/**
	 * 实名认证弹窗
	 * @param isOpenRealName
	 * @param payrealname
	 * @param loginTypeRealname
	 */
	public void showRealName(String isOpenRealName, String payrealname, String loginTypeRealname){
		// Does nothing until init has created ysdk.
		if(ysdk!=null){
			ysdk.showRealName( isOpenRealName,  payrealname,  loginTypeRealname);
			Log.i("qx","===payrealname==="+payrealname);
		}
	}
	/**
	 *  游客无法支付提示
	 */
	public void TS_Dialog( final XoCallBack xoCallBack,final String orderid) {

		// Shown on the UI thread; the payment failure reaches the game only when the user confirms
		// the dialog.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayTsDialog ptDialog = new PayTsDialog(mActivity,PubUtils.getIdentifier(mActivity, "exitdialog", "style"),new PayTsDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							xoCallBack.payResult(1, 2, "游客登录，无法支付。", orderid, "alipay", "");
							dialog.dismiss();
						}
					}
				}, "", "", "");
				ptDialog.setTitle("提示");
				ptDialog.setCancelable(false);
				ptDialog.show();
			}
		});
	}

	public void doInitEvent() {
		// Posts the device-init statistic, which is skipped before getInstance has run.
		if (!isInit())
			return;
		// 1.平台统计
		XiaoaoPlatform.postDeviceInit(mActivity);
	}

	/**
	 * SDK_角色注册
	 */
	public void doRegisterEvent(String accountid, String serverid, String channel, String roleid) {
		// Always posts the register statistic; xoTD.onRegister fires only while "accountid_io" is
		// empty, so once account A is stored, a later registration of account B does not trigger
		// it.
		if (!isInit())
			return;
		// 1.平台统计
		XiaoaoPlatform.getInstance(mActivity).postregister(accountid, serverid, channel, roleid);

		Log.i("qx", "reg = " + accountid + "===accountid_io=" + getStringValue("accountid_io"));
		XLog.v("reg = " + accountid + "===accountid_io=" + getStringValue("accountid_io"));
		if (getStringValue("accountid_io") == null || "".equals(getStringValue("accountid_io"))) {
			xoTD.onRegister(accountid);
			setStringValue("accountid_io", accountid);
		}
	}

	/**
	 * SDK_登陆接口
	 */
	public void onLogin(String levelon, String roleidName, String serverid, String servername,String roleid) {
		// Needs both init and a logged-in account id; without the id it returns before any role
		// state is stored.
		if (!isInit())
			return;
		String accountid = get_accountid();
		if (PubUtils.isEmpty(accountid)) {
			XLog.v("accountid----获取失败！");
			Log.i("qx", "accountid----获取失败！");
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});

			return;
		}
		// Saved so that sdkDoRechargeEventSucc reports against the role from the latest onLogin.
		loginRoleid = roleid;
		Log.i("qx","登录数据_roleid==="+roleid);
		set_roleid(roleid);
		setReadName(roleidName);
		setServerName(servername);
		set_serverid(serverid);
		// 正常登陆接口
		EventHttpUtils.userLogin(mActivity);

		// 上传账号登录接口
		LoginModel.LoginRole(roleid, roleidName);

		// 1.平台统计
		XiaoaoPlatform.getInstance(mActivity).postlogin(accountid, serverid, PubUtils.getAppID(mActivity), levelon, roleid);
		xoTD.onLogin(accountid);

		mActivity.runOnUiThread(new Runnable( ) {
			@Override
			public void run() {
				// The floating popup appears only when a role id is set and the red-packet
				// activity is open.
				if(!"".equals(XoPayParam.get_roleid()) && XoPayParam.get_roleid() != null && isOpenRedpocket){
					WindowUtil.setContext(mActivity);
					FloatPopup.getInstance().show();
				}
			}
		});
		Log.i("qx","登陆数据统计accountid="+accountid+"--serverid--"+serverid+"--servername--"+servername+"--levelon--"+levelon);
		XLog.v("accountid="+accountid+"--serverid--"+serverid+"--servername--"+servername+"--levelon--"+levelon);
		m_serverid = serverid;
		m_servername = servername;
		if(levelon != null) {
			setlevels(PubUtils.parseInt(levelon));
		}
		if(getRedpocketreleInfo() != null){
			getRedpocketreleInfo().setUserid(roleid);
			getRedpocketreleInfo().setSdkid(get_accountid());
			getRedpocketreleInfo().setServerid(serverid);
			getRedpocketreleInfo().setServername(servername);
			// A null or non-numeric level throws NumberFormatException here, which is caught, so
			// the red-packet update still runs with the previous level.
			try {
				getRedpocketreleInfo().setLevelno(Integer.parseInt(levelon));
			} catch (NumberFormatException e) {
				System.out.println("等级只能为整数，String转int 错误！" + e);
			}
			getRedpocketreleInfo().setGameid(PubUtils.getGameID(mActivity));

			// On success the server's role info and both config lists replace the shared copies.
			RedpocketSdk.getUserInfo(mActivity,getRedpocketreleInfo(),new RedpocketSdkRoleCallback(){
				@Override
				public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
					XoSdk.setRedpocketreleInfo(redpocketreleInfo);
					XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
					XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
					XLog.v("desc=="+desc);
				}

				@Override
				public void failed(String desc) {
					XLog.v("onLogin desc=="+desc);
				}

			});
		}

	}

	/**
	 * SDK_创建角色
	 */
	public void setAccount(String _roleid, String roleidName, String serverid, String serverName) {
		// Checks the role id instead of the account id; it stores role and server, reports role
		// creation, runs doRegisterEvent, saves the role name in preferences and pushes the name
		// to the red-packet service.
		if (!isInit())
			return;
		if (PubUtils.isEmpty(_roleid)) {
			XLog.v("accountid----获取失败！");
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
			return;
		}
		Log.i("qx","_roleid==="+_roleid);
		set_roleid(_roleid);
		set_serverid(serverid);
		setReadName(roleidName);
		setServerName(serverName);
		String accountid = get_accountid();
		Log.i("qx","创建角色accountid++"+accountid);
		// 上传账号创建角色接口
		LoginModel.CreateRole(_roleid, roleidName, serverName);
		MonitorUtils.onGameCreateRole(roleidName);

		doRegisterEvent(accountid, serverid, PubUtils.getAppID(mActivity), _roleid);

		// 用户统计上报接口
		EventHttpUtils.createRole(mActivity, _roleid);
		setStringValue("roleidName",roleidName);

		if(getRedpocketreleInfo() != null){
			getRedpocketreleInfo().setRolename(roleidName);

			RedpocketSdk.updateRoleInfo(mActivity,getRedpocketreleInfo(), new RedpocketSdkRoleCallback(){
				@Override
				public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
					XoSdk.setRedpocketreleInfo(redpocketreleInfo);
					XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
					XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
					XLog.v("desc=="+desc);
				}

				@Override
				public void failed(String desc) {
					XLog.v("desc=="+desc);
				}

			});
		}

	}

	/**
	 * SDK_角色升级接口
	 */
	public void setLevel(String roleid, String roleidName, int levelno) {
		// Requires a logged-in account id; it reports the new level to the monitor and the account
		// service and updates the red-packet role with price 0, whereas the recharge path sets the
		// paid amount.
		if (!isInit())
			return;
		String accountid = get_accountid();
		if (PubUtils.isEmpty(accountid)) {
			XLog.v("accountid----获取失败！");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			return;
		}

		MonitorUtils.getInstance(mActivity);
		MonitorUtils.onGameUpgradeRole(levelno);
		setlevels(levelno);
		LoginModel.UpdateRoleLevels(roleid, levelno, roleidName);
		if(getRedpocketreleInfo() != null) {
			getRedpocketreleInfo().setLevelno(levelno);
			getRedpocketreleInfo().setPrice(0);
			RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
				@Override
				public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
					XoSdk.setRedpocketreleInfo(redpocketreleInfo);
					XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
					XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
					XLog.v("desc=="+desc);
				}

				@Override
				public void failed(String desc) {
					XLog.v("desc=="+desc);
				}

			});
		}
		XLog.v("setLevel="+levelno);
	}

	/**
	 * 充值成功后上报角色充值数据
	 *
	 * @param price
	 *            充值金额
	 * @param roleName
	 *            角色名
	 */
	private void sdkDoRechargeEventSucc(int price, String roleName) {
		// Uses loginRoleid, which is null until onLogin has run on this instance, and sends the
		// paid price to both the account service and the red-packet role.
		if (!isInit())
			return;
		String accountid = get_accountid();
		if (PubUtils.isEmpty(accountid)) {
			XLog.v("accountid----获取失败！");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			return;
		}

		// 上传账号支付接口
		LoginModel.UpdateRolePay(loginRoleid, price, roleName);
		if (getRedpocketreleInfo() != null) {
			getRedpocketreleInfo().setSdkid(get_accountid());
			getRedpocketreleInfo().setPrice(price);
			RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
				@Override
				public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
					XoSdk.setRedpocketreleInfo(redpocketreleInfo);
					XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
					XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
					Log.v("mj", "desc==" + desc);
				}

				@Override
				public void failed(String desc) {
					Log.v("mj", "desc==" + desc);
				}

			});
		}
		XLog.v("sdkDoRechargeEventSucc="+price);
	}

	// 充值请求服务器成功调用此接口
	public static void doRechargeEvent(String orderId, String payType, String amt, String goodid) {
		// The amount string is taken as hundredths of a yuan, so "600" reports 6.0 CNY together
		// with the raw 600.0; a null or non-numeric amt throws NumberFormatException, which this
		// method does not catch.
		if (!isInit())
			return;
		// 充值请求数据上报
		double pMoney = Double.parseDouble(amt) / 100;
		// 格式为"CNY"。
		String currencyType = "CNY";
		xoTD.onChargeRequest(orderId, goodid, pMoney, currencyType, Double.parseDouble(amt), payType);
	}

	/**
	 * Reads the values saved by set_param and set_payType; the amount is divided by 100 for the
	 * platform report ("600" gives "6.0"), integer-divided for the monitor and the TouTiaoAppLog
	 * report (6), and passed undivided to BaiduSdk (600).
	 */
	public void doRechargeSuccessEvent() {
		String gold = get_goodname();
		String accountid = get_accountid();
		if (PubUtils.isEmpty(accountid)) {
			XLog.v("accountid----获取失败！");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "参数不对,数据未提交成功.请检查账号信息。", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		// 1.平台统计
		XiaoaoPlatform.getInstance(mActivity).postRecharge(accountid, get_serverid(), PubUtils.getAppID(mActivity), "" + Double.parseDouble(get_amt()) / 100, gold, get_goodid(), get_goodname(), get_testflag(), "1", get_orderid(), get_roleid(), get_payType(), "3");

		xoTD.onChargeSuccess(accountid, get_orderid(), get_amt(), "CNY", get_payType());
		// 3.统计支付
		MonitorUtils.getInstance(mActivity);
		MonitorUtils.onPay(PubUtils.parseInt(get_amt()) / 100);
		// 4.百度统计支付
		BaiduSdk.getInstance(mActivity);
		BaiduSdk.onPay(PubUtils.parseInt(get_amt()));

		// 5.头条统计支付
		TouTiaoAppLog.getInstance(mActivity).onPurchase(get_orderid(), gold, get_goodid(), get_payType(), PubUtils.parseInt(get_amt()) / 100);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		XLog.v("onActivityResult");
		Log.i("qx", "onActivityResult");
		// Only request codes 0 and 4144 are forwarded to the payment handler; all other codes are
		// just logged.
		if (requestCode == 0 || requestCode == 4144) {
			payment.payAcResult(requestCode, resultCode, data);
		}
		Log.i("qx","onActivityResult：req:"+requestCode+"--res:"+resultCode+"--"+data);
		XLog.v("onActivityResult：req:"+requestCode+"--res:"+resultCode+"--"+data);

	}

	/**
	 * With a logged-in account, play-time tracking is paused and the real-name timer is cancelled;
	 * cached statistics are replayed on every pause, and exceptions are caught so the lifecycle
	 * call completes.
	 */
	public static void onPause(Activity activity) {
		if (!isInit())
			return;

			try {
				if (!PubUtils.isEmpty(get_accountid())) {
					ysdk.onPause(activity);
					clearTimer();
				}
				//重新上传未成功的平台数据
				 updateXiaoaoPlatform(activity);

				TurboAgent.onPagePause();
			}catch (Exception e){
				e.printStackTrace();
			}
		XLog.v("onPause");
	}

	/**
	 * Resumes tracking for a logged-in account and restarts the timer when a real-name callback
	 * was saved; setRealNameTimer starts it again only while getRealName is still "true".
	 */
	public static void onResume(Activity activity) {
		XLog.v("onResume");
		if (!isInit())
			return;

		if (!PubUtils.isEmpty(get_accountid())) {
			ysdk.onResume(activity);
			if (realNameBack != null) {
				instance.setRealNameTimer(updateTime, updateTime, realNameBack);
			}
		}

		TurboAgent.onPageResume();
	}

	/**
	 * 1.预加载广告接口
	 */
	public static void preRewardVideo(@NonNull final Activity context,@NonNull final RewardSimpleListener simpleListener,@IntRange(from=1,to=2) final int orientation) {
		// Created lazily here, shared with showAd and preAndShowRewardAd, and released in
		// onDestroy.
		if (rewardwm == null) {
			rewardwm = ADManager.create("RewardVideoADWM");
		}
		// Requests the ad configuration; the reply's "adConfig" object must contain "adappid" and
		// "adcodeid", and a missing key throws JSONException, which is only printed, so nothing is
		// preloaded.
		Map<String, String> params = new HashMap<>();
		params.put("mid",""+5000);
		params.put("gameid",PubUtils.getGameID(context));
		params.put("channelid",PubUtils.getAppID(context));
		android.util.Log.i("qx","实名认证params++++"+params);
		RealHttpClientHelper.post(context, params, new IRealHttpClientPost() {
			@Override
			public void onSuccess(String message) {
				ILog.d("csj succ" + message);
				try {
					JSONObject adconfig =new JSONObject(message).getJSONObject("adConfig");
					final String csjAppid =adconfig.getString("adappid");
					final String adcodeid =adconfig.getString("adcodeid");
					// Preloading starts only after the ad library has initialised with the app id
					// from the reply.
					ADCsjConfig.initCsj(context, csjAppid, new ADCsjConfig.InitListener() {
						@Override
						public void success() {
							ILog.d("csj init succ");
							rewardwm.preRewardVideo(context,adcodeid, simpleListener ,orientation);
						}

						@Override
						public void fail(String msg) {
							ILog.d("csj init fail"+msg);

							Toast.makeText(context,"视频请求失败，请联系客服",Toast.LENGTH_LONG).show();
						}
					});
					// Runs right after initialisation is started, whatever its outcome.
					ADCsjConfig.openDebug(true);



				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int code, String message) {
				ILog.d("csj succ" + message);
				// The failure toast is posted to the UI thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,"视频请求失败，请联系客服",Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}


	/**
	 * 2.展示广告接口
	 */
	public static void showAd() {
		// Shows whatever the shared manager has already loaded; nothing is fetched here.
		if (rewardwm == null) {
			rewardwm = ADManager.create("RewardVideoADWM");
		}
		rewardwm.showAd();
	}

	/**
	 * 3.预加载和展示广告接口
	 */
	public static void preAndShowRewardAd(@NonNull final Activity context, @IntRange(from=1,to=2) final int orientation,@NonNull final RewardSimpleListener simpleListener){
		// Same configuration request as preRewardVideo, but it loads and shows in one step once
		// initialisation succeeds.
		if (rewardwm == null) {
			rewardwm = ADManager.create("RewardVideoADWM");
		}
		Map<String, String> params = new HashMap<>();
		params.put("mid",""+5000);
		params.put("gameid",PubUtils.getGameID(context));
		params.put("channelid",PubUtils.getAppID(context));
		android.util.Log.i("qx","实名认证params++++"+params);
		RealHttpClientHelper.post(context, params, new IRealHttpClientPost() {
			@Override
			public void onSuccess(String message) {
				ILog.d("csj succ" + message);
				try {
					JSONObject adconfig =new JSONObject(message).getJSONObject("adConfig");
					final String csjAppid =adconfig.getString("adappid");
					final String adcodeid =adconfig.getString("adcodeid");
					ADCsjConfig.initCsj(context, csjAppid, new ADCsjConfig.InitListener() {
						@Override
						public void success() {
							ILog.d("csj init succ");
							rewardwm.preAndShowRewardAd(context,adcodeid,orientation ,simpleListener);

						}

						@Override
						public void fail(String msg) {
							ILog.d("csj init fail"+msg);

							Toast.makeText(context,"视频初始化失败，请联系客服",Toast.LENGTH_LONG).show();
						}
					});
					ADCsjConfig.openDebug(true);


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int code, String message) {
				ILog.d("csj succ" + message);
				// Unlike preRewardVideo, this failure toast is shown directly from the callback
				// thread.
				Toast.makeText(context,"视频请求失败，请联系客服",Toast.LENGTH_LONG).show();
			}
		});
	}

	public void onNewIntent(Intent intent) {
		XLog.v("onNewIntent");
	}

	public static void onStop(Activity activity) {
		XLog.v("onStop");
	}

	public static void onDestroy(Activity activity) {
		XLog.v("onDestroy");
		// Releases the ad manager but keeps the reference, so a later ad call reuses the released
		// object.
		if (rewardwm!=null){
			rewardwm.release();
		}
	}

	public static void onRestart(Activity activity) {
		XLog.v("onRestart");
	}

	/**
	 * Role id from the latest onLogin, read by sdkDoRechargeEventSucc.
	 */
	private String loginRoleid;
	/**
	 * Shared throttle timestamp for showLoginDialog and reuqrstPaytype.
	 */
	private long showTime;
	public String openLogin="0";

	public void setYsdkSwitchListener(YsdkSwitchListener ysdkSwitchListener) {
		XLog.v("setYsdkSwitchListener");
		this.ysdkSwitchListener = ysdkSwitchListener;
	}

	private long exitTime;
	/**
	 * Runs on the UI thread behind a 1000 ms guard; isShowExit selects the dialog, and on
	 * confirmation the caller's ok runs before Tracking.exitSdk.
	 */
	public void showExit(final Activity context, final ExitCallBack exitCallBack) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(System.currentTimeMillis()-exitTime<1000){
					return;
				}
				exitTime = System.currentTimeMillis();

				if("1".equals(isShowExit)){
					FloatQuitWebViewS fqws = new FloatQuitWebViewS(mActivity, new ExitCallBack() {
						@Override
						public void ok() {
							exitCallBack.ok();
							Tracking.exitSdk();

						}

						@Override
						public void cannel() {
							exitCallBack.cannel();

						}
					});
					fqws.setCancelable(false);
					fqws.show();
				}else if("0".equals(isShowExit)){
					ShowExitDialog showexit = new ShowExitDialog(mActivity, new ExitCallBack() {
						@Override
						public void ok() {
							exitCallBack.ok();
							Tracking.exitSdk();
						}

						@Override
						public void cannel() {
							exitCallBack.cannel();
						}
					});
					showexit.setCancelable(false);
					showexit.show();
				}


			}
		});

	}



	// ###############################################
	/******************** SDK 通用的方法 ********************/

	public void setXoAppKey(String appkey) {
		this.xoAPPKey = appkey;
	}

	private String getXoAppKey() {

		return xoAPPKey;
	}

	/**
	 * Debug on sets test flag "0" and shows a toast, debug off sets "1"; the flag is posted with
	 * each recharge statistic.
	 */
	public void set_Debug(final boolean isShowLog) {
		XLog.setDebug(isShowLog);
		Payment.setMode(isShowLog);

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (isShowLog) {
					set_testflag("0");
					Toast.makeText(mActivity, "提醒：当前SDK处于DeBug模式。", Toast.LENGTH_LONG).show();
				} else {
					set_testflag("1");
				}
			}
		});

	}

	/**
	 * Both the granted and the denied callbacks finish init in the same way, so initDone becomes
	 * true whatever the user decides.
	 */
	public static void requestPermission(){
		try{
			XXPermissions.with(mActivity)
					.constantRequest()
					.permission(Permission.Group.STORAGE,Permission.Group.PHONE)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
							XLog.v("获取权限成功");
							XoTrackingIO.initTracking(mActivity);
							ysdk = YSdk.getInstance(mActivity);
							LoginUitls.getInstance(mActivity);
							initDone = true;
							setInitCallback();
						}
						@Override
						public void noPermission(List<String> denied, boolean quick) {
							XLog.v("获取权限成功");
							XoTrackingIO.initTracking(mActivity);
							ysdk = YSdk.getInstance(mActivity);
							LoginUitls.getInstance(mActivity);
							initDone = true;
							setInitCallback();
						}
					});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * If the phone and storage groups are already granted, init finishes at once; otherwise the
	 * request in requestPermission finishes it.
	 */
	public static void isHasPermission(){
		if ( XXPermissions.isHasPermission(mActivity,Permission.Group.PHONE,Permission.Group.STORAGE)) {
			XLog.v("已经获取到权限Phone，不需要再次申请了");
			XoTrackingIO.initTracking(mActivity);
			ysdk = YSdk.getInstance(mActivity);
			LoginUitls.getInstance(mActivity);
			initDone = true;
			setInitCallback();
		} else {
			XLog.v("还没有获取到权限或者部分权限未授予");
			requestPermission();
		}
	}
	/**
	 * Both buttons finish the Activity and end the process; the positive button opens the
	 * permission settings first.
	 */
	public static void gotoPermissionSettings(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("获取权限被拒绝，为更好的体验游戏，请开启"+desc)
				.setCancelable(false)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 跳转到权限设置界面
						XXPermissions.gotoPermissionSettings(mActivity);
						mActivity.finish();
						System.exit(0);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 用户取消退出游戏
						mActivity.finish();
						System.exit(0);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 游客定时器
	 */
	private static Timer timer;
	/**
	 * Callback saved when the real-name timer is started from the cancel path, so onResume can
	 * restart it.
	 */
	private static XoLoginCallBack realNameBack;

	/**
	 * Once the account is still unverified and getToMinute of the counter exceeds 60, the timer is
	 * cancelled before the dialog opens, so the dialog appears only once per timer run.
	 */
	private void guestLoginTime(String key,final XoLoginCallBack back) {
		int minute = getIntValue(key);
		XLog.v("guestLoginTime=="+minute+",obj:"+back+",real:"+getRealName()+",minute"+PubUtils.getToMinute(minute));
		// 游客登录时，判断是否满60分钟弹框提示退出
		if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true") &&
				back != null &&  PubUtils.getToMinute(minute) > 60 ) {
			clearTimer();
			Log.e("timer", "游客登录-判断在线时间");
			TS_Custom_Login_Dialog(back, "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，未实名注册的账号试玩满60分钟后，需要进行实名注册才能进入游戏。请完善对应信息进行认证。", "real_guest");
		}
	}
	/**
	 * Created without a looper, so it binds to the thread that constructs XoSdk; each message 101
	 * adds updateTime to today's counter and then checks the limit, so after 61 ticks the counter
	 * holds 3660000.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				setIntValue(PubUtils.getDate() + "_" + get_accountid(), updateTime);
				Log.e("timer", "///////////////定时器 start///////////////////// " + PubUtils.getDate() + "_" + get_accountid());
				guestLoginTime(PubUtils.getDate() + "_" + get_accountid(), (XoLoginCallBack) msg.obj);
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * At most one timer runs at a time, because a non-null timer means one is already active; its
	 * task runs on the Timer thread and only sends a message, leaving the counter update and the
	 * dialog to the handler.
	 */
	private void setRealNameTimer(int start ,int period ,final XoLoginCallBack back){
		// 设置定时器任务，延时start毫秒后每隔period毫秒执行一次
		if (timer == null && "true".equals(getRealName())) {
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					Log.e("timer", "启动定时器 " );
					Message message = new Message();
					message.what = 101;
					message.obj = back;
					handler.sendMessage(message);
				}
			};
			timer.schedule(timerTask, start, period);
		} else {
			XLog.v("timer is not null");
		}
	}

	/**
	 * Nulling the field after cancel lets setRealNameTimer create a new timer later.
	 */
	private static  void clearTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Shown only when the login response set showkickout to "true"; the type and the closekickout
	 * value are passed on to the dialog, and confirming only dismisses it.
	 */
	private void showKickOutDialog(final String msg, final String type) {

		XLog.v("kick.."+getShowkickout());
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if("true".equals(getShowkickout())) {
					PayTsDialog ptDialog = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"),
							new PayTsDialog.OnCloseListener() {
								@Override
								public void onClick(Dialog dialog, boolean confirm) {
									if (confirm) {
										dialog.dismiss();
									}
								}
							}, msg, type, getClosekickout());
					ptDialog.setTitle("提示");
					ptDialog.setCancelable(false);
					ptDialog.show();
				}
			}
		});
	}

	/**
	 * 自定义提醒弹框
     */
	public void TS_Custom_Dialog(final XoCallBack xoCallBack,final String orderid,final String msg, final String type) {
		// The payment failure is reported with codes (1, 2) only when the user confirms the
		// dialog.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayTsDialog ptDialog = new PayTsDialog(mActivity,PubUtils.getIdentifier(mActivity, "exitdialog", "style"),new PayTsDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							xoCallBack.payResult(1, 2, msg, orderid, "alipay", "");
							dialog.dismiss();
						}
					}
				}, msg, type, "");
				ptDialog.setTitle("提示");
				ptDialog.setCancelable(false);
				ptDialog.show();
			}
		});
	}

	/**
	 * Login-side version of the prompt: confirming only dismisses it, and the callback is not
	 * invoked.
	 */
	public void TS_Custom_Login_Dialog(final XoLoginCallBack back, final String msg, final String type) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayTsDialog ptDialog = new PayTsDialog(mActivity,PubUtils.getIdentifier(mActivity, "exitdialog", "style"),new PayTsDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							dialog.dismiss();
						}
					}
				}, msg, type, getClosekickout());
				ptDialog.setTitle("提示");
				ptDialog.setCancelable(false);
				ptDialog.show();
			}
		});
	}




	/**
	 * Checks only that an Activity has been stored, not that initDone is true.
	 */
	private static boolean isInit() {
		if (mActivity != null)
			return true;
		return false;
	}

	public static void setStringValue(String key, String value) {
		if (sf == null)
			return;
		// commit writes synchronously on the calling thread.
		sf.edit().putString(key, value).commit();
	}

	public static String getStringValue(String key) {
		if (sf == null)
			return "";
		return sf.getString(key, "");
	}

	public static void setIntValue(String key, int value) {
		if (sf == null){
			Log.e("timer", "存储整数set方法");
			return;
		}
		// Adds to the stored value instead of replacing it, so a key at 120000 given 60000 becomes
		// 180000; an absent key starts from 0.
		sf.edit().putInt(key, getIntValue(key) + value).commit();
	}

	public static void removeIntValue(String key) {
		if (sf == null)
			return;
		sf.edit().remove(key).commit();
	}

	/**
	 * Returns 0 when the key is absent or the preferences file is not open yet.
	 */
	public static int getIntValue(String key) {

		if (sf == null){
			Log.i("timer", "存储整数get方法");
			return 0;
		}
		Log.e("timer", "获取整数" + key);
		return sf.getInt(key, 0);
	}

	public static String getPhone() {
		return phone;
	}

	public static void setPhone(String phone) {
		XoSdk.phone = phone;
	}

	public static String getIsBinding() {
		return isBinding;
	}

	public static void setIsBinding(String isBinding) {
		XoSdk.isBinding = isBinding;
	}

	public static String getEmail() {
		return email;
	}

	public static void setEmail(String email) {
		XoSdk.email = email;
	}

	public static String getShareUrl() {
		return shareUrl;
	}

	public static void setShareUrl(String shareUrl) {
		XoSdk.shareUrl = shareUrl;
	}

	public static String getGameUrl() {
		return gameUrl;
	}

	public static void setGameUrl(String gameUrl) {
		XoSdk.gameUrl = gameUrl;
	}

	public static String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Replaced at login by the bean's value, which overwrites the default address.
	 */
	public static void setServerUrl(String serverUrl) {
		XoSdk.serverUrl = serverUrl;
	}

	public static String getServerName() {
		return servernames;
	}

	public static void setServerName(String servername) {
		XoSdk.servernames = servername;
	}

	public static String getReadName() {
		return readNames;
	}

	public static void setReadName(String readName) {
		XoSdk.readNames = readName;
	}

	public static int getLevels() {
		return levels;
	}

	/**
	 * Set from onLogin, where the level string is parsed, and from setLevel.
	 */
	public static void setlevels(int levels) {
		XoSdk.levels = levels;
	}
}
