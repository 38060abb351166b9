/*
 * Real-name result: success carries a RealNameModel, fail carries a message text.
 */
package com.sdk.view;

import com.sdk.RealName.RealNameModel;

/**
 * 实名认证界面（RealPresenter 回调）
 */
public interface RealNameView {
    void success(RealNameModel result);

    void fail(String message);
}
