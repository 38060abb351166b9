/*
 * Mutable holder for one registration record: twelve fields with plain getters and setters and no
 * checks. XiaoaoLogin extends it and adds levelno, so any field added or renamed here changes
 * login records too.
 */
package com.sdk.utils;

/**
 * 注册统计数据，由 fastjson 按 getter 转成 JSON 上传到统计平台
 */
public class XiaoaoRegister {

    /**
     * The five int fields read 0 until set; the String fields read null.
     */
    private int accountid;
    private int channel;
    private int connectionid;
    private int gameid;
    private int serverid;
    /**
     * devicecode, models and opersystem also appear in XiaoaoDeviceInit, but as separate fields
     * with no shared code.
     */
    private String devicecode;
    private String ip;
    private String models;
    private String opersystem;
    private String roleid;
    private String createDate;
    /**
     * Stored exactly as given; this class never computes it.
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

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getOpersystem() {
        return opersystem;
    }

    public void setOpersystem(String opersystem) {
        this.opersystem = opersystem;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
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
