/*
 * Delivers a payment's result to the game, along with the game's pass-through extra.
 */
package com.sdk.pay;

/**
 * 支付结果回调（SDK → 游戏），extra 为游戏下单时传入的透传参数
 */
public interface XoCallBack {
    void payResult(int payNumber, int RESULT, String memo, String orderId, String payType, String extra);
}
