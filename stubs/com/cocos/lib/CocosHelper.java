// Stand-in for the Cocos engine's helper (host program, not in this tree).
// The engine runs the task on its game thread; this host has no game thread, so the task runs at
// once on the calling thread.
package com.cocos.lib;

public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
