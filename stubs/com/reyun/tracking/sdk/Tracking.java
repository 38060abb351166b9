// Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk.Tracking), which is not available
// here. It sends nothing: it keeps the key, the channel and every event it is given, in order.
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Tracking {

    private static Application application;
    private static String appKey;
    private static String channelId;
    private static String deviceId;
    private static final List<String> events = new ArrayList<String>();

    public static synchronized void initWithKeyAndChannelId(Application app, String key, String channel) {
        application = app;
        appKey = key;
        channelId = channel;
    }

    public static synchronized void setOrder(String orderId, String currency, float amount) {
        events.add("order:" + orderId + ":" + currency + ":" + amount);
    }

    public static synchronized void setPayment(String orderId, String payType, String currency, float amount) {
        events.add("payment:" + orderId + ":" + payType + ":" + currency + ":" + amount);
    }

    public static synchronized void setRegisterWithAccountID(String accountId) {
        events.add("register:" + accountId);
    }

    public static synchronized void setLoginSuccessBusiness(String accountId) {
        events.add("login:" + accountId);
    }

    /** The id this install is known by; made once and kept for the process. */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static synchronized void exitSdk() {
        application = null;
    }
}
