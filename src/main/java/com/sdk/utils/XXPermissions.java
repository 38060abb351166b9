/*
 * Collects runtime permissions and requests them for one activity. with() wraps the activity,
 * permission() gathers names from any number of groups, and constantRequest() sets a flag.
 * request() first checks that every name is declared in the manifest. It then either passes the
 * whole list straight to the callback or hands the list, the flag and the callback to
 * PermissionActivity. Static helpers check a single grant against the current process's pid and
 * uid, and open this app's system settings page.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限：检查、申请（由 PermissionActivity 向系统申请并接收结果）、跳转设置页
 */
public final class XXPermissions {

    private final Activity mActivity;
    /**
     * Keeps insertion order; permission() skips names already present, so a permission listed in
     * two groups is asked for only once.
     */
    private final List<String> mPermissions = new ArrayList<String>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * 被拒绝但系统还允许再次弹框的权限会一直重新申请，直到授予或被永久拒绝
     */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (!mPermissions.contains(permission)) {
                    mPermissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * @throws ManifestRegisterException 有权限没有在清单文件中声明
     */
    public void request(OnPermission call) {
        // Runs before any grant check, so an undeclared name throws ManifestRegisterException even
        // when every other permission is already granted.
        checkManifest(mActivity, mPermissions);
        for (String permission : mPermissions) {
            if (!isGrantedPermission(mActivity, permission)) {
                // As soon as one permission is missing, the full list, granted ones included, goes
                // to PermissionActivity; the return keeps the callback from also being called
                // here.
                PermissionActivity.request(mActivity, mPermissions, mConstant, call);
                return;
            }
        }
        // Reached only when every collected permission is granted (also when none were added); the
        // callback gets a copy, so changing it leaves mPermissions untouched.
        call.hasPermission(new ArrayList<String>(mPermissions), true);
    }

    /**
     * 6.0 以下清单中声明的权限在安装时已授予
     */
    public static boolean isGrantedPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHasPermission(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (!isGrantedPermission(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统设置页（权限在那里开启）
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
        // starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void checkManifest(Context context, List<String> permissions) {
        String[] registered = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            registered = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup leaves registered null, so it throws with a null name, just like
        // a manifest that requests no permissions at all.
        if (registered == null || registered.length == 0) {
            throw new ManifestRegisterException(null);
        }
        List<String> list = Arrays.asList(registered);
        for (String permission : permissions) {
            if (!list.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }
}
