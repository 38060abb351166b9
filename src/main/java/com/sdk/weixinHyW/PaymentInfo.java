/*
 * Holds the token_id text; it stays null until ParseResultFromPayinit sets it.
 */
package com.sdk.weixinHyW;

/**
 * 汇付宝下单返回信息
 */
public class PaymentInfo {
    private String tokenID;

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}
