package com.sdk.utils;

/**
 * 登录统计数据：注册统计的字段加上等级，由 fastjson 按 getter 转成 JSON 上传到统计平台
 */
public class XiaoaoLogin extends XiaoaoRegister {

    private int levelno;

    public int getLevelno() {
        return levelno;
    }

    public void setLevelno(int levelno) {
        this.levelno = levelno;
    }
}
