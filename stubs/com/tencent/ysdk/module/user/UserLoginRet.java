// Stand-in for the YSDK login result base (com.tencent.ysdk.module.user.UserLoginRet).
package com.tencent.ysdk.module.user;

/**
 * Login result held as public fields with defaults (ret and flag -1, strings empty); toString
 * prints most, one per line.
 */
public class UserLoginRet {
    public int platform = 0;
    public int ret = -1;
    public int flag = -1;
    public String msg = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp = 0L;
    public long update_timestamp = 0L;

    private String regChannel = "";
    private int userType = 0;

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel;
    }

    public String getRegChannel() {
        return regChannel;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "platform : " + platform + "\n"
                + "ret : " + ret + "\n"
                + "flag : " + flag + "\n"
                + "msg : " + msg + "\n"
                + "open_id : " + open_id + "\n"
                + "pf : " + pf + "\n"
                + "pf_key : " + pf_key + "\n"
                + "reg_channel : " + regChannel + "\n"
                + "user_type : " + userType + "\n";
    }
}
