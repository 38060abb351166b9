/*
 * Logs each event through XLog, then forwards it to TurboAgent: registration, role creation,
 * level-up and payment. The reporting methods are static, and getInstance only creates an
 * instance, ignoring its Activity.
 */
package com.sdk.monitor;

import android.app.Activity;

import com.kwai.monitor.log.TurboAgent;
import com.sdk.utils.XLog;

/**
 * 快手媒体监测上报：注册、创角、升级、付费
 */
public class MonitorUtils {

    private static MonitorUtils instance;

    public static MonitorUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new MonitorUtils();
        }
        return instance;
    }

    public static void onRegister() {
        XLog.v("monitor onRegister");
        TurboAgent.onRegister();
    }

    public static void onGameCreateRole(String roleName) {
        XLog.v("monitor onGameCreateRole=" + roleName);
        TurboAgent.onGameCreateRole(roleName);
    }

    public static void onGameUpgradeRole(int level) {
        XLog.v("monitor onGameUpgradeRole=" + level);
        TurboAgent.onGameUpgradeRole(level);
    }

    /**
     * @param money 付费金额（元）
     */
    public static void onPay(int money) {
        XLog.v("monitor onPay=" + money);
        TurboAgent.onPay(money);
    }
}
