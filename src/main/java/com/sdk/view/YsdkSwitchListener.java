/*
 * Single method, switchUser, called with the isExit flag on account switching.
 */
package com.sdk.view;

/**
 * 切换账号监听
 */
public interface YsdkSwitchListener {
    void switchUser(boolean isExit);
}
