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
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "layout", pkgName);
        return result;
    }

    public static int getDimensResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "dimen", pkgName);
        return result;
    }

    public static int getDrawableResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "drawable", pkgName);
        return result;
    }

    public static int getAnimResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "anim", pkgName);
        return result;
    }

    public static int getIdsResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "id", pkgName);
        return result;
    }

    public static int getStringResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "string", pkgName);
        return result;
    }

    public static int getColorResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "color", pkgName);
        return result;
    }

    public static int getRawResId(Context context, String name) {
        final Resources res = context.getResources();
        final String pkgName = context.getPackageName();
        final int result = res.getIdentifier(name, "raw", pkgName);
        return result;
    }
}
