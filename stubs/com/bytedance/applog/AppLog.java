// Stand-in for the Bytedance AppLog SDK (com.bytedance.applog.AppLog), which is not available
// here. It sends nothing: it keeps its settings and the events reported through it, in order.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    private static Context context;
    private static InitConfig config;
    private static boolean encryptAndCompress;
    private static final List<String> events = new ArrayList<String>();

    public static synchronized void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static synchronized void init(Context ctx, InitConfig initConfig) {
        context = ctx.getApplicationContext();
        config = initConfig;
        log("init aid=" + initConfig.getAid() + " channel=" + initConfig.getChannel());
    }

    /** Keeps an event; events before init are dropped, as nothing could send them. */
    public static synchronized void onEvent(String event) {
        if (config == null) {
            return;
        }
        events.add(event);
        log(event);
    }

    private static void log(String msg) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(msg, null);
        }
    }
}
