/*
 * Thin aliases: getAppId reads XO_CHANNEL_ID and getGameId reads XO_GAME_ID through PubUtils'
 * manifest lookup.
 */
package com.sdk.utils;

import android.content.Context;

public class FileHelper {

    public static String getAppId(Context context) {
        return PubUtils.getAppID(context);
    }

    public static String getGameId(Context context) {
        return PubUtils.getGameID(context);
    }
}
