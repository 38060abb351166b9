/*
 * Plain holder for a real-name check result. All three fields stay strings as parsed, so callers
 * convert age and loginMinutes themselves.
 */
package com.sdk.RealName;

/**
 * 实名认证结果（mid 1055 的返回）：年龄、未成年可在线分钟数和提示信息。
 */
public class RealNameModel {
    private String age;
    private String loginMinutes;
    private String msg;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLoginMinutes() {
        return loginMinutes;
    }

    public void setLoginMinutes(String loginMinutes) {
        this.loginMinutes = loginMinutes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Used for logging. Unset fields print as null.
        return "RealNameModel [age=" + age + ", loginMinutes=" + loginMinutes + ", msg=" + msg + "]";
    }
}
