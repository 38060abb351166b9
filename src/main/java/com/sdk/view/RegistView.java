/*
 * One callback pair shared by several flows: success without data, fail with message.
 */
package com.sdk.view;

/**
 * 验证码、注册、重置密码、换绑界面（LoginPresenter 回调）
 */
public interface RegistView {
    void success();

    void fail(String message);
}
