// Stand-in for the Cocos engine's JavaScript bridge (host program, not in this tree).
// There is no game script here: it keeps every script text the Java side hands it, in order,
// so a run can read what the game script would have received.
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {

    private static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static void evalString(String value) {
        evaluated.add(value);
    }

    /** The script texts received so far, oldest first. */
    public static List<String> evaluated() {
        return evaluated;
    }
}
