/*
 * Builds request forms for the account server's login, registration, verification-code,
 * phone-rebinding, real-name and role-report calls, posts each one through HttpClientHelper, and
 * turns the asynchronous reply into calls on a presenter or a registered listener. The server
 * tells requests apart by their "mid" code, and most forms also carry device identifiers (IMEI,
 * OAID, Android ID) along with the user's input. Login replies are parsed into a UserBean by
 * parseUserBeanJson, and a reply with neither a user id nor a user name is sent down the failure
 * path. The context and the two listeners are static, so the constructor must run before any other
 * member, the static role reports included, and all instances share them.
 */
package com.sdk.model;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorvotra.oaid.YsOaidPlug;
import com.sdk.Bean.UserBean;
import com.sdk.callbask.LoginCallBack;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.presenter.ILoginPresenter;
import com.sdk.utils.EventHttpUtils;
import com.sdk.utils.HttpClientHelper;
import com.sdk.utils.IHttpClientPost;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoPayParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method returns before the server answers, and results arrive only through the
 * IHttpClientPost callbacks, so callers must not expect a state change when the call returns.
 */
public class LoginModel {
	/**
	 * Codes sent as the "mid" field. Some codes serve more than one operation and are told apart
	 * by the "type" field; for example, 1022 is used both to send and to check a phone code.
	 */
	private static final int LOGIN_WITH_IMEI = 1000;
	private static final int USER_PHONE_VERIFY = 1022;
	private static final int USER_PHONE_REGISTER = 1023;
	private static final int USER_PHONE_LOGIN = 1024;
	private static final int EMAIL_ADDR_REGISTER = 1035;
	private static final int EMAIL_FORGET_PASSWORD = 1036;
	private static final int GET_USER_CARDNO = 1055;//实名认证
	private static final int TRADE_PHONE_VERIFY = 1056;//换绑
	/**
	 * Public, unlike its neighbours; inside this class it is the mid that TradeVerifyCode sends
	 * when the account is a phone number.
	 */
	public static final int TRADE_OPENID_MAC_BIND = 1057;
	private static final int ROLE_REPORT = 1058;

	private static final String TAG = "Login";
	/**
	 * Static and overwritten by each constructor call, so every instance and the static
	 * role-report methods use the context of the most recently built LoginModel.
	 */
	private static Context mContext;
	/**
	 * Optional listener shared by all instances and set through addLoginListener; each use is
	 * guarded by a null check.
	 */
	private static LoginCallBack.login loginCallBack;
	private static LoginCallBack.regist registCallBack;
	public static final int GET_OpenRegistDialog=10801;//开启注册对话框
	public static final int SEND_OPENID_MAC_BIND=10802;
	//上传数据
	public static String TypeNew = "new";//游戏账号创建角色时
	public static String TypeLogin = "login";//游戏账号登录时
	public static String TypeUpdateLv = "updateLv";//游戏账号等级变更时
	public static String TypeUpdateRecharge = "updateRecharge";//游戏账号充值金额变更时
	/**
	 * Stores the context in the static field; construct an instance before calling any other
	 * member, the static ones included.
	 */
	public LoginModel(Context context) {
		mContext = context;
	}

