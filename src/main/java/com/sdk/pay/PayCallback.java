package com.sdk.pay;

/**
 * 计费结果回调（支付渠道 → Payment / XoSdk）
 * RESULT: 0 成功，1 处理中，2 失败，3 操作太频繁，-2 用户取消
 */
public interface PayCallback {
    void payResult(int payNumber, int RESULT, String memo, String orderId, String payType);
}
