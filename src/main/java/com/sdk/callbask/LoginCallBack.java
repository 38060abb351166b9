/*
 * Groups two nested result listeners, one for login that carries the UserBean and one for
 * registration. Each has a failure message.
 */
package com.sdk.callbask;

import com.sdk.Bean.UserBean;

/**
 * 登录、注册结果监听（LoginModel.addLoginListener / addRegistListener）
 */
public interface LoginCallBack {

    interface login {
        void loginSuccess(UserBean userBean);

        void loginFail(String message);
    }

    interface regist {
        void registSuccess();

        void registFail(String message);
    }
}
