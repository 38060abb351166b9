// Stand-in for the YSDK framework's context (com.tencent.ysdk.framework.YsdkContext): holds the
// application context and the settings the library is started with.
package com.tencent.ysdk.framework;

import android.content.Context;

public class YsdkContext {
    private static final YsdkContext instance = new YsdkContext();

    private Context context;
    private String wxAppId = "";
    private String offerId = "";
    private String channel = "";

    public static YsdkContext getInstance() {
        return instance;
    }

    /** The library's start: the application context and its settings. */
    public void init(Context context, String wxAppId, String offerId, String channel) {
        this.context = context.getApplicationContext();
        this.wxAppId = wxAppId;
        this.offerId = offerId;
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getChannel() {
        return channel;
    }

    /** Empty or all zeros ("00000000" stands for "no channel"). */
    public boolean isInvalidRegChannel(String regChannel) {
        return regChannel == null || regChannel.trim().length() == 0 || regChannel.matches("0+");
    }
}
