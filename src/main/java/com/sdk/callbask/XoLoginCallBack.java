/*
 * Listener for login: the UserBean on success, or a failure message.
 */
package com.sdk.callbask;

import com.sdk.Bean.UserBean;

/**
 * 游戏接收的登录结果
 */
public interface XoLoginCallBack {
    void loginSuccess(UserBean userBean);

    void loginFail(String msg);
}
