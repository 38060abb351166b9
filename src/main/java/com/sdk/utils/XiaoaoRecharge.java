/*
 * Mutable holder for one recharge record: seventeen fields, each with a plain getter and setter,
 * and no validation, conversion or derived values. It does not extend XiaoaoRegister. Fields it
 * shares with that class, such as accountid, gameid, serverid, roleid, createDate and sign, are
 * declared again here, so a change to one class does not reach the other.
 */
package com.sdk.utils;

/**
 * 充值统计数据，由 fastjson 按 getter 转成 JSON 上传到统计平台
 */
public class XiaoaoRecharge {

    /**
     * The seven int fields read 0 until their setters run, while the String fields below read null
     * until set.
     */
    private int accountid;
    private int channel;
    private int connectionid;
    private int gameid;
    private int gold;
    private int levelno;
    private int serverid;
    /**
     * amt is kept as text and gold as an int; the class never converts or cross-checks them.
     */
    private String amt;
    private String goodid;
    private String goodname;
    private String testflag;
    private String orderid;
    private String roleid;
    /**
     * The only field with an underscore, and its accessors keep it: getRecharge_type and
     * setRecharge_type.
     */
    private String recharge_type;
    private String platformid;
    private String createDate;
    /**
     * Stored as given; nothing here computes or verifies it against the other fields.
     */
    private String sign;

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getConnectionid() {
        return connectionid;
    }

    public void setConnectionid(int connectionid) {
        this.connectionid = connectionid;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getLevelno() {
        return levelno;
    }

    public void setLevelno(int levelno) {
        this.levelno = levelno;
    }

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public String getTestflag() {
        return testflag;
    }

    public void setTestflag(String testflag) {
        this.testflag = testflag;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
