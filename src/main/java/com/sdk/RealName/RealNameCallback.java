package com.sdk.RealName;

/**
 * 实名认证回调（YSdk.setLetener 注册，RealNameDialog / TimerUtil 调用）
 */
public interface RealNameCallback {
    /** 实名认证成功，loginMinutes 和 age 取自 result */
    void success(RealNameModel result, int loginMinutes, int age);

    /** 未成年累计在线时长（毫秒），TimerUtil 每次计时回调 */
    void onlineTime(int time);

    void fail();

    /** 跳过实名认证 */
    void cancel();
}
