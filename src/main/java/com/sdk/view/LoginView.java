/*
 * Two outcomes for login: Success without data, or Fail with a message.
 */
package com.sdk.view;

/**
 * 登录界面（LoginPresenter 回调）
 */
public interface LoginView {
    void Success();

    void Fail(String message);
}
