/*
 * Central POST helper. It builds the endpoint from the mutable HOST plus a fixed PATH and adds
 * common fields (channel, game id, SDK and game versions) to the caller's map. It then posts the
 * map and turns the result into an IHttpClientPost onSuccess or onFailure. HOST and UPLOADURL are
 * static state, so the host setters must run before post for their change to apply. Success needs
 * HTTP 200, a non-empty body and a JSON "status" of 0.
 */
package com.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.okhttp.OkHttp3Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientHelper {

    private static String HOST_EXTERNAL = "https://sdk.sdkhost.example";
    private static String HOST_INTERNAL = "http://192.168.1.115:8082";//测试环境
    private static String PATH = "/GameServer/client/index.jsp";
    /**
     * HOST starts equal to HOST_EXTERNAL.
     */
    private static String HOST = "https://sdk.sdkhost.example";
    /**
     * UPLOADURL is computed once from HOST at class load and is not updated automatically, so each
     * setter rebuilds it.
     */
    public static String UPLOADURL = HOST + "/GameServer/androidUpload";
    private static String appId=null,gameId=null;
	private static int gameVersion=0;
    
    private static String HOST_CREATE="http://203.0.113.54:8080"; //商户平台
    
    public static void setHostExternal(boolean external) {
    	if(external){ 
    		HOST = HOST_EXTERNAL;
    	}else{
    		HOST = HOST_INTERNAL;
    	}
    	UPLOADURL = HOST + "/GameServer/androidUpload";
    }
    /**
     * path must be a full base (scheme and host with no trailing slash), because PATH and the
     * upload suffix are appended to it directly.
     */
    public static void setHostPath(String path){
    	HOST = path;
    	UPLOADURL = HOST + "/GameServer/androidUpload";
    }
    /**
     * The caller's map is modified: the common keys overwrite any entries of the same name the
     * caller put in.
     */
    public static void post(Context context,Map<String, String> map, final IHttpClientPost callback) {
    	String server = HOST + PATH;
    	
    	// If a lookup returns null, null is stored in the cache and put into the map, and the
    	// lookup is tried again next call.
    	if(appId==null)appId=FileHelper.getAppId(context);
    	if(gameId==null)gameId=FileHelper.getGameId(context); 
    	if(gameVersion==0)gameVersion = PhoneUtil.getVersionCode(context);
    	 
    	map.put("channelid", appId);
    	map.put("version", "4.17.8");
    	map.put("game_version", gameVersion+"");
    	map.put("gameid", gameId);
    	map.put("sdkversion", "4.17.8");

    	// Only the key names are logged, not the values.
    	XLog.v("params="+server+"?"+map.keySet());
    	Log.i("qx", "params="+server+"?"+map.keySet());
    	OkHttp3Utils.doPost(server,map,new okhttp3.Callback() {  
            @Override  
            public void onResponse(Call call, Response response) throws IOException { 
                String json = response.body().string();    
                int resCode = response.code();
            	HttpClientHelper.dealSuccess(resCode,json, callback);
            }  	  
            @Override  
            public void onFailure(Call call, IOException e) {  
               Log.v("hc", "onFailureessssss:"+e);
               // A network failure is reported with code -1, which keeps it apart from the HTTP
               // status codes that dealSuccess passes on.
               callback.onFailure(-1, e.getMessage());
            }  
        });
    }


    /**
     * For example, 200 with {"status":0} gives onSuccess with the raw body; 200 with
     * {"status":2,"description":"x"} gives onFailure(200,"x"); 500 gives onFailure(500,"network
     * connect error"); a non-numeric status throws and gives "parse json error".
     */
    private static void dealSuccess(int statusCode,String message, IHttpClientPost callback) {
        if (statusCode != 200 || TextUtils.isEmpty(message)) {
            callback.onFailure(statusCode, "network connect error");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (!jsonObject.has("status") || jsonObject.isNull("status")) {
                    callback.onFailure(statusCode, "json error");
                } else {
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        callback.onSuccess(message);
                    } else {
                        if (jsonObject.has("description") && !jsonObject.isNull("description")) {
                            callback.onFailure(statusCode, jsonObject.getString("description"));
                        } else {
                            callback.onFailure(statusCode, "json error status = -1");
                        }
                    }
                }
            } catch (JSONException e) {
                callback.onFailure(statusCode, "parse json error");
            }
        }
    }

  
    /**
     * For example "a=1&b=2" becomes {a=1, b=2}. Values are not URL-decoded, a later duplicate name
     * overwrites an earlier one, a value is cut at its first '=', and a pair with no '=' throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> parseQueryString(String queryString) {
        Map<String, String> map = new HashMap<String, String>();
        String[] params = queryString.split("&");
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

   
}
