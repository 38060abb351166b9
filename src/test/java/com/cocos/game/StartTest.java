package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.click;
import static testsupport.Ui.setStatic;
import static testsupport.Ui.view;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.ttad.TTAdAdapter;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PermissionActivity;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInBackend;

/**
 * The start: AppActivity launched with the stand-in back-end up, the player agrees and allows,
 * the game script calls login() and receives loginSuccess with the user's JSON.
 * The README's start command runs this class and prints what the script received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        StandInBackend backend = StandInBackend.start();
        backend.clearRequests();
        launchAndLogin();

        String login = received("loginSuccess(");
        JSONObject user = JSON.parseObject(login.substring("loginSuccess(".length(), login.length() - 1));
        assertFalse(user.getString("userId").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        boolean loggedIn = false;
        for (StandInBackend.Request r : backend.requests()) {
            loggedIn |= "1024".equals(r.params.get("mid"));
        }
        assertTrue(loggedIn);
        int deviceInits = 0; // sent when the SDK is up, before the login
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.endsWith("DeviceInitAction/deviceinit.do")) {
                deviceInits++;
                assertEquals(101, JSON.parseObject(r.body).getIntValue("gameid"));
            }
        }
        assertEquals(1, deviceInits);

        for (String js : CocosJavascriptJavaBridge.evaluated()) {
            System.out.println("script received: " + js);
        }
    }

    /** Launches the shell as a first start and logs in the way a new player does. */
    static AppActivity launchAndLogin() throws Exception {
        reset();
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        YuWanAdapter.login(); // the game script asks for the login at once

        click(waitForDialog("btnUserTsYes"), "btnUserTsYes"); // consent
        // the permission page the SDK opens: the player allows
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        shadowOf(app.getApplication()).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);

        click(waitForDialog("regis_btns"), "regis_btns"); // the guest account: enter the game
        received("loginSuccess(");
        return app;
    }

    /** Clears what an earlier test in this JVM left in the shell's and the SDK's singletons. */
    static void reset() throws Exception {
        XoSdk.instance = null;
        YSdk.instance = null;
        setStatic(XoSdk.class, "initDone", false);
        setStatic(YuWanAdapter.class, "isInit", false);
        setStatic(YuWanAdapter.class, "isLogin", false);
        setStatic(LoginUitls.class, "instance", null);
        setStatic(LoginUitls.class, "sf", null);
        setStatic(TTAdAdapter.class, "isCache", false);
        setStatic(TTAdAdapter.class, "isShowing", false);
        CocosJavascriptJavaBridge.evaluated().clear();
    }

    /** Runs the main looper until the script has received a call starting with prefix (10 s at most). */
    static String received(String prefix) throws InterruptedException {
        return received(prefix, 1);
    }

    /** The last of the first count calls starting with prefix. */
    static String received(String prefix, int count) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int n = 0;
            for (String js : CocosJavascriptJavaBridge.evaluated()) {
                if (js.startsWith(prefix) && ++n == count) {
                    return js;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("script never received " + prefix + " x" + count + ": " + CocosJavascriptJavaBridge.evaluated());
    }

    static Dialog waitForDialog(String viewName) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && view(dialog, viewName) != null) {
                return dialog;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog with " + viewName);
    }

    static String last() {
        List<String> all = CocosJavascriptJavaBridge.evaluated();
        assertFalse(all.isEmpty());
        return all.get(all.size() - 1);
    }
}
