/*
 * Static helpers: seven forward unchanged to PubUtils, and three are done here. Those three give
 * yesterday's date, convert fen to a yuan string, and show a Toast on the UI thread.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class YPubUtils {

    public static int getIdentifier(Context context, String name, String defType) {
        return PubUtils.getIdentifier(context, name, defType);
    }

    public static String getAppID(Context context) {
        return PubUtils.getAppID(context);
    }

    public static String getGameID(Context context) {
        return PubUtils.getGameID(context);
    }

    public static String getVserionCode(Context context) {
        return PubUtils.getVserionCode(context);
    }

    public static int parseInt(String str) {
        return PubUtils.parseInt(str);
    }

    public static boolean isEmpty(String str) {
        return PubUtils.isEmpty(str);
    }

    public static String getDate() {
        return PubUtils.getDate();
    }

    /** Yesterday, in the same form as getDate(). */
    public static String getBeforeDate() {
        Calendar calendar = Calendar.getInstance();
        // add with a negative amount also rolls the month and year back, so on March 1 the result
        // is the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // A new formatter per call, so concurrent callers share no SimpleDateFormat; it uses the
        // default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Fen to yuan with two decimals, e.g. 150 gives "1.50". */
    public static String changeFen2Yuan(int fen) {
        // 0 gives "0.00" and -5 gives "-0.05"; setScale(2) does not round, since movePointLeft(2)
        // on a whole number already yields scale 2.
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /** Shows a Toast; may be called from any thread. */
    public static void show(final Activity activity, final String msg) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
