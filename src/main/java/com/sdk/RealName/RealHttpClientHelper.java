/*
 * Sends form posts to a game server endpoint and turns each reply into a success or failure
 * callback. Host settings are static and shared across the process: the setters change HOST and
 * rebuild UPLOADURL, and post reads HOST at call time, so a change applies to the next request.
 * post adds channel, version and game fields to the caller's map, then hands the request to
 * OkHttp3Utils. dealSuccess then picks onSuccess or onFailure from the HTTP code and the JSON
 * status field.
 */
package com.sdk.RealName;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.okhttp.OkHttp3Utils;
import com.sdk.presenter.IRealHttpClientPost;
import com.sdk.utils.XLog;
import com.sdk.utils.YPubUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RealHttpClientHelper {
    private static String HOST_EXTERNAL = "https://server.example";
    private static String HOST_INTERNAL = "http://192.168.1.115:8082";
    private static String PATH = "/GameServer/client/index.jsp";
    private static String HOST = HOST_EXTERNAL;
    /**
     * Built from HOST when the class loads, and again by setHostExternal and setHostPath.
     */
    public static String UPLOADURL = HOST + "/GameServer/androidUpload";

    private static String appId = null;
    private static String gameId = null;
    private static int gameVersion = 0;
    /**
     * Sent as the version parameter; setAppVersion replaces it for every later post.
     */
    private static int APP_VERSION = 106;

    public static void setAppVersion(int appVersion) {
        APP_VERSION = appVersion;
    }

    public static void setHostExternal(boolean externel) {
        if(externel){
            HOST = HOST_EXTERNAL;
        }else{
            HOST = HOST_INTERNAL;
        }
        UPLOADURL = HOST + "/GameServer/androidUpload";
    }

    public static void setHostPath(String mHostPath) {
        HOST = mHostPath;
        UPLOADURL = HOST + "/GameServer/androidUpload";
    }


    public static void post(Context context, Map<String, String> map, final IRealHttpClientPost callback) {

        String server = HOST + PATH;
        // appId, gameId and gameVersion are read from the Context once and kept in static fields
        // for later calls. A gameVersion of 0 counts as not yet loaded, so it is read again on
        // each post while it stays 0.
        if (appId == null) {
            appId = YPubUtils.getAppID(context);
        }

        if (gameId == null) {
            gameId = YPubUtils.getGameID(context);
        }

        if (gameVersion == 0) {
            gameVersion = YPubUtils.parseInt(YPubUtils.getVserionCode(context));
        }

        // These puts write into the caller's own map and overwrite any keys of the same name it
        // already held.
        map.put("channelid", appId);
        map.put("version", "" + APP_VERSION);
        map.put("game_version", "" + gameVersion);
        map.put("gameid", gameId);

        // Only the parameter names are logged, not their values.
        XLog.v("params=" + server + "?" + map.keySet());
        OkHttp3Utils.doPost(server, map, new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                int statusCode = response.code();
                XLog.v("json:" + json);
                dealSuccess(statusCode, json, callback);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("hc", "onFailureessssss:" + e);
                // Transport failures report -1 as the code, which no HTTP status uses.
                callback.onFailure(-1, e.getMessage());
            }
        });

    }

    /**
     * Example: code 200 with {"status":0} passes the whole body to onSuccess, while 200 with
     * {"status":2,"description":"x"} gives onFailure(200, "x"). A 200 with no status field gives
     * "json error", and a body that is not JSON gives "parse json error". Any other code, or an
     * empty body, gives "network connect error".
     */
    private static void dealSuccess(int statusCode, String message, IRealHttpClientPost callback) {
        if (statusCode == 200 && !TextUtils.isEmpty(message)) {
            JSONObject jo;
            try {
                jo = new JSONObject(message);
                if (jo.has("status") && !jo.isNull("status")) {
                    int status = jo.getInt("status");
                    if (status == 0) {
                        callback.onSuccess(message);
                    } else {
                        if (jo.has("description") && !jo.isNull("description")) {
                            callback.onFailure(statusCode, jo.getString("description"));
                        } else {
                            callback.onFailure(statusCode, "json error status = -1");
                        }
                    }
                } else {
                    callback.onFailure(statusCode, "json error");
                }
            } catch (JSONException e) {
                callback.onFailure(statusCode, "parse json error");
            }
        } else {
            callback.onFailure(statusCode, "network connect error");
        }
    }

    /**
     * Splits "a=1&b=2" into a=1 and b=2. A later duplicate name overwrites the earlier one, and
     * text after a second '=' is dropped. A pair with no '=' or nothing after it throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> parseQueryString(String query) {
        Map<String, String> map = new HashMap<>();
        String[] params = query.split("&");
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }
}
