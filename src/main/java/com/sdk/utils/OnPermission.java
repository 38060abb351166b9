package com.sdk.utils;

import java.util.List;

/**
 * 权限申请结果，每次申请只回调其中一个方法
 */
public interface OnPermission {

    /**
     * 至少有一个权限被授予
     *
     * @param granted 已授予的权限
     * @param isAll   是否全部授予
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * 全部被拒绝
     *
     * @param denied 被拒绝的权限
     * @param quick  是否已被永久拒绝（系统不再弹出申请框，只能去设置页开启）
     */
    void noPermission(List<String> denied, boolean quick);
}
