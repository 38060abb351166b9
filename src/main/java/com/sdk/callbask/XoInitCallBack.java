/*
 * Listener for initialisation: success, or failure with a reason message.
 */
package com.sdk.callbask;

/**
 * 游戏接收的初始化结果
 */
public interface XoInitCallBack {
    void success();

    void fail(String msg);
}
