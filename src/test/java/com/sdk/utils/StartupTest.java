/*
 * Starts XoSdk as a game does and follows it through its dialogs, the permission page and its
 * statistics uploads. Before each test, setUp resets the test backend and nulls the static XoSdk,
 * YSdk and LoginUitls singletons, the initDone flag and the account id, so each test starts like a
 * fresh process. The dialogs are driven by clicking views found by their id name. Ui.await and
 * Ui.idle run the main looper until a condition holds or 10 s pass. startSdk registers an init
 * listener that counts successes. startedSdk first marks the app as started before, so init
 * completes without asking for consent.
 */
package com.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.await;
import static testsupport.Ui.getStatic;
import static testsupport.Ui.idle;
import static testsupport.Ui.setStatic;
import static testsupport.Ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.Bean.UserBean;
import com.sdk.Login.UserTsDialog;
import com.sdk.Login.UserTsDialogTwo;
import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameModel;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInBackend;
import testsupport.Ui;

/**
 * SDK start-up (red-pocket gate, consent, permissions, init callback) and the platform
 * statistics with their outbox.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private StandInBackend backend;
    private Activity activity;
    /**
     * Incremented by the listener startSdk registers; tests read it to see whether init reported
     * success, and how often.
     */
    private final AtomicInteger successes = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        backend.reset();
        // XoSdk and the singletons its init creates are static: forget the previous test's ones
        XoSdk.instance = null;
        // As with XoSdk.instance, a non-null singleton here would carry the previous test's state
        // into this one.
        YSdk.instance = null;
        setStatic(XoSdk.class, "initDone", false);
        setStatic(LoginUitls.class, "instance", null);
        // The account id is static as well, and would otherwise put an earlier test's id into the
        // reports.
        XoPayParam.set_accountid(null);
        // setup() takes the activity through create, start and resume before the SDK uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void firstStartAsksConsentAndPermissionsThenSecondStartGoesStraightOn() throws Exception {
        startSdk();
        Dialog consent = waitForDialog();
        assertTrue(consent instanceof UserTsDialog);
        assertTrue(hasMid4005()); // the red-pocket switch gates the start
        // No success yet: init is held until consent and permissions are done.
        assertEquals(0, successes.get());

        click(consent, "btnUserTsYes");
        PermissionActivity page = permissionPage();
        // The page requested its permissions while being set up, and Robolectric recorded that
        // request.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        assertEquals(0, successes.get());
        // Granting every requested permission finishes the page and reports success exactly once.
        answer(page, request.requestedPermissions);
        assertTrue(page.isFinishing());
        assertEquals(1, successes.get());

        // the next start of the game: no consent, no permission page
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Forgets the activities started so far, so the check at the end sees only what the second
        // start launches.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // Only XoSdk's statics are reset; the preferences written by the first start stay, as they
        // do across launches of the game.
        XoSdk.instance = null;
        setStatic(XoSdk.class, "initDone", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        successes.set(0);
        startSdk();
        await(() -> successes.get() == 1);
        // The shown-dialog count is unchanged, so no consent dialog was shown the second time.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A partial grant (storage refused) starts the game once, not once per callback. */
    @Test
    public void partialGrantStartsOnce() throws Exception {
        startSdk();
        click(waitForDialog(), "btnUserTsYes");
        PermissionActivity page = permissionPage();
        // Only READ_PHONE_STATE is allowed; every other requested permission gets a refusal.
        answer(page, Manifest.permission.READ_PHONE_STATE);
        // Runs what the results posted, so a second success would already be counted at the check.
        idle();
        assertEquals(1, successes.get());
    }

    @Test
    public void declinedConsentOffersItAgainAndSecondNoExits() throws Exception {
        startSdk();
        // No on the consent shows UserTsDialogTwo, yes there brings the consent back, and a
        // further no shows UserTsDialogTwo again.
        click(waitForDialog(), "btnUserTsNo");
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof UserTsDialogTwo);
        click(second, "btnUserTsYes");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof UserTsDialog && again.isShowing());
        click(again, "btnUserTsNo");
        final Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(last instanceof UserTsDialogTwo);

        // The manager allows every permission check but turns System.exit into a
        // SecurityException, so the test sees the exit and its status while the JVM keeps running.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view(last, "btnUserTsNo").performClick();
            fail("the second no did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The game was never told that init succeeded.
        assertEquals(0, successes.get());
    }

    @Test
    public void roleLoginAndRechargeReportsReachTheStatisticsAndTracking() throws Exception {
        XoSdk sdk = startedSdk();
        // events reads each tracking class's static list of calls; clearing it leaves only the
        // calls made below for comparison.
        List<String> reyun = events(Tracking.class), kwai = events(TurboAgent.class), appLog = events(AppLog.class);
        reyun.clear();
        kwai.clear();
        appLog.clear();
        XoPayParam.set_accountid("10001");

        sdk.setAccount("r1", "role", "3", "s3");
        // waitForReport returns the body of the last request whose path ends this way, parsed as
        // JSON.
        JSONObject register = waitForReport("registerAction/register.do");
        assertEquals(10001, register.getIntValue("accountid"));
        // serverid was passed as the string "3" and getIntValue reads it as 3.
        assertEquals(3, register.getIntValue("serverid"));
        // the first role's register tracking is remembered, so later roles don't send it again
        assertEquals("10001", XoSdk.getStringValue("accountid_io"));

        sdk.onLogin("5", "role", "3", "s3", "r1");
        JSONObject login = waitForReport("loginAction/login.do");
        assertEquals(5, login.getIntValue("levelno"));
        assertEquals("r1", login.getString("roleid"));

        // The amount 600 given here arrives as 6.0 in the recharge report and in every tracking
        // call below.
        sdk.set_param("order1", "600", "gold60", "gold");
        XoPayParam.set_payType("alipay"); // as the pay result hands it on
        sdk.doRechargeSuccessEvent();
        JSONObject recharge = waitForReport("rechargeAction/recharge.do");
        assertEquals("order1", recharge.getString("orderid"));
        assertEquals("6.0", recharge.getString("amt"));
        // recharge_type "1" goes with the alipay pay type set above.
        assertEquals("1", recharge.getString("recharge_type"));

        // Waits until the local outbox table holds no report left to send.
        await(() -> XoSdk.dbHelper.query().isEmpty());

        // the media tracking SDKs got the same register, login and payment
        assertEquals(Arrays.asList("register:10001", "login:10001", "payment:order1:1:CNY:6.0"), reyun);
        assertEquals(Arrays.asList("createRole:role", "register", "pay:6.0"), kwai);
        assertEquals(Arrays.asList("register:mobile:true", "purchase:order1:gold:gold60:1:支付宝:CNY:true:6"), appLog);
    }

    @Test
    public void unsentReportStaysInTheOutboxUntilOnPause() throws Exception {
        XoSdk sdk = startedSdk();
        XoPayParam.set_accountid("10002");
        // With the backend down, the login upload fails and the report has to stay in the outbox.
        backend.setDown(true);
        sdk.onLogin("", "role", "1", "s1", "r2"); // a role with no level yet
        // Waits until the failed attempt has reached the backend; it is matched by the account id
        // in its body.
        await(() -> requested("loginAction/login.do", "10002"));
        Thread.sleep(300); // the failed upload's thread ends
        assertEquals(1, XoSdk.dbHelper.query().size());
        assertEquals("2", XoSdk.dbHelper.query().get(0).getFlag());

        backend.setDown(false);
        // Cleared so that waitForReport below can only find the resend.
        backend.clearRequests();
        // onPause is what sends the outbox again; afterwards the table must be empty.
        XoSdk.onPause(activity);
        assertEquals(10002, waitForReport("loginAction/login.do").getIntValue("accountid"));
        await(() -> XoSdk.dbHelper.query().isEmpty());
    }

    /** Reports go over https, in UTF-8: a role id in local letters arrives as it was. */
    @Test
    public void reportKeepsLocalTextAndGoesOverHttps() throws Exception {
        XoSdk sdk = startedSdk();
        XoPayParam.set_accountid("10003");
        sdk.setAccount("角色一", "role", "3", "s3");
        assertEquals("角色一", waitForReport("registerAction/register.do").getString("roleid"));
        for (StandInBackend.Request r : backend.requests()) {
            // Every request to the statistics host must have gone over TLS; requests to other
            // hosts pass whatever their transport.
            assertTrue(r.host + r.path, r.tls || !r.host.equals("api.gamestats.example"));
        }
    }

    /** Before consent and permissions are done: the exit call and a login reach their callbacks. */
    @Test
    public void exitAndLoginBeforeInitDoneDoNotFail() throws Exception {
        // ysdk and isShowExit are nulled so showExit and the login below meet that state while the
        // consent dialog still holds init.
        setStatic(XoSdk.class, "ysdk", null);
        XoSdk.isShowExit = null;
        XoSdk sdk = startSdk();
        waitForDialog(); // the consent dialog waits
        // Passed a null callback, showExit must still not throw.
        sdk.showExit(activity, null);
        idle();

        final List<String> got = new ArrayList<>();
        XoSdk.SilentLoginView(loginCallback(got), "");
        await(() -> !got.isEmpty());
        // The text carries the user id after "ok:", so a "fail:" message shows in the assertion.
        assertTrue(got.get(0), got.get(0).startsWith("ok:"));
    }

    /** The online time of a day that began while the timer ran counts from zero. */
    @Test
    public void onlineTimeStartsAgainOnANewDay() throws Exception {
        // With nowData set to yesterday and 3000000 stored under yesterday's key, the timer looks
        // as if it had been counting since the day before.
        String yesterday = YPubUtils.getBeforeDate();
        setStatic(TimerUtil.class, "instance", null);
        setStatic(TimerUtil.class, "nowData", yesterday); // the process started yesterday
        activity.getSharedPreferences("ys_realname_time", 0).edit().putInt(yesterday, 3000000).commit();
        final List<Integer> times = new ArrayList<>();
        TimerUtil timer = TimerUtil.getInstance(activity);
        // The first onlineTime must be 60000, not yesterday's 3000000 plus 60000, because the
        // count starts over on the new day.
        timer.setTimer(0, 60000, new RealNameCallback() {
            @Override
            public void success(RealNameModel result, int loginMinutes, int age) {
            }

            @Override
            public void onlineTime(int time) {
                times.add(time);
            }

            @Override
            public void fail() {
            }

            @Override
            public void cancel() {
            }
        });
        try {
            await(() -> !times.isEmpty());
        } finally {
            // Stopped in finally so the timer does not keep running after a timed-out wait.
            timer.clearTimer();
        }
        assertEquals(Integer.valueOf(60000), times.get(0));
    }

    // ------------------------------------------------------------------ helpers

    /** How the game starts the SDK (YuWanAdapter.initSdk). */
    private XoSdk startSdk() {
        XoSdk sdk = XoSdk.getInstance(activity);
        sdk.setInitListener(new XoInitCallBack() {
            @Override
            public void success() {
                successes.incrementAndGet();
            }

            @Override
            public void fail(String msg) {
            }
        });
        return sdk;
    }

    /** A later start (consent given before): waits for the init callback. */
    private XoSdk startedSdk() throws Exception {
        // IsStartApp "1" in preferences marks an earlier start, so init goes on without the
        // consent dialog.
        PhoneUtil.setString(activity, "IsStartApp", "1");
        XoSdk sdk = startSdk();
        await(() -> successes.get() == 1);
        return sdk;
    }

    private PermissionActivity permissionPage() {
        // Takes the intent that the SDK started for the permission page; building the page from it
        // passes on its extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /** The system's answer: the given permissions allowed, the rest refused. */
    private void answer(PermissionActivity page, String... allowed) {
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // The grants are also set on the application shadow, so later permission checks agree with
        // the results array.
        shadowOf(activity.getApplication()).grantPermissions(allowed);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // 0 and -1 are PackageManager's granted and denied values, set per requested
            // permission according to whether it is in allowed.
            results[i] = Arrays.asList(allowed).contains(request.requestedPermissions[i]) ? 0 : -1;
        }
        // Calls the page's handler directly with the request's own code, as the system would after
        // its dialog.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private boolean hasMid4005() {
        for (StandInBackend.Request r : backend.requests()) {
            if ("4005".equals(r.params.get("mid"))) {
                return true;
            }
        }
        return false;
    }

    private boolean requested(String path, String bodyPart) {
        for (StandInBackend.Request r : backend.requests()) {
            // Matches on the end of the path and on a piece of the body, such as an account id.
            if (r.path.endsWith(path) && r.body.contains(bodyPart)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject waitForReport(final String path) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        await(() -> {
            for (StandInBackend.Request r : backend.requests()) {
                // The loop runs over the whole list, so the last matching request wins; for
                // example, a resend beats an earlier failed try.
                if (r.path.endsWith(path)) {
                    found[0] = JSON.parseObject(r.body);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Dialog waitForDialog() throws Exception {
        // The dialog must also be showing, because a dismissed dialog stays the latest one.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, String name) {
        Ui.click(dialog, name);
        // Every button these tests press must close its dialog.
        assertFalse(dialog.isShowing());
    }

    private static XoLoginCallBack loginCallback(final List<String> got) {
        return new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                got.add("ok:" + userBean.getUserId());
            }

            @Override
            public void loginFail(String msg) {
                got.add("fail:" + msg);
            }
        };
    }

    /** What a tracking stand-in was handed, in order. */
    private static List<String> events(Class<?> sdk) throws Exception {
        // The tracking classes on the test classpath record their calls in a static list named
        // events.
        return getStatic(sdk, "events");
    }
}
