/*
 * Offers two static entry points that each create a new LoginModel. One starts a silent login by
 * device identifier with the given presenter as callback. The other logs in a guest with the given
 * account, password, type and openid, and reports the result to a LoginGuestCallBack.
 */
package com.sdk.Login;

import android.content.Context;

import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.model.LoginModel;
import com.sdk.presenter.ILoginPresenter;

/**
 * 游客登录
 */
public class LoginXiaoAo {

    public static void openSilentLogin(Context context, ILoginPresenter callBack) {
        LoginModel loginModel = new LoginModel(context);
        loginModel.loginByMac(callBack, "1");
    }


    public static void getGuestUserInfo(Context context, LoginGuestCallBack callBack, String accountName, String apwd,
                                        String type, String openid) {
        LoginModel loginModel = new LoginModel(context);
        loginModel.loginByGuest(accountName, apwd, type, openid, callBack);
    }
}
