/*
 * Small helpers. It reads and writes strings in the xo_login preferences file, checks an e-mail
 * against Android's address pattern, and reads the app's version code as an int.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

public class PhoneUtil {
    /** The same file LoginUitls keeps the account and password in. */
    private static final String PREFS = "xo_login";

    public static String getStringValue(Context context, String key, String def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks until the value is stored.
        editor.commit();
    }

    public static boolean isEmailVaild(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static int getVersionCode(Context context) {
        // A lookup failure yields "0", which parses back to 0.
        return PubUtils.parseInt(PubUtils.getVserionCode(context));
    }
}
