package com.sdk.redpocket;

/**
 * One line of the red-pocket record: a reward picked up or a withdrawal.
 */
public class RecordInfo {
    private int cash;
    private String time;
    private String type;

    public RecordInfo(int cash, String time, String type) {
        this.cash = cash;
        this.time = time;
        this.type = type;
    }

    public int getCash() {
        return cash;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
