/*
 * Dangerous permission names grouped by use, as arrays ready to pass to a request. STORAGE holds
 * read and write external storage, and PHONE holds read phone state.
 */
package com.sdk.utils;

import android.Manifest;

/**
 * 按用途分组的危险权限
 */
public final class Permission {

    public static final class Group {

        // 存储
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // 电话（设备信息）
        public static final String[] PHONE = new String[]{
                Manifest.permission.READ_PHONE_STATE};
    }
}
