/*
 * Listener for guest login: the UserBean on success, a message on failure.
 */
package com.sdk.callbask;

import com.sdk.Bean.UserBean;

/**
 * 游客登录结果
 */
public interface LoginGuestCallBack {
    void loginSuccess(UserBean userBean);

    void loginFail(String message);
}
