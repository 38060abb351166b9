// Stand-in for the Kwai media monitor SDK (com.kwai.monitor.log.TurboAgent), which is not
// available here. It sends nothing: it keeps the events it is given, in order.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {

    private static final List<String> events = new ArrayList<String>();

    public static synchronized void onPagePause() {
        events.add("pagePause");
    }

    public static synchronized void onPageResume() {
        events.add("pageResume");
    }

    public static synchronized void onRegister() {
        events.add("register");
    }

    public static synchronized void onGameCreateRole(String roleName) {
        events.add("createRole:" + roleName);
    }

    public static synchronized void onGameUpgradeRole(int level) {
        events.add("upgradeRole:" + level);
    }

    public static synchronized void onPay(double amount) {
        events.add("pay:" + amount);
    }
}
