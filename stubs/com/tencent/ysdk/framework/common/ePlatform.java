// Stand-in for the YSDK framework's platform enum (com.tencent.ysdk.framework.common.ePlatform).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1, "qq"),
    WX(2, "wx");

    private final int value;
    private final String platformStr;

    ePlatform(int value, String platformStr) {
        this.value = value;
        this.platformStr = platformStr;
    }

    /** The platform as named in request parameters. */
    public String platformStr() {
        return platformStr;
    }

    /** The pf (platform source) text of a start on this platform. */
    public String pfStr() {
        return "desktop_m_" + platformStr;
    }
}
