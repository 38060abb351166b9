/*
 * Game entry Activity. onCreate sets up OsUtil, then TTAdAdapter, then YuWanAdapter, so the first
 * two are ready before YuWanAdapter.init runs. Each lifecycle callback, new Intent and activity
 * result goes to YuWanAdapter after the superclass call. The three login methods hand their JSON
 * unchanged to script functions of the same name.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.ttad.TTAdAdapter;
import com.cocos.game.utils.BridgeUtil;
import com.cocos.game.utils.OsUtil;

/**
 * 游戏入口：启动 sdk，生命周期交给 YuWanAdapter，登录结果交给游戏脚本
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OsUtil.init(this);
        TTAdAdapter.init(this);
        YuWanAdapter.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YuWanAdapter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YuWanAdapter.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YuWanAdapter.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YuWanAdapter.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YuWanAdapter.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YuWanAdapter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YuWanAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queues loginSuccess(json) on the game thread. The json text is spliced into the script as an
     * expression, so it must be valid script. A null value becomes an empty argument list.
     */
    public void loginSuccess(String json) {
        BridgeUtil.callJsFun("loginSuccess", json);
    }

    public void loginFail(String json) {
        BridgeUtil.callJsFun("loginFail", json);
    }

    public void logout(String json) {
        BridgeUtil.callJsFun("logout", json);
    }
}
