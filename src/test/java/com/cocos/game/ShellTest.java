/*
 * Robolectric tests that run AppActivity against StandInBackend and check results through
 * StartTest.last and received, the backend's logged requests, and Robolectric shadows. The tests
 * cover the OsUtil calls, role reports through YuWanAdapter, a login started off the main thread,
 * reward videos with the backend down, and WeChat errors reaching RedpocketSdk.joinin's callback.
 * Background work is awaited by polling: up to 500 rounds of a 20 ms sleep, each followed by
 * idling the main looper.
 */
package com.cocos.game;

import static com.cocos.game.StartTest.last;
import static com.cocos.game.StartTest.received;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.cocos.game.ttad.TTAdAdapter;
import com.cocos.game.utils.OsUtil;
import com.cocos.game.wxapi.WXEntryActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.sdk.redpocket.CommCashInfo;
import com.sdk.redpocket.RedpocketRoleInfo;
import com.sdk.redpocket.RedpocketSdk;
import com.sdk.redpocket.RedpocketSdkRoleCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInBackend;
import testsupport.Ui;

/** The calls the game script makes into the shell, and the reward-video ads. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Exact callback strings: code and action tell a load (1,1), a show (1,2), not ready (2,1) and
     * a completed close (1,4) apart.
     */
    private static final String LOADED = "showRewardVideoCb({\"code\":1, \"action\":1, \"adId\":0000000})";
    private static final String SHOWN = "showRewardVideoCb({\"code\":1, \"action\":2, \"adId\":0000000})";
    private static final String NOT_READY = "showRewardVideoCb({\"code\":2, \"action\":1, \"adId\":0000000})";
    private static final String CLOSED_COMPLETE = "showRewardVideoCb({\"code\":1, \"action\":4, \"adId\":0000000})";

    @Test
    public void scriptCalls() throws Exception {
        StandInBackend.start();
        StartTest.reset();
        // setup() drives the activity through create, start and resume, so it is live before any
        // call.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        // the text is on the clipboard before the script hears back
        OsUtil.copyTextToClipboard("invite 8K2Q");
        // Runs what the call posted to the main thread, so both the clip and the callback are in
        // place for the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 8K2Q", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copyTextToClipboardCb()", last());

        // Expects the flag false before saveSignInData and true right after, within the same run.
        assertFalse(OsUtil.getSignInData());
        OsUtil.saveSignInData();
        assertTrue(OsUtil.getSignInData());

        // getNetworkState must equal the active network's state ordinal, and 0 once the shadow
        // reports no active network.
        assertEquals(NetworkInfo.State.CONNECTED.ordinal(), OsUtil.getNetworkState());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, OsUtil.getNetworkState());

        OsUtil.openHref("https://example.org/notice");
        // getNextStartedActivity pops launches in order, so each check sees exactly one intent.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.org/notice", page.getDataString());
        OsUtil.openH5Pay("https://pay.example/h5?order=77");
        assertEquals("https://pay.example/h5?order=77", shadowOf(app).getNextStartedActivity().getDataString());

        // The duration arrives as text; "300" must reach the vibrator as 300 ms.
        OsUtil.vibrate("300");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // a permission already granted is not asked again; one that is not is asked once
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Idling after each request lets any posted permission dialog run before the shadow is
        // read.
        OsUtil.startRequestPermission(Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getLastRequestedPermission());
        OsUtil.startRequestPermission(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(app).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void roleCreatedAndLoggedIn() throws Exception {
        StandInBackend backend = StandInBackend.start();
        StartTest.launchAndLogin();
        String login = received("loginSuccess(");
        // Drops the "loginSuccess(" prefix and the final ")" to leave the JSON argument, then
        // reads its userId.
        String userId = JSON.parseObject(login.substring("loginSuccess(".length(), login.length() - 1)).getString("userId");

        YuWanAdapter.createRoleReport("{\"roleName\":\"Knight\",\"userId\":\"r1001\",\"serverId\":\"7\",\"serverName\":\"S7\"}");
        YuWanAdapter.loginReport("{\"roleName\":\"Knight\",\"userId\":\"r1001\",\"serverId\":\"7\",\"serverName\":\"S7\",\"level\":\"12\"}");

        // Both reports must reach the backend as mid 1058 requests, one typed new and one typed
        // login. Each must carry the role id, the role name, and the login's userId as sdkid.
        for (String type : Arrays.asList("new", "login")) {
            StandInBackend.Request report = waitForRequest(backend, "1058", type);
            assertEquals("r1001", report.params.get("roleid"));
            assertEquals("Knight", report.params.get("rolename"));
            assertEquals(userId, report.params.get("sdkid"));
        }
        received("showRewardVideoCb(", 2); // each report also fetched a video
    }

    @Test
    public void returningPlayerLogsInFromTheGameThread() throws Exception {
        StandInBackend.start();
        StartTest.launchAndLogin();
        StartTest.reset(); // the game is started again on the same device
        Robolectric.buildActivity(AppActivity.class).setup();
        // Polls YuWanAdapter's private static isInit through Ui.getStatic, idling the main looper
        // so initialisation can finish, for up to about 10 s.
        for (int i = 0; i < 500 && !(Boolean) Ui.getStatic(YuWanAdapter.class, "isInit"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread game = new Thread(YuWanAdapter::login, "GLThread"); // the engine calls from its game thread
        game.start();
        // join makes sure login has returned on that thread before the dialog is searched for.
        game.join();

        Ui.click(StartTest.waitForDialog("login_btn"), "login_btn"); // the saved account
        received("loginSuccess(");
    }

    @Test
    public void rewardVideo() throws Exception {
        StandInBackend backend = StandInBackend.start();
        StartTest.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        // The same list keeps growing, so sizes taken before an action slice out just the calls
        // that action produced.
        List<String> js = CocosJavascriptJavaBridge.evaluated();

        // Loading must end in LOADED and must send a mid 5000 request to the backend.
        TTAdAdapter.catchAD();
        received("showRewardVideoCb(");
        assertEquals(LOADED, last());
        waitForRequest(backend, "5000", null);

        backend.setDown(true); // the next video cannot be fetched
        try {
            // Baselines, so the checks below count only the script calls and toasts that come
            // after them.
            int before = js.size(), toasts = ShadowToast.shownToastCount();
            TTAdAdapter.showRewardVideoAd("1");
            shadowOf(Looper.getMainLooper()).idle();
            // Showing the loaded video must produce exactly SHOWN and then CLOSED_COMPLETE, in
            // that order.
            assertEquals(Arrays.asList(SHOWN, CLOSED_COMPLETE), js.subList(before, js.size()));

            // the failed fetch behind the close is told to the player, not crashing a worker thread
            waitForFailedFetch(toasts + 2); // after the close's own toast

            // the video shown is used up: asking again is answered "not ready" (and fetches anew)
            TTAdAdapter.showRewardVideoAd("1");
            shadowOf(Looper.getMainLooper()).idle();
            // With no video ready, the last callback is NOT_READY, and the new fetch fails with a
            // third toast.
            assertEquals(NOT_READY, last());
            waitForFailedFetch(toasts + 3);
        } finally {
            // Runs even if an assertion above fails, so the backend is not left down.
            backend.setDown(false);
        }
    }

    @Test
    public void weChatLoginErrorsReachTheJoinCaller() throws Exception {
        StandInBackend backend = StandInBackend.start();
        backend.reset();
        final List<String> answers = new CopyOnWriteArrayList<>();
        RedpocketSdk.joinin(Robolectric.buildActivity(Activity.class).setup().get(), new RedpocketRoleInfo(), new RedpocketSdkRoleCallback() {
            @Override
            public void success(RedpocketRoleInfo info, List<CommCashInfo> level, List<CommCashInfo> cum, String desc) {
                answers.add("success " + info.getOpenid());
            }

            @Override
            public void failed(String desc) {
                answers.add(desc);
            }
        });
        // Lets joinin's start-up settle, then discards whatever it reported, so only the two
        // WeChat answers are counted.
        Ui.idle();
        answers.clear();

        // the code has expired: the token exchange answers an error body
        backend.answerNext("/sns/oauth2/access_token", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        // Sends a granted consent with this code, which starts the token exchange that the answer
        // queued above turns into an error.
        answerWeChat("wx-code-1");
        // Waits for the first answer before queuing the second error, so each error body meets its
        // own code.
        Ui.await(() -> !answers.isEmpty());
        // the token is had, but the user info answers an error body
        backend.answerNext("/sns/userinfo", "{\"errcode\":40003,\"errmsg\":\"invalid openid\"}");
        answerWeChat("wx-code-2");
        Ui.await(() -> answers.size() == 2);
        // Both error bodies must end in the failed callback with the same text, not in success.
        assertEquals(Arrays.asList("微信登录授权失败！", "微信登录授权失败！"), answers);
    }

    /** WeChat hands the player's consent to the app's WXEntryActivity. */
    private static void answerWeChat(String code) {
        // ERR_OK together with a code is a granted consent; onResp is called directly on a freshly
        // created WXEntryActivity.
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.errCode = BaseResp.ErrCode.ERR_OK;
        agreed.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(agreed);
    }

    /** Waits for the toast of a failed video fetch as the count-th toast of the test. */
    private static void waitForFailedFetch(int count) throws InterruptedException {
        // Up to 500 rounds of 20 ms (about 10 s), idling the main looper so toasts posted from
        // workers get shown.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks equality, not at-least, so an extra toast fails the test as surely as a missing
        // one.
        assertEquals(count, ShadowToast.shownToastCount());
        assertEquals("视频请求失败，请联系客服", ShadowToast.getTextOfLatestToast());
    }

    private static StandInBackend.Request waitForRequest(StandInBackend backend, String mid, String type) throws InterruptedException {
        // Rescans every logged request each round; a null type matches a request of any type with
        // the given mid.
        for (int i = 0; i < 500; i++) {
            for (StandInBackend.Request r : backend.requests()) {
                if (mid.equals(r.params.get("mid")) && (type == null || type.equals(r.params.get("type")))) {
                    return r;
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached after about 10 s with no matching request.
        throw new AssertionError("no request mid=" + mid + " type=" + type);
    }
}
