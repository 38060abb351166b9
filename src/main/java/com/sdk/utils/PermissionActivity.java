/*
 * Requests runtime permissions from its own invisible activity and hands the outcome to an
 * OnPermission callback. request() stores the callback in a static field and starts this activity
 * with the permission list and a constant flag. onCreate asks the system, and
 * onRequestPermissionsResult sorts each permission by its current grant state. With constant set,
 * it asks again for the denied permissions while the system would still show a prompt; otherwise
 * it closes and calls hasPermission or noPermission once. A second request() replaces the stored
 * callback, so only one request can be answered at a time.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 透明的权限申请页：游戏的 Activity 不转发 onRequestPermissionsResult，所以由这里向系统申请，
 * 把结果交给 OnPermission 后关闭。需要在清单文件中注册。
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE = 1024;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_CONSTANT = "constant";

    /**
     * Static because the callback cannot travel in the Intent; it is cleared once it has been
     * used.
     */
    private static OnPermission sCallback;

    static void request(Activity activity, List<String> permissions, boolean constant, OnPermission call) {
        sCallback = call;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        intent.putExtra(EXTRA_CONSTANT, constant);
        activity.startActivity(intent);
        // Zero animations make the invisible page open and close without any visible transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面重建时，系统会把上一次申请的结果交给新页面，不再重复申请
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // 以系统当前的授权状态为准（申请被打断时 grantResults 为空）
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (XXPermissions.isGrantedPermission(this, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // True if any denied permission can still be prompted for. False means every denied one is
        // refused for good or, since the same call also returns false for a permission never
        // asked, has not been asked yet.
        boolean canAskAgain = false;
        for (String permission : denied) {
            if (shouldShowRequestPermissionRationale(permission)) {
                canAskAgain = true;
            }
        }
        if (canAskAgain && getIntent().getBooleanExtra(EXTRA_CONSTANT, false)) {
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        finish();
        overridePendingTransition(0, 0);

        // Taken and cleared before the call, so a late or repeated result cannot reach the same
        // callback twice.
        OnPermission call = sCallback;
        sCallback = null;
        if (call == null) {
            return;
        }
        // For example, asking for both STORAGE permissions with read granted and write denied
        // gives hasPermission([read], false). Both denied and no longer promptable gives
        // noPermission(both, true).
        if (denied.isEmpty()) {
            call.hasPermission(granted, true);
        } else if (!granted.isEmpty()) {
            call.hasPermission(granted, false);
        } else {
            call.noPermission(denied, !canAskAgain);
        }
    }
}
