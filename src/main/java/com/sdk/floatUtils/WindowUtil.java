package com.sdk.floatUtils;

import android.app.Activity;

/**
 * Holds the game's Activity, over whose window the float button is shown.
 */
public class WindowUtil {
    private static Activity mActivity;

    public static void setContext(Activity activity) {
        mActivity = activity;
    }

    public static Activity getContext() {
        return mActivity;
    }
}
