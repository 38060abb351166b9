/*
 * Outcome callback for the real-name submission, with a message on failure.
 */
package com.sdk.RealName;

/**
 * 实名认证界面（LoginPresenter.saveRealName 回调）
 */
public interface RealNameView {
    void success();

    void fail(String message);
}