	/**
	 * Device login. With isSilent "1" and both an account and a password stored through PhoneUtil,
	 * it hands over to login() with those values and sends no device request. Otherwise it posts
	 * mid 1000 with the IMEI, OAID, Android ID and version code. isSilent and callBack are used
	 * without null checks, so both must be non-null.
	 */
	public void loginByMac(final ILoginPresenter callBack, final String isSilent) {

		if (isSilent.equals("1")){
			String defAccount = PhoneUtil.getStringValue(mContext, "account", "");
			String defPwd= PhoneUtil.getStringValue(mContext, "pwd", "");
			// Both stored values must be non-empty; a stored account with an empty password falls
			// through to the device login.
			if( !(defAccount==null)&&!("".equals(defAccount))&&!(defPwd==null)&&!("".equals(defPwd))){
				login(defAccount,defPwd,callBack);
				return;
			}
		}
		final String IMEI1 = PubUtils.getImei(mContext);
		// The second identifier field is always sent empty by this method.
		final String IMEI2 = "";

		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", LOGIN_WITH_IMEI+"");
		params.put("MAC", IMEI1);
		params.put("MAC2", IMEI2);
		params.put("OAID", YsOaidPlug.getInstance().getOaid());
		params.put("_androidid", PubUtils.getAndroidId(mContext));
		params.put("versionCode", PubUtils.getVserionCode(mContext));

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				UserBean userBean = parseUserBeanJson(message);
				// Only a reply lacking both usercode and nickname counts as a failure. Parse
				// errors also end up here, because parseUserBeanJson then returns an empty bean.
				// Calling onFailure directly, with code 200, runs the same listener and presenter
				// failure calls as a transport failure.
				if(PubUtils.isEmpty(userBean.getUserId())&&PubUtils.isEmpty(userBean.getUserName())) {
					onFailure(200, "\u767b\u5f55\u5931\u8d25\uff01");
					return;
				}
				// The shared listener is told first, then the presenter; silentLoginSuccess fires
				// only for a silent attempt.
				if (loginCallBack != null) {
					loginCallBack.loginSuccess(userBean);
				}

					callBack.loginSuccess();
					if("1".equals(isSilent)){
						callBack.silentLoginSuccess(userBean);
					}

				try {
					String defAccount = PhoneUtil.getStringValue(mContext, "account", "");
					String defPwd= PhoneUtil.getStringValue(mContext, "pwd", "");
							// With no stored account and password, this sets the "loginMac" flag
							// to 1 through LoginUitls; with stored credentials it only logs.
							if (defAccount.equals("")&&defPwd.equals("")) {
								LoginUitls.setIntValue("loginMac", 1);
							} else {
								XLog.v("is login success");
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "loginByMac fail " + message);
                if (loginCallBack != null) {
                    loginCallBack.loginFail(message);
				}
				callBack.loginFail(message);
			}

		});
	}

	/**
	 * Posts the same mid 1000 as loginByMac but adds an account name, password and guestType, and
	 * reports to a LoginGuestCallBack instead of a presenter. A non-empty openid replaces both
	 * identifier fields; otherwise MAC carries the IMEI and MAC2 is empty.
	 */
	public void loginByGuest(final String accountName, final String accountPwd, final String guestType, String openid, final LoginGuestCallBack gcallBack) {
		final String IMEI1 = PubUtils.getImei(mContext);
		final String IMEI2 = "";
		Log.e("qx","getImei"+IMEI1);

		String openidcode = IMEI1;
		String openidmac  = IMEI2;
		if (!PubUtils.isEmpty(openid)) {
			openidcode = openid;
			openidmac = openid;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", LOGIN_WITH_IMEI+"");
		params.put("MAC", openidcode);
		params.put("MAC2", openidmac);
		params.put("OAID", YsOaidPlug.getInstance().getOaid());
		params.put("uaType", "account");
		params.put("userName", accountName);
		params.put("userpwd", accountPwd);
		params.put("_androidid", PubUtils.getAndroidId(mContext));
		params.put("versionCode", PubUtils.getVserionCode(mContext));
		params.put("guestType", guestType);
		// A copy used only for the log line, with userpwd removed; params still carries the
		// password to the server.
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("userpwd");
		XLog.v("guest.." + logParams.toString());

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				XLog.v("loginByMac succ");
				UserBean userBean = parseUserBeanJson(message);
				if(PubUtils.isEmpty(userBean.getUserId())&&PubUtils.isEmpty(userBean.getUserName())) {
					onFailure(200, "\u767b\u5f55\u5931\u8d25\uff01");
					return;
				}
                // The guest callback, when one is given, always hears the outcome. The shared
                // login listener hears it only when accountName is non-empty: with accountName ""
                // only gcallBack is told.
                if(gcallBack!=null){
					gcallBack.loginSuccess(userBean);
				}
				if(accountName!=null&&!"".equals(accountName)){
					if (loginCallBack != null) {
						loginCallBack.loginSuccess(userBean);
					}
				}

				try {
					String defAccount = PhoneUtil.getStringValue(mContext, "account", "");
					String defPwd= PhoneUtil.getStringValue(mContext, "pwd", "");
							if (defAccount.equals("")&&defPwd.equals("")) {
								// The loginMac flag is set only when nothing is stored locally,
								// the user is not new, the name and password are both non-empty,
								// and the reply had no isBinding value. Any exception in this
								// block is caught and printed, so the success callbacks already
								// made stand.
								if (!userBean.getIsNewUser().equals("true") && !"".equals(accountPwd) && !"".equals(accountName)  && PubUtils.isEmpty(userBean.getIsBinding())) {
									XLog.v("==" + accountName);
									LoginUitls.setIntValue("loginMac", 1);
								}
							} else {
								XLog.v("is login success");
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "loginByMac fail " + message);
                if(gcallBack!=null){
					gcallBack.loginFail(message);
				}
				// Same rule as on success: the shared listener is told of a failure only for a
				// named account.
				if(accountName!=null&&!"".equals(accountName)) {
					if (loginCallBack != null) {
						loginCallBack.loginFail(message);
					}
				}
			}

		});
	}

	/**
	 * Password login with mid 1024. The account always goes in the "phone" field, whatever its
	 * kind, and "type" is "email" when PhoneUtil.isEmailVaild accepts it, else "phone". Unlike
	 * loginByMac, it calls silentLoginSuccess after every successful loginSuccess.
	 */
	public void login(String account, String pwd, final ILoginPresenter callBack) {
		final String IMEI1 = PubUtils.getImei(mContext);
		final String IMEI2 = "";
		Log.e("qx","getImei"+IMEI1);

		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", USER_PHONE_LOGIN+"");

		params.put("MAC", IMEI1);
		params.put("MAC2", IMEI2);
		params.put("OAID", YsOaidPlug.getInstance().getOaid());
		params.put("phone", account);
		params.put("uaType", "account");
		params.put("_androidid", PubUtils.getAndroidId(mContext));
		params.put("password", pwd);
		String type = "phone";
		if (PhoneUtil.isEmailVaild(account)) {
			type = "email";
		}
		params.put("type", type);
		params.put("versionCode", PubUtils.getVserionCode(mContext));
		// The logged copy leaves out the password; the request itself still carries it.
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("password");
		Log.i("qx","\u767b\u5f55\u8bf7\u6c42\u53c2\u6570"+logParams.toString());


		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u767b\u5f55");
				UserBean userBean = parseUserBeanJson(message);
				Log.i("qx","\u767b\u5f55\u6210\u529f\u8fd4\u56de+++"+userBean.getUserId());
				// Same success test as the device login: an empty usercode and nickname together
				// become a failure with code 200.
				if(PubUtils.isEmpty(userBean.getUserId())&&PubUtils.isEmpty(userBean.getUserName())) {
					onFailure(200, "\u767b\u5f55\u5931\u8d25\uff01");
					return;
				}
				if (loginCallBack != null) {
					loginCallBack.loginSuccess(userBean);
				}
				callBack.loginSuccess();
				callBack.silentLoginSuccess(userBean);


			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG,"login fail "+message);

				if(loginCallBack!=null){
					loginCallBack.loginFail(message);
				}
				callBack.loginFail(message);
			}
		});
	}

	/**
	 * Requests a verification code. Success and failure both come back through the presenter's
	 * regist callbacks; the reply body is only logged.
	 */
	public void sendVerifyCode(String account, String type,
                               final ILoginPresenter callBack) {


		Map<String, String> params = new HashMap<String, String>();
		String accountType ;
		if (PhoneUtil.isEmailVaild(account)) {
			accountType =  "email" ;
		} else {
			accountType = "phone" ;
		}

		// Phone numbers always use mid 1022 and put the flow into "type", while emails put it into
		// the mid. For example, a phone number with "lookforPWD" sends 1022 with getchecknum, and
		// an email with any other type sends 1035 with getverifynum.
		if(accountType.equals("phone")) {
			params.put("mid", USER_PHONE_VERIFY+"");
		    params.put("phone", account);
		    if(type.equals("lookforPWD")) {
		       params.put("type", "getchecknum");
	        }else{
	    	   params.put("type", "getverifynum");
	       }
		}else {
			if(type.equals("lookforPWD")) {
				params.put("mid", EMAIL_FORGET_PASSWORD+"");
		    	params.put("type", "getchecknum");
	        }else{
	    	    params.put("mid", EMAIL_ADDR_REGISTER+"");
	    	    params.put("type", "getverifynum");
	        }
		     params.put("email", account);
		}
		params.put("_androidid", PubUtils.getAndroidId(mContext));
		Log.i("qx","\u83b7\u53d6\u9a8c\u8bc1\u7801params+++"+params);

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u83b7\u53d6\u9a8c\u8bc1\u7801+++message"+message.toString());
				callBack.registSuccess();
			}

			@Override
			public void onFailure(int code, String message) {
				// Only the error code is logged here; the message goes to the presenter.
				Log.d(TAG, "sendVerifyCode fail " + code);
				callBack.registFail(message);
			}

		});
	}

	/**
	 * Checks a code the user typed. It uses the same mids as sendVerifyCode, but "type" is fixed
	 * to "verify", the code goes in verify_num and the stored accountName comes from LoginUitls.
	 * For phones the type argument is ignored; for emails it only chooses between 1036 and 1035.
	 */
	public void checkVerifyCode(String account, String num, String type,
                                final ILoginPresenter callBack) {

		Map<String, String> params = new HashMap<String, String>();
		String accoutType = null;
		if (PhoneUtil.isEmailVaild(account)) {
			accoutType =  "email" ;
		} else {
			accoutType = "phone" ;
		}

		if(accoutType.equals("phone")) {
			params.put("mid", USER_PHONE_VERIFY+"");
		    params.put("phone", account);
		}else {
			if(type.equals("lookforPWD")) {
		       params.put("mid", EMAIL_FORGET_PASSWORD+"");
	        }else{
         	   params.put("mid", EMAIL_ADDR_REGISTER+"");
	        }
		    params.put("email", account);
		}
		params.put("verify_num", num);
		params.put("_androidid", PubUtils.getAndroidId(mContext));
		params.put("account", LoginUitls.getStringValue("accountName"));
		params.put("type", "verify");

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u68c0\u9a8c\u9a8c\u8bc1\u7801\u6210\u529f"+message.toString());
				callBack.registSuccess();
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "checkVerifyCode fail " + message);
				callBack.registFail(message);
			}

		});
	}

	//换绑手机号
	public void TradeVerifyCode(String account, String num, String type, final ILoginPresenter callBack) {

		// Matches checkVerifyCode, including the fixed "verify" type and the email mid choice,
		// except that a phone number sends mid 1057 instead of 1022.
		Map<String, String> params = new HashMap<String, String>();
		String accoutType = null;
		if (PhoneUtil.isEmailVaild(account)) {
			accoutType =  "email" ;
		} else {
			accoutType = "phone" ;
		}

		if(accoutType.equals("phone")) {
			params.put("mid", TRADE_OPENID_MAC_BIND+"");
			params.put("phone", account);
		}else {
			if(type.equals("lookforPWD")) {
				params.put("mid", EMAIL_FORGET_PASSWORD+"");
			}else{
				params.put("mid", EMAIL_ADDR_REGISTER+"");
			}
			params.put("email", account);
		}
		params.put("verify_num", num);
		params.put("_androidid", PubUtils.getAndroidId(mContext));
		params.put("account", LoginUitls.getStringValue("accountName"));
		params.put("type", "verify");
		Log.i("qx","\u6362\u7ed1\u624b\u673a\u53f7\u6821\u9a8c\u9a8c\u8bc1\u7801params"+params);

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				callBack.registSuccess();
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "checkVerifyCode fail " + message);
				callBack.registFail(message);
			}

		});
	}
	//换绑手机号
	public void TradeEnsureVerifyCode(String account, String num,String oldPhone,String oldCode, final ILoginPresenter callBack) {

		// Sends mid 1056 with the new number and code and the old number and code in one form, so
		// the caller must supply both pairs together. No device identifiers or account name are
		// added.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", TRADE_PHONE_VERIFY+"");
		params.put("newphone", account);
		params.put("newverify_num", num);
		params.put("phone", oldPhone);
		params.put("verify_num", oldCode);

		Log.i("qx","\u6362\u7ed1\u624b\u673a\u53f7params"+params);

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u6362\u7ed1\u624b\u673a\u53f7\u6210\u529f"+message.toString());
				callBack.registSuccess();
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "\u6362\u7ed1\u624b\u673a\u53f7\u5931\u8d25 " + message);
				callBack.registFail(message);
			}

		});
	}

	/**
	 * Registers a phone account (mid 1023) or an email account. For an email, the type argument
	 * picks 1036 for lookforPWD or 1035 otherwise, and it is also sent unchanged in "type".
	 * phoneType joins the model and the SDK level: a model "X1" on API 30 gives "X1(30)".
	 */
	public void regist(String account, String pwd, String type,
			final ILoginPresenter callBack) {
		final String IMEI1 = PubUtils.getImei(mContext);
		final String IMEI2 = "";

		Map<String, String> params = new HashMap<String, String>();
		String accountType ;
		if (PhoneUtil.isEmailVaild(account)) {
			accountType =  "email" ;
		} else {
			accountType = "phone" ;
		}

		if(accountType.equals("phone")) {
			params.put("mid", USER_PHONE_REGISTER+"");
		    params.put("phone", account);
		}else {
			if(type.equals("lookforPWD")) {
		       params.put("mid", EMAIL_FORGET_PASSWORD+"");
	        }else{
	    	   params.put("mid", EMAIL_ADDR_REGISTER+"");
	        }
		    params.put("email", account);
		}
		params.put("MAC", IMEI1);
		params.put("MAC2", IMEI2);
		params.put("OAID", YsOaidPlug.getInstance().getOaid());
		params.put("type", type);
		params.put("password", pwd);
		params.put("uaType", "account");
		params.put("_androidid", PubUtils.getAndroidId(mContext));
		params.put("versionCode", PubUtils.getVserionCode(mContext));
		params.put("account", LoginUitls.getStringValue("accountName"));
		params.put("phoneType", Build.MODEL + "("+Build.VERSION.SDK_INT+")");

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				// Reads content.user_register_result, defaulting to empty, and passes it to
				// EventHttpUtils.createUser. A reply without a content object throws
				// JSONException, which is swallowed: createUser is skipped, but success is still
				// reported below.
				try {
					JSONObject jo = new JSONObject(message);
					String user_register_result = "";
					JSONObject content = jo.getJSONObject("content");
					if (content.has("user_register_result")) {
						user_register_result = content.getString("user_register_result");
					}
					EventHttpUtils.createUser(mContext, user_register_result);
				} catch (JSONException e) {
				}

				// Unlike the login methods, this does not inspect the reply, so any reply that
				// reaches onSuccess counts as a registration success.
				if (registCallBack != null) {
					registCallBack.registSuccess();
				}
				callBack.registSuccess();
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "regist fail " + message);
				if (registCallBack != null) {
					registCallBack.registFail(message);
				}
				callBack.registFail(message);
			}
		});
	}
	/**
	 * Role report with type "new". The outcome is only logged and nothing is reported to the
	 * caller. It relies on mContext having been set by an earlier constructor call.
	 */
	public static void CreateRole(String roleid,String rolename,String serverName){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", ROLE_REPORT+"");
		params.put("type", TypeNew);
		params.put("sdkid", XoPayParam.get_accountid());
		params.put("rolename", rolename);
		params.put("roleid", roleid);
		params.put("servername",  serverName);
		params.put("roledevice", PubUtils.getModels());
		Log.i("qx","CreateRole++"+params.toString());

		XLog.v("guest.." + params.toString());

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u521b\u5efa\u89d2\u8272\u4e0a\u4f20+++"+message);
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "CreateRole fail " + message);
				Log.i("qx","\u521b\u5efa\u89d2\u8272++++"+message);
			}

		});
	}
	/**
	 * Same mid 1058 report with type "login", carrying only the role id and name; like CreateRole,
	 * it sends no sign.
	 */
	public static void LoginRole(String roleid,String rolename){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", ROLE_REPORT+"");
		params.put("type", TypeLogin);
		params.put("sdkid", XoPayParam.get_accountid());
		params.put("roleid", roleid);
		params.put("rolename", rolename);
		Log.i("qx","LoginRole++"+params.toString());
		XLog.v("guest.." + params.toString());

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u767b\u5f55\u89d2\u8272\u4e0a\u4f20+++"+message);
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "CreateRole fail " + message);
				Log.i("qx","\u767b\u5f55\u89d2\u8272++++"+message);
			}

		});
	}
	/**
	 * Signed level report. The sign is the MD5 of mid, account id, role id, level and app key,
	 * joined with no separators. For example, account "A", role "R" and level 5 hash "1058AR5"
	 * followed by the app key. rolename is sent but not signed.
	 */
	public static void UpdateRoleLevels(String roleid,int rolelv,String rolename){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", ROLE_REPORT+"");
		params.put("type", TypeUpdateLv);
		params.put("sdkid", XoPayParam.get_accountid());
		params.put("rolelv", String.valueOf(rolelv));
		params.put("roleid", roleid);
		params.put("rolename", rolename);
		// The order and lack of separators are part of the signed value; changing either changes
		// the hash.
		String signBo = ROLE_REPORT+XoPayParam.get_accountid()
				+roleid+String.valueOf(rolelv)+PubUtils.getAppKey(mContext);
		String sign = PubUtils.MD5(signBo);
		params.put("sign", sign);
		// Logs the signed parts joined by "+" for reading, without the app key.
		Log.i("qx","\u66f4\u65b0\u89d2\u8272\u7b49\u7ea7\u4e0a\u4f20++md5\u52a0\u5bc6\u4e4b\u524d"+ROLE_REPORT+"+"+XoPayParam.get_accountid()+"+"+roleid+"+"+String.valueOf(rolelv));
		Log.i("qx","\u66f4\u65b0\u89d2\u8272\u7b49\u7ea7\u4e0a\u4f20++"+params.toString());

		XLog.v("guest.." + params.toString());

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u66f4\u65b0\u89d2\u8272\u7b49\u7ea7\u4e0a\u4f20+++"+message);
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "CreateRole fail " + message);
				Log.i("qx","\u66f4\u65b0\u89d2\u8272\u7b49\u7ea7\u4e0a\u4f20++++"+message);
			}

		});
	}
	/**
	 * Recharge report, signed like the level report with the price in place of the level. For
	 * example, price 600 hashes 1058, then the account id, the role id, "600" and the app key.
	 */
	public static void UpdateRolePay(String roleid,int price,String rolename){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", ROLE_REPORT+"");
		params.put("type", TypeUpdateRecharge);
		params.put("sdkid", XoPayParam.get_accountid());
		params.put("rolerecharge", String.valueOf(price));
		params.put("roleid", roleid);
		params.put("rolename", rolename);

		String signBo = ROLE_REPORT+XoPayParam.get_accountid()
				+roleid+String.valueOf(price)+PubUtils.getAppKey(mContext);
		String sign = PubUtils.MD5(signBo);
		params.put("sign", sign);
		Log.i("qx","\u66f4\u65b0\u89d2\u8272\u5145\u503c++"+params.toString());
		XLog.v("guest.." + params.toString());

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u66f4\u65b0\u89d2\u8272\u5145\u503c+++"+message);
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "CreateRole fail " + message);
				Log.i("qx","\u66f4\u65b0\u89d2\u8272\u5145\u503c++++"+message);
			}

		});
	}
	/** The real-name request's form (mid 1055), for this client and ReanlModel's. */
	static Map<String, String> realNameParams(Context context, String name, String id) {
		// Takes its context as a parameter instead of using mContext, so a caller with its own
		// context can build the same form. Any field added here changes every request built from
		// it.
		final String IMEI1 = PubUtils.getImei(context);
		final String IMEI2 = "";

		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", GET_USER_CARDNO+"");
		params.put("username", name);
		params.put("MAC", IMEI1);
		params.put("MAC2", IMEI2);
		params.put("OAID", YsOaidPlug.getInstance().getOaid());
		params.put("cardno", id);

		params.put("_androidid", PubUtils.getAndroidId(context));
		// userid and usercode both carry the same account id from XoPayParam.
		params.put("userid", XoPayParam.get_accountid());
        params.put("usercode", XoPayParam.get_accountid());
		params.put("roleid", XoPayParam.get_roleid());
		return params;
	}

	//实名认证
	public void saveRealName(String name,String id, final ILoginPresenter callBack) {
		// Builds the form through realNameParams. Name and card number are removed only from the
		// logged copy, and the outcome goes to saveSuccess or saveFail without inspecting the
		// reply body.
		Map<String, String> params = realNameParams(mContext, name, id);
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("username");
		logParams.remove("cardno");
		Log.i("qx","\u5b9e\u540d\u8ba4\u8bc1params+++" + logParams.toString());

		HttpClientHelper.post(mContext, params, new IHttpClientPost() {

			@Override
			public void onSuccess(String message) {
				Log.i("qx","\u5b9e\u540d\u8ba4\u8bc1\u6210\u529f\u8fd4\u56de++"+message);

				callBack.saveSuccess();
			}

			@Override
			public void onFailure(int code, String message) {
				Log.d(TAG, "saveRealName fail " + message);
				Log.i("qx","\u5b9e\u540d\u8ba4\u8bc1\u6210\u529f\u8fd4\u56de++"+message);
				callBack.saveFail(message);

			}
		});

	}
	//处理用户信息
	private UserBean parseUserBeanJson(String json) {
		// Starts from an empty bean and copies each field of content.user_info that is present and
		// not JSON null; absent keys keep the bean's defaults. A JSONException, such as a missing
		// content object, is logged and the partly filled bean is still returned, never null;
		// callers then judge it by usercode and nickname.
		UserBean mUserBean = new UserBean();
		try {
			JSONObject jo = new JSONObject(json);

			JSONObject content = jo.getJSONObject("content");
			// A missing or null user_info gives an empty bean, which the login callbacks turn into
			// a failure.
			if (content.has("user_info") && !content.isNull("user_info")) {
				JSONObject object = content.getJSONObject("user_info");
				if (object != null) {
					if (object.has("usercode") && !object.isNull("usercode")) {
						String userId = object.getString("usercode");
						mUserBean.setUserId(userId);
					}
					if (object.has("showexitdialog")
							&& !object.isNull("showexitdialog")) {
						String showexitdialog = object
								.getString("showexitdialog");
						mUserBean.setShowexitdialog(showexitdialog);
					}
					if (object.has("phone") && !object.isNull("phone")) {
						String phone = object.getString("phone");
						mUserBean.setPhone(phone);
					}
					if (object.has("email") && !object.isNull("email")) {
						String email = object.getString("email");
						mUserBean.setEmail(email);
					}
					// nickname is stored as the user name, and username further down as the
					// account login name; the login success test reads the user name.
					if (object.has("nickname") && !object.isNull("nickname")) {
						String userName = object.getString("nickname");
						mUserBean.setUserName(userName);
					}
					if (object.has("token") && !object.isNull("token")) {
						String token = object.getString("token");
						mUserBean.setToken(token);
					}
					if (object.has("shareUrl") && !object.isNull("shareUrl")) {
						String shareUrl = object.getString("shareUrl");
						mUserBean.setShareUrl(shareUrl);
					}
					if (object.has("serverUrl")
							&& !object.isNull("serverUrl")) {
						String serverUrl = object.getString("serverUrl");
						mUserBean.setServerUrl(serverUrl);
					}
					if (object.has("gameUrl") && !object.isNull("gameUrl")) {
						String gameUrl = object.getString("gameUrl");
						mUserBean.setGameUrl(gameUrl);
					}

					if (object.has("isBinding")
							&& !object.isNull("isBinding")) {
						String isBinding = object.getString("isBinding");
						mUserBean.setIsBinding(isBinding);
					}

					if (object.has("RealName")
							&& !object.isNull("RealName")) {
						String RealName = object.getString("RealName");
						mUserBean.setRealName(RealName);
					}
					if (object.has("isOpenRealName")
							&& !object.isNull("isOpenRealName")) {
						String isOpenRealName = object.getString("isOpenRealName");
						mUserBean.setIsOpenRealName(isOpenRealName);
					}
					if (object.has("loginMinutes")
							&& !object.isNull("loginMinutes")) {
						String loginM = object.getString("loginMinutes");
						mUserBean.setLoginMinutes(loginM);
					}
					if (object.has("showkickout")
							&& !object.isNull("showkickout")) {
						String showkickout = object.getString("showkickout");
						mUserBean.setShowkickout(showkickout);
					}
					if (object.has("closekickout")
							&& !object.isNull("closekickout")) {
						String closekickout = object.getString("closekickout");
						mUserBean.setClosekickout(closekickout);
					}
					if (object.has("payrealname")
							&& !object.isNull("payrealname")) {
						String payrealname = object.getString("payrealname");
						mUserBean.setPayrealname(payrealname);
					}
					if (object.has("username")
							&& !object.isNull("username")) {
						String acName = object.getString("username");
						mUserBean.setAcloginName(acName);
					}
					if (object.has("userpwd")
							&& !object.isNull("userpwd")) {
						String acpwd = object.getString("userpwd");
						mUserBean.setAcloginpwd(acpwd);
					}
					if (object.has("isNewUser")
							&& !object.isNull("isNewUser")) {
						String isNewUser = object.getString("isNewUser");
						mUserBean.setIsNewUser(isNewUser);
					}
					if (object.has("worktype")
							&& !object.isNull("worktype")) {
						String worktype = object.getString("worktype");
						mUserBean.setWorktype(worktype);
					}
					if (object.has("age")
							&& !object.isNull("age")) {
						String age = object.getString("age");
						mUserBean.setAge(age);
					}
				}
			}

		} catch (JSONException e) {
			Log.e(TAG, "parse login json error");
		}

		return mUserBean;
	}



	/**
	 * Replaces rather than adds: the static field holds one listener for all instances, and
	 * passing null stops all notifications, since every use is null-checked.
	 */
	public void addLoginListener(LoginCallBack.login callBack) {
		loginCallBack = callBack;
	}

	/**
	 * Same single shared slot, used by regist's callbacks.
	 */
	public void addRegistListener(LoginCallBack.regist callBack) {
		registCallBack = callBack;
	}

	/**
	 * Reports a failure with the message "close" to the shared login listener without sending any
	 * request; does nothing when no listener is set.
	 */
	public static void closeLogin() {
		if (loginCallBack != null) {
			loginCallBack.loginFail("close");
		}
	}
}
