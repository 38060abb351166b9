/*
 * Sends four kinds of tracking GET requests (activation, account creation, role creation and
 * login), each carrying the game and channel ids, and most also carrying device identifiers.
 * appId, gameId and gameVersion are static caches shared by every method and are filled by
 * whichever call runs first. Activation is reported until a stored "event_init" flag becomes "1",
 * which happens only after an HTTP 200 reply. createRole and userLogin read the account id from
 * XoPayParam, so that value must already be set when they are called.
 */
package com.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lorvotra.oaid.YsOaidPlug;
import com.sdk.okhttp.OkHttp3Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class EventHttpUtils {
	/**
	 * Lazily filled from YPubUtils and then kept; a null result is looked up again on the next
	 * call.
	 */
	private static String appId=null,gameId=null;
	/**
	 * 0 doubles as "not loaded", so if the parsed version code is 0 the lookup repeats on every
	 * call.
	 */
	private static int gameVersion=0;
    
	
	public static  void init(Context context){
		// The default "0" covers the first run; any other stored value means activation was
		// already acknowledged and nothing is sent.
		String event_init = PhoneUtil.getStringValue(context, "event_init","0");
		if(!event_init.equals("0"))return;
		
    	if(appId==null)appId=YPubUtils.getAppID(context);
    	if(gameId==null)gameId=YPubUtils.getGameID(context); 
    	if(gameVersion==0)gameVersion = YPubUtils.parseInt(YPubUtils.getVserionCode(context));
    	 
    	// These identifiers are appended to the query string as they are, while user and role ids
    	// elsewhere go through Uri.encode.
    	String imei=PubUtils.getImei(context);
    	String androidid=PubUtils.getAndroidId(context);
    	String oaid = YsOaidPlug.getInstance().getOaid();
		// os is fixed to 0, and mac and idfa are sent as empty parameters.
		OkHttp3Utils.doGet("https://m.sdkhost.example:8443/XiaoAoPayServer/media/activate.do?gameid="+gameId+"&channelid="+appId+"&os=0&mac=&idfa=&imei="+imei+"&androidid="+androidid+"&oaid="+oaid,new okhttp3.Callback() {  
            @Override  
            public void onResponse(Call call, Response response) throws IOException { 
                // The body is read only so that it can be logged; its content does not affect the
                // flag.
                String json = response.body().string();    
                int resCode = response.code();
            	XLog.v("json:"+json);
            	// Only status 200 sets the flag, so a non-200 reply or an onFailure leaves it at
            	// "0" and the next init call sends again.
            	if(resCode==200)PhoneUtil.setString(context, "event_init", "1");
            }  	  
            @Override  
            public void onFailure(Call call, IOException e) {  
               // Network failures are only logged; no retry is scheduled here.
               Log.v("hc", "onFailureessssss:"+e);
            }  
        });
		
	}

	/**
	 * accountid is passed through Uri.encode, so characters such as & or = in it cannot split the
	 * query string.
	 */
	public static  void createUser(Context context,String accountid){
		// Unlike init, this method does not check event_init, so it can report before activation
		// has been acknowledged.
		if(appId==null)appId=YPubUtils.getAppID(context);
    	if(gameId==null)gameId=YPubUtils.getGameID(context); 
    	if(gameVersion==0)gameVersion = YPubUtils.parseInt(YPubUtils.getVserionCode(context));
    	String imei=PubUtils.getImei(context);
    	String androidid=PubUtils.getAndroidId(context);	
    	String oaid=YsOaidPlug.getInstance().getOaid();
		OkHttp3Utils.doGet("https://m.sdkhost.example:8443/XiaoAoPayServer/media/createUser.do?gameid="+gameId+"&channelid="+appId+"&userid="+Uri.encode(accountid)+"&os=0&mac=&idfa=&imei="+imei+"&androidid="+androidid+"&oaid="+oaid,new okhttp3.Callback() {  
            @Override  
            public void onResponse(Call call, Response response) throws IOException { 
                String json = response.body().string();    
            	XLog.v("json:"+json);
            	
            }  	  
            @Override  
            public void onFailure(Call call, IOException e) {  
               Log.v("hc", "onFailureessssss:"+e);
            }  
        });
	}
	
	public static  void createRole(Context context,String roleId){
		if(appId==null)appId=YPubUtils.getAppID(context);
    	if(gameId==null)gameId=YPubUtils.getGameID(context); 
    	if(gameVersion==0)gameVersion = YPubUtils.parseInt(YPubUtils.getVserionCode(context));
    	 
    	String imei=PubUtils.getImei(context);
    	String androidid=PubUtils.getAndroidId(context);	
    	String oaid=YsOaidPlug.getInstance().getOaid();
    	// The user id comes from XoPayParam rather than from a parameter, so it must already be
    	// set by the login flow.
    	String accountid=XoPayParam.get_accountid();
		OkHttp3Utils.doGet("https://m.sdkhost.example:8443/XiaoAoPayServer/media/createRole.do?gameid="+gameId+"&channelid="+appId+"&userid="+Uri.encode(accountid)+"&roleid="+Uri.encode(roleId)+"&os=0&mac=&idfa=&imei="+imei+"&androidid="+androidid+"&oaid="+oaid,new okhttp3.Callback() {  
            @Override  
            public void onResponse(Call call, Response response) throws IOException { 
                String json = response.body().string();    
            	XLog.v("json:"+json);
            	
            }  	  
            @Override  
            public void onFailure(Call call, IOException e) {  
               Log.v("hc", "onFailureessssss:"+e);
            }  
        });
	}
	
	/**
	 * Sends only gameid, channelid and the encoded user id, with no device identifiers;
	 * gameVersion is not loaded here.
	 */
	public static  void userLogin(Context context){
		if(appId==null)appId=YPubUtils.getAppID(context);
    	if(gameId==null)gameId=YPubUtils.getGameID(context); 
    	String accountid=XoPayParam.get_accountid();
		OkHttp3Utils.doGet("https://m.sdkhost.example:8443/XiaoAoPayServer/media/userLogin.do?gameid="+gameId+"&channelid="+appId+"&userid="+Uri.encode(accountid),new okhttp3.Callback() {  
            @Override  
            public void onResponse(Call call, Response response) throws IOException { 
                String json = response.body().string();    
            	XLog.v("json:"+json);
            	
            }  	  
            @Override  
            public void onFailure(Call call, IOException e) {  
               Log.v("hc", "onFailureessssss:"+e);
            }  
        });
	}
	

}
