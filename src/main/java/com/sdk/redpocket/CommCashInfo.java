package com.sdk.redpocket;

/**
 * One reward of the level list (type 0) or the recharge list (type 1): the player's entry
 * (cash, level, state) joined with the matching back-end config (cashdesc, desc). The config's
 * own cash text (cashText) is not kept: getCash() gives the entry's cash.
 */
public class CommCashInfo {
    private String cashdesc;
    private int cash;
    private int level;
    private int state;
    private String desc;
    private int type;

    public CommCashInfo(String cashdesc, String cashText, int cash, int level, int state, String desc, int type) {
        this.cashdesc = cashdesc;
        this.cash = cash;
        this.level = level;
        this.state = state;
        this.desc = desc;
        this.type = type;
    }

    public String getCashdesc() {
        return cashdesc;
    }

    public String getDesc() {
        return desc;
    }

    /** The entry's reward in fen. */
    public int getCash() {
        return cash;
    }

    public int getLevel() {
        return level;
    }

    /** 0 to do, 1 picked up, 2 not reached, 3 ready to pick up. */
    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
