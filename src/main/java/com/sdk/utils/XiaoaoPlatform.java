/*
 * Reports register, login, recharge and device-init events to a statistics server. Each post
 * method puts the event fields in a String map, passes it through SignUtil.paraFilter and
 * SignUtil.createLinkString, appends SignUtil.SIGN and takes the MD5 of the result as the sign. It
 * then fills an event object with the values and that sign. postXiaoaoPlatform receives the JSON
 * made by fastjson, stores it in XoSdk.dbHelper and sends it on a new thread, deleting the stored
 * copy once a reply has been read. The instance methods read the static Activity set by
 * getInstance, so that must be called first.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.utils.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class XiaoaoPlatform {
	public static XiaoaoPlatform instance = null;
	private static Activity ctx = null;
	/**
	 * Every call overwrites the shared Activity used by postRecharge, postregister and postlogin,
	 * even when the singleton already exists.
	 */
	public static XiaoaoPlatform getInstance(Activity activity){
		ctx = activity;
		if (instance==null){
			instance = new XiaoaoPlatform();
		}
		
		return instance;
	}/**
	 * @描述：传递数据到统计平台
	 * 
	 * @flag:1为注册,2为登录,3为充值,5为设备初始化
	 * @platform:0直接传递，1经过sdk处理入库传递
	 * */
	public static void postXiaoaoPlatform(final String json,final int flag,final int platform){
		// With a non-zero platform the JSON is saved under its flag before sending, so an event
		// whose send throws keeps its stored copy. Platform 0 sends without storing.
		if (platform!=0) {
			XoSdk.dbHelper.insert(json, ""+flag);
		}
		// Each call starts a fresh thread, so the method returns at once and the caller never
		// learns whether the post succeeded.
		new Thread(){
			public void run(){
				InputStream is = null;
				try {
					URL url = null;
					// flag picks the endpoint: 1 for register, 2 for login, 3 for recharge, 5 for
					// device init. Any other flag leaves url null, and the NullPointerException
					// from openConnection is caught below.
					if (flag==1) {
						url = new URL("https://api.gamestats.example/statplatform/registerAction/register.do");
					}else if (flag==2) {
						url = new URL("https://api.gamestats.example/statplatform/loginAction/login.do");
					}else if (flag==3) {
						url = new URL("https://api.gamestats.example/statplatform/rechargeAction/recharge.do");
					}else if (flag==5) {
						url = new URL("https://api.gamestats.example/statplatform/DeviceInitAction/deviceinit.do");
					}
						
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				OutputStream outStrm = connection.getOutputStream();
				DataOutputStream dos= new DataOutputStream(outStrm);
				dos.write(json.getBytes("UTF-8"));
				dos.flush();
				// Closing dos also closes the connection's output stream, which ends the request
				// body before the response is read.
				dos.close();
				
				is = connection.getInputStream();
				// The reply buffer is sized by available() at this moment and filled by one read.
				// The reply is only logged, never parsed.
				int length = is.available();
				byte[] data = new byte[length];
				is.read(data);

				String reply = new String(data);
				XLog.v(reply+"====="+json);
				

				// The stored copy is removed only after the write and read above finished without
				// an exception. deleteJson gets the same JSON text that was inserted.
				XoSdk.dbHelper.deleteJson(json);
				
			} catch (Exception e) {
				XLog.v("event="+e.getMessage());
				e.printStackTrace();
			}finally{
				try {
					if (null!=is) {
						is.close();
					}
				} catch (IOException e) {
					XLog.v("event=error="+e.getMessage());
					e.printStackTrace();
				}
				
				
			}
				
			}

		}.start();
	
	
		
	}
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
	/**
	 * Builds a lowercase hex string of two characters per byte, so a 16-byte MD5 digest becomes 32
	 * characters.
	 */
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resSb = new StringBuffer();

		for (int i = 0; i < b.length; i++) {

			resSb.append(byteToHexString(b[i]));

		}

		return resSb.toString();

	}

	private static String byteToHexString(byte b) {
		// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, -1
		// becomes 255, which splits into 15 and 15 and gives "ff".
		int n = b;

		if (n < 0)

		n = 256 + n;

		int d1 = n / 16;

		int d2 = n % 16;

		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * Hashes the UTF-8 bytes of str with MD5 and returns lowercase hex. If anything throws,
	 * including for a null str, it returns the empty string.
	 */
	public static String getMD5Str(String str) {

		String resStr = "";

		try {

			MessageDigest md = MessageDigest.getInstance("MD5");

			resStr = byteArrayToHexString(md.digest(str.getBytes("utf-8")));

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return resStr;

	}
	/**
	 * @描述：发送充值信息到统计平台
	 * */
	public void postRecharge(String accountid,String serverid,String channel,String amt,String gold,String goodid,
			String goodname,String testflag,String levelno,String orderid,
			String roleid,String recharge_type,String platformid) {

		try {
			// An empty channel falls back to the app id, as it does in postregister and postlogin.
			if (PubUtils.isEmpty(channel)) {
				channel = PubUtils.getAppID(ctx);
			}
			String cDate = PubUtils.getNewCurrentTime();
			XiaoaoRecharge xoRecharge = new XiaoaoRecharge();

			xoRecharge.setAccountid(PubUtils.parseInt(accountid));
			xoRecharge.setAmt(amt);
			xoRecharge.setChannel(PubUtils.parseInt(channel));
			// connectionid is set to 1 in every recharge, register and login event built here.
			xoRecharge.setConnectionid(1);
			xoRecharge.setGameid(PubUtils.parseInt(PubUtils.getGameID(ctx)));
			xoRecharge.setGold(PubUtils.parseInt(gold));
			xoRecharge.setGoodid(goodid);
			//对商品名称进行转码utf-8
			xoRecharge.setGoodname(URLEncoder.encode(goodname,"UTF-8"));
			xoRecharge.setLevelno(PubUtils.parseInt(levelno));
			xoRecharge.setServerid(PubUtils.parseInt(serverid));
			xoRecharge.setTestflag(testflag);
			xoRecharge.setOrderid(orderid);
			xoRecharge.setRoleid(roleid);
			xoRecharge.setRecharge_type(recharge_type);
			xoRecharge.setPlatformid(platformid);
			xoRecharge.setCreateDate(cDate);
			Map<String, String> map = new HashMap<String, String>();
			// The map is filled from the object's getters, so numeric fields are signed in the
			// form PubUtils.parseInt gave them, matching what the JSON will carry.
			map.put("gameid", xoRecharge.getGameid()+"");
			map.put("connectionid", xoRecharge.getConnectionid()+"");
			map.put("serverid", xoRecharge.getServerid()+"");
			map.put("channel", xoRecharge.getChannel()+"");
			map.put("accountid", xoRecharge.getAccountid()+"");
			map.put("amt", xoRecharge.getAmt());
			map.put("gold", xoRecharge.getGold()+"");
			map.put("goodid", xoRecharge.getGoodid());
			// The signature covers the raw goodname, whereas the object sent carries the
			// URL-encoded form set above.
			map.put("goodname", goodname);
			map.put("testflag", xoRecharge.getTestflag());
			map.put("levelno", xoRecharge.getLevelno()+"");
			map.put("orderid", xoRecharge.getOrderid());
			map.put("roleid", xoRecharge.getRoleid());
			map.put("recharge_type", xoRecharge.getRecharge_type());
			map.put("platformid", xoRecharge.getPlatformid());
			map.put("createDate", xoRecharge.getCreateDate()+"");
			Map<String, String> filtered = SignUtil.paraFilter(map);
			String signstr = SignUtil.createLinkString(filtered,true,true)+SignUtil.SIGN;
			String sign = SignUtil.getMD5Str(signstr);
			XLog.v("sign="+sign);
			xoRecharge.setSign(sign);
			// Flag 3 selects the recharge endpoint, and platform 1 stores the JSON before it is
			// sent.
			postXiaoaoPlatform(JSON.toJSONString(xoRecharge), 3, 1);

		} catch (Exception e) {
			// Any exception thrown while building the event is only printed, and nothing is
			// posted.
			e.printStackTrace();
		}
		
	}
	/**
	 * @param accountid 账号id
	 * @param serverid 注册时候区服id
	 * @param channel 渠道号，为空时使用AppID
	 * @param roleid 角色id
	 * @描述：发送注册信息到统计平台
	 * 
	 * */
	public void postregister(String accountid,String serverid,String channel,String roleid) {
		
		String cDate = PubUtils.getNewCurrentTime();
		if (PubUtils.isEmpty(channel)) {
			channel = PubUtils.getAppID(ctx);
		}
		XiaoaoRegister xoRegister = new XiaoaoRegister();
		Map<String, String> map = new HashMap<String, String>();
		// Unlike postRecharge, this map holds the raw argument strings, not the parsed ints later
		// set on the object.
		map.put("accountid", accountid);
		map.put("gameid", PubUtils.getGameID(ctx));
		map.put("connectionid", 1+"");
		map.put("serverid", serverid);
		map.put("channel", channel);
		map.put("devicecode", PubUtils.getImei(ctx));
		map.put("models", PubUtils.getModels());
		map.put("opersystem", PubUtils.getSdkSystem());
		map.put("ip", PubUtils.getNetIp());
		map.put("roleid", roleid);
		map.put("createDate", cDate);
		// Only the filtered map is signed. The event object is filled afterwards from the same
		// sources, and the sign is added last.
		map = SignUtil.paraFilter(map);
		String signstr = SignUtil.createLinkString(map,true,true)+SignUtil.SIGN;
		String sign = SignUtil.getMD5Str(signstr);
		xoRegister.setAccountid(PubUtils.parseInt(accountid));
		xoRegister.setChannel(PubUtils.parseInt(channel));
		xoRegister.setConnectionid(1);
		xoRegister.setDevicecode(PubUtils.getImei(ctx));
		xoRegister.setGameid(PubUtils.parseInt(PubUtils.getGameID(ctx)));
		xoRegister.setIp(PubUtils.getNetIp());
		xoRegister.setModels(PubUtils.getModels());
		xoRegister.setOpersystem(PubUtils.getSdkSystem());
		xoRegister.setServerid(PubUtils.parseInt(serverid));
		xoRegister.setRoleid(roleid);
		xoRegister.setCreateDate(cDate);
		xoRegister.setSign(sign);
	
		postXiaoaoPlatform(JSON.toJSONString(xoRegister), 1, 1);

	}


	/**
	 * @描述：发送设备初始化信息到统计平台
	 * */
	public static void postDeviceInit(Context context) {

		// This method is static and takes the Context directly, so it does not need getInstance to
		// have run.
		String cDate = PubUtils.getNewCurrentTime();
		XiaoaoDeviceInit xiaoaoDeviceInit = new XiaoaoDeviceInit();
		Map<String, String> map = new HashMap<String, String>();
		map.put("gameid", PubUtils.getGameID(context));
		map.put("devicecode", PubUtils.getImei(context));
		map.put("models", PubUtils.getModels());
		map.put("opersystem", PubUtils.getSdkSystem());
		map.put("createDate", cDate);
		map = SignUtil.paraFilter(map);
		String signstr = SignUtil.createLinkString(map,true,true)+SignUtil.SIGN;
		String sign = SignUtil.getMD5Str(signstr);
		xiaoaoDeviceInit.setDevicecode(PubUtils.getImei(context));
		xiaoaoDeviceInit.setGameid(PubUtils.parseInt(PubUtils.getGameID(context)));
		xiaoaoDeviceInit.setModels(PubUtils.getModels());
		xiaoaoDeviceInit.setOpersystem(PubUtils.getSdkSystem());
		xiaoaoDeviceInit.setCreateDate(cDate);
		xiaoaoDeviceInit.setSign(sign);
		// Flag 5 selects the device-init endpoint, and the JSON is stored before sending.
		postXiaoaoPlatform(JSON.toJSONString(xiaoaoDeviceInit), 5, 1);

	}
	/**
	 * @param accountid 账号id
	 * @param levelno 等级
	 * @param channel 渠道号，为空时使用AppID
	 * @描述：发送登录信息到统计平台
	 * */
	public void postlogin(String accountid,String serverid,String channel,String levelno,String roleid) {
		
		// An empty channel falls back to the app id before it is signed and parsed.
		if (PubUtils.isEmpty(channel)) {
			channel = PubUtils.getAppID(ctx);
		}
		String cDate = PubUtils.getNewCurrentTime();
		XiaoaoLogin xoLogin = new XiaoaoLogin();
		Map<String, String> map = new HashMap<String, String>();
		map.put("accountid", accountid);
		map.put("gameid", PubUtils.getGameID(ctx));
		map.put("connectionid", 1+"");
		map.put("serverid", serverid);
		map.put("channel", channel);
		map.put("levelno", levelno);
		map.put("roleid", roleid);
		map.put("devicecode", PubUtils.getImei(ctx));
		map.put("models", PubUtils.getModels());
		map.put("opersystem", PubUtils.getSdkSystem());
		map.put("ip", PubUtils.getNetIp());
		map.put("createDate", ""+cDate);
		map = SignUtil.paraFilter(map);
		String signstr = SignUtil.createLinkString(map,true,true)+SignUtil.SIGN;
		String sign = SignUtil.getMD5Str(signstr);
		xoLogin.setAccountid(PubUtils.parseInt(accountid));
		xoLogin.setChannel(PubUtils.parseInt(channel));
		xoLogin.setConnectionid(1);
		xoLogin.setDevicecode(PubUtils.getImei(ctx));
		xoLogin.setGameid(PubUtils.parseInt(PubUtils.getGameID(ctx)));
		xoLogin.setIp(PubUtils.getNetIp());
		xoLogin.setLevelno(PubUtils.parseInt(levelno));
		xoLogin.setModels(PubUtils.getModels());
		xoLogin.setOpersystem(PubUtils.getSdkSystem());
		xoLogin.setServerid(PubUtils.parseInt(serverid));
		xoLogin.setRoleid(roleid);
		xoLogin.setCreateDate(cDate);
		xoLogin.setSign(sign);
	
		// The JSON is logged twice, once through XLog and once under the tag "qx", and then posted
		// with flag 2.
		String json = JSON.toJSONString(xoLogin);
		XLog.v("obj="+json);
		Log.i("qx", "obj="+json);
		postXiaoaoPlatform(json, 2, 1);
	
	}
}
