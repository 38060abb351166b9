/*
 * Submits a name and ID for real-name checking. LoginModel.realNameParams builds the fields and
 * RealHttpClientHelper posts them. The reply is parsed into a RealNameModel and given to
 * IRealPresenter.saveSuccess. Parse errors and transport failures both end in saveFail.
 */
package com.sdk.model;

import android.content.Context;
import android.util.Log;

import com.sdk.RealName.RealHttpClientHelper;
import com.sdk.RealName.RealNameModel;
import com.sdk.presenter.IRealHttpClientPost;
import com.sdk.presenter.IRealPresenter;
import com.sdk.utils.XLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证请求（mid 1055），返回年龄、未成年可在线分钟数和提示信息。
 */
public class ReanlModel {
    private static final String TAG = "RealName";
    private Context mContext;

    public ReanlModel(Context context) {
        mContext = context;
    }

    //实名认证
    public void saveRealName(String name, String id, final IRealPresenter callBack) {
        Map<String, String> params = LoginModel.realNameParams(mContext, name, id);
        // A copy without the username and cardno fields is logged, so those values stay out of the
        // log while the request uses the full map.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("username");
        logParams.remove("cardno");
        Log.i("qx", "实名认证params+++" + logParams.toString());

        RealHttpClientHelper.post(mContext, params, new IRealHttpClientPost() {

            @Override
            public void onSuccess(String message) {
                Log.i("qx", "实名认证成功返回++" + message);
                try {
                    callBack.saveSuccess(parseRealNameJson(message));
                } catch (JSONException e) {
                    XLog.v("saveRealName parse error " + e);
                    callBack.saveFail("parse json error");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG, "saveRealName fail " + message);
                callBack.saveFail(message);
            }
        });
    }

    private RealNameModel parseRealNameJson(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        // getJSONObject throws when "content" is absent, and onSuccess turns that into saveFail.
        // For example, {"content":{"age":"17"},"description":"ok"} gives age "17", loginMinutes ""
        // and msg "ok".
        JSONObject content = jo.getJSONObject("content");
        RealNameModel model = new RealNameModel();
        model.setAge(content.optString("age"));
        model.setLoginMinutes(content.optString("loginMinutes"));
        model.setMsg(jo.optString("description"));
        return model;
    }
}
