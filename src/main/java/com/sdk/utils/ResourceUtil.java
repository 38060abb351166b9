/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier, with one method per
 * resource type. Each searches the package of the given Context. getIdentifier returns 0 when
 * nothing matches, so callers must check for 0 before using an id. A misspelled name or a removed
 * resource gives 0 instead of an exception. Names are bare entry names such as "activity_main".
 */
package com.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {
    /**
     * 根据名称获取资源ID
     *
     * @param context Context
     * @param name    名称
     * @return ID没有返回0
     */
    public static int getLayoutResId(Context context, String name) {
        final Resources res = context.getResources();
        // The package comes from the Context, so ids resolve against the app's merged resources
        // and not against a library package.
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "layout", pkgName);
    }

    public static int getDimensResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "dimen", pkgName);
    }

    public static int getDrawableResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "drawable", pkgName);
    }

    public static int getAnimResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "anim", pkgName);
    }

    /**
     * Looks up view ids declared with @+id, which live under the "id" type.
     */
    public static int getIdsResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "id", pkgName);
    }

    public static int getStringResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "string", pkgName);
    }

    public static int getColorResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "color", pkgName);
    }

    public static int getRawResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        return res.getIdentifier(name, "raw", pkgName);
    }
}
