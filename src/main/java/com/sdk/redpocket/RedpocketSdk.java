/*
 * Client for a red-packet reward backend. Each public method builds a form-style body whose mid
 * value selects the operation. It posts that body to the one endpoint from a new background thread
 * through PubUtils.sendPost, parses the JSON reply and reports through a callback on that worker
 * thread. Replies carry code and desc: code 0 takes the success path, and any other code passes
 * desc to failed. An empty reply or a JSON error reports a fixed exception message. Joining is
 * split: joinin stores the role and callback in static fields and starts the login, and join_Succ
 * or join_Fail later finish the join with those stored values.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;
import com.tencent.mm.opensdk.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpocketSdk {

	public static boolean isNext = false;
	/**
	 * Role handed to joinin, then read and updated by join_Succ on its worker thread. It is null
	 * until joinin runs, so calling join_Succ first throws a NullPointerException at its first
	 * getter.
	 */
	private static RedpocketRoleInfo mRedpocketreleInfo;
	/**
	 * Callback saved by joinin for join_Succ and join_Fail. A second joinin before the first
	 * finishes replaces it, so the earlier caller receives nothing and both outcomes go to the
	 * newer callback.
	 */
	private static RedpocketSdkRoleCallback mCallBack;
	/**
	 * Every operation posts to this one URL, and the mid parameter at the start of each body tells
	 * the server which operation to run.
	 */
	private static final String m_requestUrl = "https://api.redpocket.example/GameServer/client/index.jsp";
	public static Activity mActivity;
	public static String descc;

	// 4000.获取用户信息接口
	public static void getUserInfo(final Context context,
			RedpocketRoleInfo redpocketreleInfo,
			final RedpocketSdkRoleCallback callBack) {
		// The body is assembled on the calling thread before the worker starts. The role's ids and
		// XoSdk.m_serverid are therefore read at call time, not when the request is actually sent.
		final StringBuffer sb = new StringBuffer();
		sb.append("mid=4000");
		sb.append("&userid=" + redpocketreleInfo.getUserid());
		sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
		// The server id comes from the static XoSdk value rather than from the role object, so
		// whatever XoSdk holds at call time is sent regardless of the role's own serverid.
		sb.append("&serverid=" + XoSdk.m_serverid);
		sb.append("&gameid=" + redpocketreleInfo.getGameid());
		sb.append("&channelid=" + PubUtils.getAppID(context));
		XLog.v("sBuffer=getUserInfo==" + sb);

		// Each call starts its own thread. success and failed run on that thread, not the
		// caller's, so a caller that touches views must switch to the UI thread itself. Two
		// overlapping calls on the same role object may finish in either order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl,
						sb.toString());
				XLog.v("postResult=getUserInfo==" + postResult);

				// A null or empty reply is treated as a transport failure and reports the fixed
				// exception message without any parsing.
				if (postResult != null && !"".equals(postResult)) {
					JSONObject pJson;
					try {
						pJson = new JSONObject(postResult);

						// getInt and getString throw JSONException when a key is missing or has
						// the wrong type. The catch below turns that into the generic failure
						// message, even if the reply held a meaningful desc.
						int code = pJson.getInt("code");
						String desc = pJson.getString("desc");

						Log.i("qq获取", "code" + code + "desc" + desc);

						if (code == 0) {

							// org.json returns the text "null" for a JSON null. The comparison
							// below therefore skips users with no recharge log and leaves their
							// totalrecharge as it was on the passed object.
							String rechargeloginfo = pJson
									.getString("rechargelog");// 充值记录
							Log.i("qx", "rechargeloginfo" + rechargeloginfo);
							if (!rechargeloginfo.equals("null")) {// 玩家充值
								Log.i("qx", "rechargeloginfo7777");
								// rechargelog is a nested object read as text, so it is parsed
								// again to extract totalrecharge. For example,
								// {"totalrecharge":30} sets 30.
								redpocketreleInfo
										.setTotalrecharge(new JSONObject(
												rechargeloginfo)
												.getInt("totalrecharge"));

							}

							// The user object is read as text and re-parsed for every field. The
							// setters write straight into the caller's object, so a missing key
							// partway through leaves that object partly updated before the failure
							// callback runs.
							String userinfo = pJson.getString("user");// 用户信息
							redpocketreleInfo.setUserid(new JSONObject(
									userinfo).getString("userid"));
							redpocketreleInfo.setSdkid(new JSONObject(
									userinfo).getString("sdkid"));
							redpocketreleInfo.setCash(new JSONObject(
									userinfo).getInt("cash"));
							redpocketreleInfo.setState(new JSONObject(
									userinfo).getInt("state"));
							redpocketreleInfo.setRolename(new JSONObject(
									userinfo).getString("rolename"));
							redpocketreleInfo.setServername(new JSONObject(
									userinfo).getString("servername"));
							redpocketreleInfo.setServerid(new JSONObject(
									userinfo).getString("serverid"));
							redpocketreleInfo.setLevelno(new JSONObject(
									userinfo).getInt("levelno"));
							redpocketreleInfo.setCumulative(new JSONObject(
									userinfo).getInt("cumulative"));
							redpocketreleInfo.setDays(new JSONObject(
									userinfo).getInt("days"));
							redpocketreleInfo.setGameid(new JSONObject(
									userinfo).getString("gameid"));

							// 后台配置表
							JSONArray configsJSONArray = new JSONArray(pJson
									.getString("configs"));

							// configs was parsed once above and is scanned in full for every
							// reward entry below. Level entries match configs of type 0, and
							// cumulative entries match configs of type 1.
							List<CommCashInfo> levelcashinfoConfigs = new ArrayList<CommCashInfo>();
							JSONArray levelcashinfoJSONArray = new JSONArray(
									pJson.getString("levelcashinfo"));
							// Each non-null level entry keeps its own cash, level and state, and
							// takes its display texts from configs. The resulting list holds one
							// element per entry, in reply order.
							for (int i = 0; i < levelcashinfoJSONArray.length(); i++) {
								JSONObject jsonObject = levelcashinfoJSONArray
										.getJSONObject(i);
								if (jsonObject != null) {
									int cash = jsonObject.getInt("cash");
									int level = jsonObject.getInt("level");
									int state = jsonObject.getInt("state");
									String rewardDesc = "";
									String cashText = "";// 金额
									String cashdesc = "";
									int type = 0;
									// The scan never stops early, so when several type-0 configs
									// share a level the last one wins. For example, an entry at
									// level 3 with configs [type 0 level 3 cash "1", type 1 level
									// 3 cash "5", type 0 level 3 cash "2"] ends with cashText "2".
									for (int j = 0; j < configsJSONArray
											.length(); j++) {
										JSONObject jsonObjectConfigs = configsJSONArray
												.getJSONObject(j);
										Log.i("qx", "jsonObjectConfigs"
												+ jsonObjectConfigs);
										if (jsonObjectConfigs != null) {
											Log.i("qx", "111111111111111");
											String cashConfigs = jsonObjectConfigs
													.getString("cash");
											Log.i("qx",
													"cashConfigs"
															+ cashConfigs);
											int levelConfigs = jsonObjectConfigs
													.getInt("level");
											int typeConfigs = jsonObjectConfigs
													.getInt("type");
											String descConfigs = jsonObjectConfigs
													.getString("desc");
											String cashdescs = jsonObjectConfigs
													.getString("cashdesc");
											// Only a config with type 0 and the same level as the
											// entry applies. When nothing matches, rewardDesc,
											// cashText and cashdesc stay empty and type keeps its
											// default of 0.
											if (typeConfigs == 0) {
												if (levelConfigs == level) {
													rewardDesc = descConfigs;
													cashText = cashConfigs;
													cashdesc = cashdescs;
													type = typeConfigs;
												}
											}
											Log.i("www", "level" + level);
											Log.i("qx", "cashConfigs"
													+ cashConfigs
													+ "levelConfigs"
													+ levelConfigs
													+ "typeConfigs"
													+ typeConfigs
													+ "descConfigs" + rewardDesc);
										}
									}
									Log.i("qx", "获取用户信息等级金钱" + cash);
									// cash is the entry's own integer amount, while cashText is
									// the matching config's cash kept as text. Both are handed to
									// CommCashInfo separately.
									CommCashInfo commCashInfo = new CommCashInfo(
											cashdesc, cashText, cash, level,
											state, rewardDesc, type);
									levelcashinfoConfigs.add(commCashInfo);
								}
							}

							List<CommCashInfo> cumcashinfoConfigs = new ArrayList<CommCashInfo>();
							JSONArray cumcashinfoJSONArray = new JSONArray(
									pJson.getString("cumcashinfo"));
							// Cumulative entries use the same matching against type-1 configs.
							// Because type starts at 1, an entry with no matching config is still
							// marked as cumulative.
							for (int i = 0; i < cumcashinfoJSONArray.length(); i++) {
								JSONObject jsonObject = cumcashinfoJSONArray
										.getJSONObject(i);
								if (jsonObject != null) {
									int cash = jsonObject.getInt("cash");
									int level = jsonObject.getInt("level");
									int state = jsonObject.getInt("state");
									String rewardDesc = "";
									String cashText = "";// 金额
									String cashdesc = "";
									int type = 1;
									for (int j = 0; j < configsJSONArray
											.length(); j++) {
										JSONObject jsonObjectConfigs = configsJSONArray
												.getJSONObject(j);
										if (jsonObjectConfigs != null) {
											String cashConfigs = jsonObjectConfigs
													.getString("cash");
											int levelConfigs = jsonObjectConfigs
													.getInt("level");
											int typeConfigs = jsonObjectConfigs
													.getInt("type");
											String descConfigs = jsonObjectConfigs
													.getString("desc");
											String cashdescs = jsonObjectConfigs
													.getString("cashdesc");
											if (typeConfigs == 1) {
												if (levelConfigs == level) {
													rewardDesc = descConfigs;
													cashText = cashConfigs;
													cashdesc = cashdescs;
													type = typeConfigs;
												}
											}
											Log.i("qx", "累充cashConfigs"
													+ cashConfigs
													+ "levelConfigs"
													+ levelConfigs
													+ "typeConfigs"
													+ typeConfigs
													+ "descConfigs" + rewardDesc);
										}
									}

									Log.i("qx", "获取用户信息累充金钱" + cash);
									CommCashInfo commCashInfo = new CommCashInfo(
											cashdesc, cashText, cash, level,
											state, rewardDesc, type);
									cumcashinfoConfigs.add(commCashInfo);
								}
							}

							// success is reached only after both lists are fully built. The role
							// passed back is the caller's own object, now updated in place.
							callBack.success(redpocketreleInfo,
									levelcashinfoConfigs, cumcashinfoConfigs,
									desc);
						} else {
							// A non-zero code forwards the server's desc unchanged, builds no
							// lists and leaves the role untouched.
							callBack.failed(desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed("发送 POST 请求出现异常！");
					}

				} else {
					callBack.failed("发送 POST 请求出现异常！");
				}
			}
		}).start();
	}

	// 4004.获取红包与提现记录
	public static void getRecord(final RedpocketRoleInfo redpocketreleInfo,
			final RedpocketSdkRecordCallback callBack) {
		// Same request shape as getUserInfo but without channelid, so this method needs no
		// Context.
		final StringBuffer sb = new StringBuffer();
		sb.append("mid=4004");
		sb.append("&userid=" + redpocketreleInfo.getUserid());
		sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
		sb.append("&serverid=" + XoSdk.m_serverid);
		sb.append("&gameid=" + redpocketreleInfo.getGameid());
		XLog.v("sBuffer=getRecord==" + sb);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl,
						sb.toString());
				XLog.v("postResult=getRecord==" + postResult);

				if (postResult != null && !"".equals(postResult)) {
					JSONObject pJson;
					try {
						pJson = new JSONObject(postResult);
						int code = pJson.getInt("code");
						String desc = pJson.getString("desc");
						if (code == 0) {
							// Records come back as a flat list in reply order. Non-null entries
							// become RecordInfo objects, with time and type kept as the raw
							// strings the server sent.
							List<RecordInfo> recordInfoConfigs = new ArrayList<RecordInfo>();
							JSONArray recordInfoJSONArray = new JSONArray(
									pJson.getString("recordinfo"));
							for (int i = 0; i < recordInfoJSONArray.length(); i++) {
								JSONObject jsonObject = recordInfoJSONArray
										.getJSONObject(i);
								if (jsonObject != null) {
									int cash = jsonObject.getInt("cash");// 金额
									String time = jsonObject.getString("time");// 时间
									String type = jsonObject.getString("type");// 是获取红包记录还是提现记录
									RecordInfo recordInfo = new RecordInfo(
											cash, time, type);
									recordInfoConfigs.add(recordInfo);
								}
							}

							// An empty recordinfo array still reaches success, with an empty list
							// rather than null.
							callBack.success(recordInfoConfigs, desc);
						} else {
							callBack.failed(desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed("发送 POST 请求出现异常！");
					}

				} else {
					callBack.failed("发送 POST 请求出现异常！");
				}
			}
		}).start();
	}

	// 参与接口：先微信登录，结果回调到 join_Succ / join_Fail
	public static void joinin(Activity context,
			RedpocketRoleInfo redpocketreleInfo, RedpocketSdkRoleCallback callBack) {

		// join_Succ and join_Fail take no role or callback of their own and rely entirely on these
		// two statics.
		mRedpocketreleInfo = redpocketreleInfo;
		mCallBack = callBack;

		// Nothing is posted here. The 4001 request is built only in join_Succ, once an openId is
		// available.
		WechatLogin.loginSDK(context);

	}

	/**
	 * Sends the 4001 join request using the role stored by joinin plus the given openId. On code 0
	 * it records the openId, refreshes the stored role from the reply's user object and passes
	 * that same object to the stored callback.
	 */
	public static void join_Succ(final String openId,
			final Application context) {

		StringBuffer sb = new StringBuffer();
		sb.append("mid=4001");
		sb.append("&userid=" + mRedpocketreleInfo.getUserid());
		sb.append("&sdkid=" + mRedpocketreleInfo.getSdkid());
		sb.append("&serverid=" + XoSdk.m_serverid);
		// Join is the only request that also sends the server name, taken from XoSdk like the
		// server id.
		sb.append("&servername=" + XoSdk.m_servername);
		sb.append("&gameid=" + mRedpocketreleInfo.getGameid());
		try {
			// The role name is read from XoSdk's stored value under roleidName, not from the role
			// object. It is URL-encoded as UTF-8 so spaces and non-ASCII names survive the body.
			// If encoding threw, the rolename parameter would simply be left out.
			sb.append("&rolename=" + URLEncoder.encode(String.valueOf(XoSdk.getStringValue("roleidName")), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The openId passed in is appended as-is. Once the reply succeeds it is also copied onto
		// the stored role.
		sb.append("&openid=" + openId);
		sb.append("&channelid=" + PubUtils.getAppID(context));
		Log.i("qqq", "PubUtils.getAppID(activity)"
				+ PubUtils.getAppID(context));
		XLog.v("sBuffer=join==" + sb);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl,
						sb.toString());
				XLog.v("=jopostResultin==" + postResult);

				if (postResult != null && !"".equals(postResult)) {
					JSONObject pJson;
					try {
						pJson = new JSONObject(postResult);

						int code = pJson.getInt("code");
						String desc = pJson.getString("desc");

						Log.i("qq参与", "code" + code + "desc" + desc);
						if (code == 0) {
							String userinfo = pJson.getString("user");// 用户信息
							// Of these methods, only this one sets the openid that withdraw later
							// sends from the role.
							mRedpocketreleInfo.setOpenid(openId);// 关联openid
							mRedpocketreleInfo.setUserid(new JSONObject(
									userinfo).getString("userid"));
							mRedpocketreleInfo.setSdkid(new JSONObject(userinfo)
									.getString("sdkid"));
							mRedpocketreleInfo.setCash(new JSONObject(userinfo)
									.getInt("cash"));
							mRedpocketreleInfo
									.setState(new JSONObject(userinfo)
											.getInt("state"));
							mRedpocketreleInfo.setRolename(new JSONObject(
									userinfo).getString("rolename"));
							mRedpocketreleInfo.setServername(new JSONObject(
									userinfo).getString("servername"));
							mRedpocketreleInfo.setServerid(new JSONObject(
									userinfo).getString("serverid"));
							mRedpocketreleInfo.setLevelno(new JSONObject(
									userinfo).getInt("levelno"));
							mRedpocketreleInfo.setCumulative(new JSONObject(
									userinfo).getInt("cumulative"));
							mRedpocketreleInfo.setDays(new JSONObject(userinfo)
									.getInt("days"));
							mRedpocketreleInfo.setGameid(new JSONObject(
									userinfo).getString("gameid"));

							// Join returns no reward lists, so both list arguments are null.
							// Callback implementations shared with getUserInfo must allow for
							// that.
							mCallBack.success(mRedpocketreleInfo, null, null,
									desc);
						} else {
							mCallBack.failed(desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mCallBack.failed("发送 POST 请求出现异常！");
					}
				} else {
					mCallBack.failed("发送 POST 请求出现异常！");
				}
			}
		}).start();

	}

	/**
	 * Forwards a login failure to the callback stored by joinin. It sends no request and leaves
	 * the stored role untouched.
	 */
	public static void join_Fail(String desc) {
		mCallBack.failed(desc);
	}

	// 4003.提现接口
	public static void withdraw(Context aContext,
			RedpocketRoleInfo redpocketreleInfo, int cash,
			final RedpocketSdkRoleCallback callBack) {
		// The cash amount is sent as given, with no local check against the role's balance. The
		// server's code decides the outcome.
		StringBuffer sb = new StringBuffer();
		sb.append("mid=4003");
		sb.append("&userid=" + redpocketreleInfo.getUserid());
		sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
		sb.append("&serverid=" + XoSdk.m_serverid);
		sb.append("&gameid=" + redpocketreleInfo.getGameid());
		sb.append("&cash=" + cash);
		sb.append("&channelid=" + PubUtils.getAppID(aContext));
		// The openid is the one join_Succ stored on this role. A role that never joined sends
		// whatever getOpenid returns.
		sb.append("&openid=" + redpocketreleInfo.getOpenid());
		XLog.v("sBuffer=withdraw==" + sb);

		new Thread(new Runnable() {

			@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl,
						sb.toString());
				XLog.v("postResult=withdraw==" + postResult);

				if (postResult != null && !"".equals(postResult)) {
					JSONObject pJson;
					try {
						pJson = new JSONObject(postResult);

						int code = pJson.getInt("code");
						String desc = pJson.getString("desc");
						if (code == 0) {
							// Only the balance, state, name and progress fields are refreshed.
							// userid, sdkid, serverid, gameid and openid on the caller's object
							// keep their previous values.
							String userinfo = pJson.getString("user");// 用户信息
							redpocketreleInfo
									.setCash(new JSONObject(userinfo)
											.getInt("cash"));
							redpocketreleInfo.setState(new JSONObject(
									userinfo).getInt("state"));
							redpocketreleInfo.setRolename(new JSONObject(
									userinfo).getString("rolename"));
							redpocketreleInfo.setServername(new JSONObject(
									userinfo).getString("servername"));
							redpocketreleInfo.setLevelno(new JSONObject(
									userinfo).getInt("levelno"));
							redpocketreleInfo.setCumulative(new JSONObject(
									userinfo).getInt("cumulative"));
							redpocketreleInfo.setDays(new JSONObject(
									userinfo).getInt("days"));

							// As with join, no reward lists come back from a withdrawal, so both
							// list arguments are null.
							callBack.success(redpocketreleInfo, null, null,
									desc);
						} else {
							callBack.failed(desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed("发送 POST 请求出现异常！");
					}

				} else {
					callBack.failed("发送 POST 请求出现异常！");
				}
			}
		}).start();
	}

	// 4006.玩家主动领红包接口
	public static void ManualPickUp(final Context context,
			RedpocketRoleInfo redpocketreleInfo, int type, int level,
			final RedpocketSdkRoleCallback callBack) {

		StringBuffer sb = new StringBuffer();
		sb.append("mid=4006");
		sb.append("&userid=" + redpocketreleInfo.getUserid());
		sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
		sb.append("&serverid=" + XoSdk.m_serverid);
		sb.append("&levelno=" + level);
		sb.append("&price=" + level);
		sb.append("&gameid=" + redpocketreleInfo.getGameid());
		sb.append("&channelid=" + PubUtils.getAppID(context));
		// type is passed through as rpType without any check. The level argument fills the request
		// fields above.
		sb.append("&rpType=" + type);

		XLog.v("sBuffer=ManualPickUp==" + sb);

		new Thread(new Runnable() {
			@Override
			public void run() {

				String postResult = PubUtils.sendPost(m_requestUrl,
						sb.toString());
				XLog.v("postResult=ManualPickUp==" + postResult);

				if (postResult != null && !"".equals(postResult)) {
					JSONObject pJson;
					try {
						pJson = new JSONObject(postResult);

						int code = pJson.getInt("code");
						String desc = pJson.getString("desc");

						if (code == 0) {
							String userinfo = pJson.getString("user");// 用户信息

							// A fresh role object is filled from the reply, so the caller's object
							// stays unchanged. The caller must use the object handed to success to
							// see the new balance.
							RedpocketRoleInfo redpocketreleInfo_new = new RedpocketRoleInfo();

							redpocketreleInfo_new.setUserid(new JSONObject(
									userinfo).getString("userid"));
							redpocketreleInfo_new.setSdkid(new JSONObject(
									userinfo).getString("sdkid"));
							redpocketreleInfo_new.setCash(new JSONObject(
									userinfo).getInt("cash"));
							redpocketreleInfo_new.setState(new JSONObject(
									userinfo).getInt("state"));
							redpocketreleInfo_new.setRolename(new JSONObject(
									userinfo).getString("rolename"));
							redpocketreleInfo_new.setServername(new JSONObject(
									userinfo).getString("servername"));
							redpocketreleInfo_new.setServerid(new JSONObject(
									userinfo).getString("serverid"));
							redpocketreleInfo_new.setLevelno(new JSONObject(
									userinfo).getInt("levelno"));
							redpocketreleInfo_new.setCumulative(new JSONObject(
									userinfo).getInt("cumulative"));
							redpocketreleInfo_new.setDays(new JSONObject(
									userinfo).getInt("days"));
							redpocketreleInfo_new.setGameid(new JSONObject(
									userinfo).getString("gameid"));

							// 后台配置表
							JSONArray configsJSONArray = new JSONArray(pJson
									.getString("configs"));
							XLog.v("postResult=ManualPickUp=redpocketreleInfo_new"
									+ redpocketreleInfo_new.toString());

							List<CommCashInfo> levelcashinfoConfigs = new ArrayList<CommCashInfo>();
							JSONArray levelcashinfoJSONArray = new JSONArray(
									pJson.getString("levelcashinfo"));
							for (int i = 0; i < levelcashinfoJSONArray.length(); i++) {
								JSONObject jsonObject = levelcashinfoJSONArray
										.getJSONObject(i);
								if (jsonObject != null) {
									int cash = jsonObject.getInt("cash");
									int level = jsonObject.getInt("level");
									// Reading state here makes a missing key fail the whole reply,
									// even when configs is empty and the inner loop never runs.
									jsonObject.getInt("state");// 是否已领取金
									String rewardDesc = "";
									String cashText = "";// 金额
									String cashdesc = "";
									int type = 0;
									// Unlike getUserInfo, state starts at 0 and takes the entry's
									// state only when a matching type-0 config is found. For
									// example, an entry with state 1 but no config at its level is
									// reported with state 0.
									int state = 0;
									for (int j = 0; j < configsJSONArray
											.length(); j++) {
										JSONObject jsonObjectConfigs = configsJSONArray
												.getJSONObject(j);
										if (jsonObjectConfigs != null) {
											String cashConfigs = jsonObjectConfigs
													.getString("cash");
											int levelConfigs = jsonObjectConfigs
													.getInt("level");
											int typeConfigs = jsonObjectConfigs
													.getInt("type");
											String descConfigs = jsonObjectConfigs
													.getString("desc");
											String cashdescs = jsonObjectConfigs
													.getString("cashdesc");
											// Read again on every pass over configs. The value
											// never changes, because it comes from the outer entry
											// rather than the config.
											int entryState = jsonObject
													.getInt("state");// 是否已领取金
											if (typeConfigs == 0) {
												if (levelConfigs == level) {
													rewardDesc = descConfigs;
													cashText = cashConfigs;
													cashdesc = cashdescs;
													type = typeConfigs;
													state = entryState;
												}
											}
										}
									}
									XLog.v("postResult=ManualPickUp=castatesh"
											+ state + "cashs" + cashText
											+ "level" + level + "desc1" + rewardDesc
											+ "type" + type);
									CommCashInfo commCashInfo = new CommCashInfo(
											cashdesc, cashText, cash, level,
											state, rewardDesc, type);
									levelcashinfoConfigs.add(commCashInfo);
								}
							}

							List<CommCashInfo> cumcashinfoConfigs = new ArrayList<CommCashInfo>();
							JSONArray cumcashinfoJSONArray = new JSONArray(
									pJson.getString("cumcashinfo"));
							for (int i = 0; i < cumcashinfoJSONArray.length(); i++) {
								JSONObject jsonObject = cumcashinfoJSONArray
										.getJSONObject(i);
								if (jsonObject != null) {
									int cash = jsonObject.getInt("cash");
									int level = jsonObject.getInt("level");
									jsonObject.getInt("state");// 是否已领取金
									String rewardDesc = "";
									String cashText = "";// 金额
									String cashdesc = "";
									int type = 1;
									// The same rule applies to cumulative entries: state stays 0
									// unless a type-1 config at the same level exists.
									int state = 0;
									for (int j = 0; j < configsJSONArray
											.length(); j++) {
										JSONObject jsonObjectConfigs = configsJSONArray
												.getJSONObject(j);
										if (jsonObjectConfigs != null) {
											String cashConfigs = jsonObjectConfigs
													.getString("cash");
											int levelConfigs = jsonObjectConfigs
													.getInt("level");
											int typeConfigs = jsonObjectConfigs
													.getInt("type");
											String descConfigs = jsonObjectConfigs
													.getString("desc");
											String cashdescs = jsonObjectConfigs
													.getString("cashdesc");
											int entryState = jsonObject
													.getInt("state");// 是否已领取金
											if (typeConfigs == 1) {
												if (levelConfigs == level) {
													rewardDesc = descConfigs;
													cashText = cashConfigs;
													cashdesc = cashdescs;
													type = typeConfigs;
													state = entryState;
												}
											}
										}
									}

									CommCashInfo commCashInfo = new CommCashInfo(
											cashdesc, cashText, cash, level,
											state, rewardDesc, type);
									cumcashinfoConfigs.add(commCashInfo);
								}
							}

							// The new role object and both lists go to the callback. The caller's
							// original role object was never modified.
							callBack.success(redpocketreleInfo_new,
									levelcashinfoConfigs, cumcashinfoConfigs,
									desc);
						} else {
							callBack.failed(desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed("发送 POST 请求出现异常！");
					}

				} else {
					callBack.failed("发送 POST 请求出现异常！");
				}
			}
		}).start();
	}

	// 4002.修改用户信息接口
	public static void updateRoleInfo(Activity activity,
			RedpocketRoleInfo redpocketreleInfo,
			final RedpocketSdkRoleCallback callBack) {
		StringBuffer sb = new StringBuffer();
		sb.append("mid=4002");
		sb.append("&userid=" + redpocketreleInfo.getUserid());
		sb.append("&sdkid=" + redpocketreleInfo.getSdkid());
		sb.append("&serverid=" + XoSdk.m_serverid);
		try {
			// Here the role name comes from the role object itself, URL-encoded as UTF-8. A null
			// name is sent as the text "null".
			sb.append("&rolename=" + URLEncoder.encode(String.valueOf(redpocketreleInfo.getRolename()), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&levelno=" + redpocketreleInfo.getLevelno());// 当前等级
		sb.append("&price=" + redpocketreleInfo.getPrice());// 当前充值
		sb.append("&channelid=" + PubUtils.getAppID(activity));
		sb.append("&gameid=" + redpocketreleInfo.getGameid());
		XLog.v("sBuffer=updateRoleInfo==" + sb);

		new Thread(new Runnable() {

			@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl,
						sb.toString());
				XLog.v("postResult=updateRoleInfo==" + postResult);

				if (postResult != null && !"".equals(postResult)) {
					JSONObject pJson;
					try {
						pJson = new JSONObject(postResult);

						int code = pJson.getInt("code");
						String desc = pJson.getString("desc");

						if (code == 0) {
							String userinfo = pJson.getString("user");// 用户信息

							// As in ManualPickUp, the reply fills a new object rather than the
							// caller's, so the caller's price and other local values stay
							// unchanged.
							RedpocketRoleInfo redpocketreleInfo_new = new RedpocketRoleInfo();

							redpocketreleInfo_new.setUserid(new JSONObject(
									userinfo).getString("userid"));
							redpocketreleInfo_new.setSdkid(new JSONObject(
									userinfo).getString("sdkid"));
							redpocketreleInfo_new.setCash(new JSONObject(
									userinfo).getInt("cash"));
							redpocketreleInfo_new.setState(new JSONObject(
									userinfo).getInt("state"));
							redpocketreleInfo_new.setRolename(new JSONObject(
									userinfo).getString("rolename"));
							redpocketreleInfo_new.setServername(new JSONObject(
									userinfo).getString("servername"));
							redpocketreleInfo_new.setServerid(new JSONObject(
									userinfo).getString("serverid"));
							redpocketreleInfo_new.setLevelno(new JSONObject(
									userinfo).getInt("levelno"));
							redpocketreleInfo_new.setCumulative(new JSONObject(
									userinfo).getInt("cumulative"));
							redpocketreleInfo_new.setDays(new JSONObject(
									userinfo).getInt("days"));
							redpocketreleInfo_new.setGameid(new JSONObject(
									userinfo).getString("gameid"));

							// 后台配置表
							JSONArray configsJSONArray = new JSONArray(pJson
									.getString("configs"));
							XLog.v("postResult=updateRoleInfo=redpocketreleInfo_new="
									+ redpocketreleInfo_new.toString());

							// Level and cumulative lists are built exactly as in getUserInfo, with
							// each entry's state taken directly from the entry rather than
							// depending on a config match.
							List<CommCashInfo> levelcashinfoConfigs = new ArrayList<CommCashInfo>();
							JSONArray levelcashinfoJSONArray = new JSONArray(
									pJson.getString("levelcashinfo"));
							for (int i = 0; i < levelcashinfoJSONArray.length(); i++) {
								JSONObject jsonObject = levelcashinfoJSONArray
										.getJSONObject(i);
								if (jsonObject != null) {
									int cash = jsonObject.getInt("cash");
									int level = jsonObject.getInt("level");
									int state = jsonObject.getInt("state");
									String rewardDesc = "";
									String cashText = "";// 金额
									String cashdesc = "";
									int type = 0;
									for (int j = 0; j < configsJSONArray
											.length(); j++) {
										JSONObject jsonObjectConfigs = configsJSONArray
												.getJSONObject(j);
										if (jsonObjectConfigs != null) {
											String cashConfigs = jsonObjectConfigs
													.getString("cash");
											int levelConfigs = jsonObjectConfigs
													.getInt("level");
											int typeConfigs = jsonObjectConfigs
													.getInt("type");
											String descConfigs = jsonObjectConfigs
													.getString("desc");
											String cashdescs = jsonObjectConfigs
													.getString("cashdesc");
											if (typeConfigs == 0) {
												if (levelConfigs == level) {
													rewardDesc = descConfigs;
													cashText = cashConfigs;
													cashdesc = cashdescs;
													type = typeConfigs;
												}
											}
										}
									}
									CommCashInfo commCashInfo = new CommCashInfo(
											cashdesc, cashText, cash, level,
											state, rewardDesc, type);
									levelcashinfoConfigs.add(commCashInfo);
								}
							}

							List<CommCashInfo> cumcashinfoConfigs = new ArrayList<CommCashInfo>();
							JSONArray cumcashinfoJSONArray = new JSONArray(
									pJson.getString("cumcashinfo"));
							for (int i = 0; i < cumcashinfoJSONArray.length(); i++) {
								JSONObject jsonObject = cumcashinfoJSONArray
										.getJSONObject(i);
								if (jsonObject != null) {
									int cash = jsonObject.getInt("cash");
									int level = jsonObject.getInt("level");
									int state = jsonObject.getInt("state");
									String rewardDesc = "";
									String cashText = "";// 金额
									String cashdesc = "";
									int type = 1;
									for (int j = 0; j < configsJSONArray
											.length(); j++) {
										JSONObject jsonObjectConfigs = configsJSONArray
												.getJSONObject(j);
										if (jsonObjectConfigs != null) {
											String cashConfigs = jsonObjectConfigs
													.getString("cash");
											int levelConfigs = jsonObjectConfigs
													.getInt("level");
											int typeConfigs = jsonObjectConfigs
													.getInt("type");
											String descConfigs = jsonObjectConfigs
													.getString("desc");
											String cashdescs = jsonObjectConfigs
													.getString("cashdesc");
											if (typeConfigs == 1) {
												if (levelConfigs == level) {
													rewardDesc = descConfigs;
													cashText = cashConfigs;
													cashdesc = cashdescs;
													type = typeConfigs;
												}
											}
										}
									}
									CommCashInfo commCashInfo = new CommCashInfo(
											cashdesc, cashText, cash, level,
											state, rewardDesc, type);
									cumcashinfoConfigs.add(commCashInfo);
								}
							}

							// The callback receives the freshly built role and both lists, in the
							// same shape getUserInfo produces.
							callBack.success(redpocketreleInfo_new,
									levelcashinfoConfigs, cumcashinfoConfigs,
									desc);
						} else {
							callBack.failed(desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed("发送 POST 请求出现异常！");
					}

				} else {
					callBack.failed("发送 POST 请求出现异常！");
				}
			}

		}).start();
	}

	// 4005.查询是否启用接口
	public static void isOpend(String channelid, String gameid,
			final RedpocketSdkOpenCallback callBack) {
		// Only channel and game identify the request, so this can run before any role exists.
		StringBuffer sb = new StringBuffer();
		sb.append("mid=4005");
		sb.append("&channelid=" + channelid);
		sb.append("&gameid=" + gameid);
		XLog.v("sBuffer=isOpend==" + sb);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String postResult = PubUtils.sendPost(m_requestUrl,
						sb.toString());
				XLog.v("postResult=isOpend==" + postResult);

				if (postResult != null && !"".equals(postResult)) {

					try {
						JSONObject pJson = new JSONObject(postResult);
						int code = pJson.getInt("code");
						String desc = pJson.getString("desc");

						// The server's code goes straight to result with no success or failure
						// branch, so interpreting the code is left to the caller.
						callBack.result(code, desc);
					} catch (JSONException e) {
						e.printStackTrace();
						// Local failures are reported as code 1. A caller can tell them apart from
						// a server reply with code 1 only by desc.
						callBack.result(1, "发送 POST 请求出现异常！");
					}

				} else {
					// An empty or null reply also reports code 1 with the fixed exception message,
					// matching the parse-failure path above.
					callBack.result(1, "发送 POST 请求出现异常！");
				}
			}
		}).start();
	}
}
