/*
 * Mutable holder for one device-init record: six fields, each with a plain getter and setter, and
 * no checks or derived values.
 */
package com.sdk.utils;

/**
 * 设备初始化统计数据，由 fastjson 按 getter 转成 JSON 上传到统计平台
 */
public class XiaoaoDeviceInit {

    /**
     * gameid is an int and reads 0 until set; the String fields read null until set.
     */
    private int gameid;
    private String devicecode;
    private String models;
    private String opersystem;
    private String createDate;
    /**
     * Stored exactly as given; nothing in this class computes or checks it.
     */
    private String sign;

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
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
