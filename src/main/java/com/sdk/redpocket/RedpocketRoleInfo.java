/*
 * Mutable bean for one role's red-pocket data. Every field has a setter, and all fields except
 * serverid and servername also have getters, so those two are written but never read back through
 * this class. A field that is never set stays null (text) or 0 (numbers), so a 0 from getCash or
 * getState can mean either an answer of zero or no answer yet.
 */
package com.sdk.redpocket;

/**
 * The role's red-pocket data: who it is (userid = role id, sdkid = account id, server, game),
 * what the game reports (level, recharge price) and what the back end answers (cash in fen,
 * state 1 = joined, cumulative recharge, days left, total recharge, WeChat openid).
 */
public class RedpocketRoleInfo {
    private String userid;
    private String sdkid;
    private String gameid;
    private String serverid;
    private String servername;
    private String rolename;
    /**
     * Level and price are kept exactly as passed in, and this class does no range checks on them.
     */
    private int levelno;
    private int price;
    /**
     * Held in fen as an int: 150 means 1.50 yuan, so a yuan amount is cash / 100 shown with two
     * decimals.
     */
    private int cash;
    /**
     * Only 1 has a meaning here (joined); 0 also covers a role that was never filled in.
     */
    private int state;
    private int cumulative;
    private int days;
    private int totalrecharge;
    private String openid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSdkid() {
        return sdkid;
    }

    public void setSdkid(String sdkid) {
        this.sdkid = sdkid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public int getLevelno() {
        return levelno;
    }

    public void setLevelno(int levelno) {
        this.levelno = levelno;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getTotalrecharge() {
        return totalrecharge;
    }

    public void setTotalrecharge(int totalrecharge) {
        this.totalrecharge = totalrecharge;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
