/*
 * Checks real-name verification and the anti-addiction counting for a new player, against
 * StandInBackend with real names required. setUp clears the statics of XoSdk, YSdk, TimerUtil and
 * LoginUitls and shortens YSdk.refresh and XoSdk.updateTime to TICK. It then waits for XoSdk init,
 * and tearDown pauses the activity and puts both periods back to 60000. Each test logs a guest in
 * through loginNewPlayer, which returns the RealNameDialog. It then submits or puts off
 * verification and reads the counted time: TimerUtil's daily store for minors, or XoSdk's per-user
 * key for unverified accounts, with XoSdk.onPause and onResume stopping and restarting the count.
 */
package com.sdk.RealName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.await;
import static testsupport.Ui.awaitShown;
import static testsupport.Ui.awaitToast;
import static testsupport.Ui.setStatic;
import static testsupport.Ui.shown;
import static testsupport.Ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sdk.Bean.UserBean;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.pay.PayTsDialog;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.TimerUtil;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YPubUtils;
import com.sdk.utils.YSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.StandInBackend;
import testsupport.Ui;

/**
 * Real-name verification and the anti-addiction timers, as a new player meets them. The test's
 * clock: both timers tick every TICK ms. A minor's tick still counts a minute; XoSdk's tick for
 * unverified accounts counts its own period (TICK ms), so that test adds the last minutes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * At 40 ms a minor's counted minute passes in 40 ms of real time, so waits of TICK * 6 or TICK
     * * 8 span several minutes of game time.
     */
    private static final int TICK = 40;
    private StandInBackend backend;
    private Activity activity;
    private XoSdk sdk;
    /**
     * Null until loginSuccess; loginNewPlayer waits for it, and the verification request is
     * checked against it.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        backend.reset();
        // Makes the guest login report the account as unverified, so RealNameDialog follows the
        // login.
        backend.setRealNameRequired(true);
        // statics of the previous test's app
        setStatic(XoSdk.class, "instance", null);
        setStatic(XoSdk.class, "initDone", false);
        // Clearing timer and realNameBack means no timer or callback from an earlier test keeps
        // running into this one.
        setStatic(XoSdk.class, "timer", null);
        setStatic(XoSdk.class, "realNameBack", null);
        setStatic(YSdk.class, "instance", null);
        setStatic(TimerUtil.class, "instance", null);
        setStatic(TimerUtil.class, "sf", null);
        setStatic(LoginUitls.class, "instance", null);
        setStatic(LoginUitls.class, "sf", null);
        // Both periods are set before XoSdk.getInstance, so the timers of the SDK built below use
        // TICK.
        YSdk.refresh = TICK;
        setStatic(XoSdk.class, "updateTime", TICK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = XoSdk.getInstance(activity);
        final boolean[] ready = {false};
        sdk.setInitListener(new XoInitCallBack() {
            @Override
            public void success() {
                ready[0] = true;
            }

            @Override
            public void fail(String msg) {
            }
        });
        await(() -> ready[0]);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the 60000 ms periods, so the shortened values don't carry into other tests in
        // the same JVM.
        XoSdk.onPause(activity);
        YSdk.refresh = 60000;
        setStatic(XoSdk.class, "updateTime", 60000);
    }

    /** A new player enters through the guest screen; the login says the account is unverified. */
    private RealNameDialog loginNewPlayer() throws Exception {
        sdk.showLoginView(new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                userId = userBean.getUserId();
            }

            @Override
            public void loginFail(String msg) {
            }
        });
        one_keyRegisDialog guest = awaitShown(one_keyRegisDialog.class);
        view(guest, "regis_btns").performClick();
        await(() -> userId != null);
        // The dialog is shown because the backend marks the new account as unverified.
        return awaitShown(RealNameDialog.class);
    }

    private void submit(RealNameDialog d, String name, String id) {
        Ui.<TextView>view(d, "real_name").setText(name);
        Ui.<TextView>view(d, "real_id").setText(id);
        view(d, "real_btn").performClick();
        // One idle makes the device-side validation toasts readable right away; server replies are
        // awaited separately with awaitToast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The count once a minute already under way has been handled. */
    private int settledMinutes() throws InterruptedException {
        // Sleeping one TICK and idling lets a minute already under way be stored, so two reads
        // around a wait can be compared exactly.
        Thread.sleep(TICK);
        shadowOf(Looper.getMainLooper()).idle();
        return minorMinutes();
    }

    /** Minutes of a minor's online time counted today (TimerUtil's store). */
    private int minorMinutes() {
        // TimerUtil holds milliseconds under today's date; integer division gives whole minutes,
        // e.g. 125000 → 2.
        return TimerUtil.getInstance(activity).getIntValue(YPubUtils.getDate()) / 60000;
    }

    @Test
    public void newPlayerVerifiesAsAdultAndIsNotCounted() throws Exception {
        RealNameDialog dialog = loginNewPlayer();
        assertNotNull(userId);

        // A name of only spaces counts as empty.
        submit(dialog, "  ", StandInBackend.idNumber(LocalDate.of(1990, 1, 1)));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "");
        assertEquals("身份证信息不能为空", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit sent a 1055 verification request.
        assertTrue(backend.requests().stream().noneMatch(r -> "1055".equals(r.params.get("mid"))));

        // the server refuses an id number it can't read: its message, the dialog stays
        submit(dialog, "张三", "12345");
        awaitToast("身份证号码不正确");
        assertTrue(dialog.isShowing());
        // getRealName stays "true" after the refusal and changes to "false" once verification
        // succeeds.
        assertEquals("true", sdk.getRealName());

        String id = StandInBackend.idNumber(LocalDate.of(1990, 1, 1));
        submit(dialog, "张三", id);
        await(() -> !dialog.isShowing());
        awaitToast("实名认证成功");
        // reduce((x, y) -> y) keeps the last 1055 request, which is the successful submission.
        StandInBackend.Request sent = backend.requests().stream()
                .filter(r -> "1055".equals(r.params.get("mid"))).reduce((x, y) -> y).get();
        assertEquals(id, sent.params.get("cardno"));
        assertEquals(userId, sent.params.get("usercode"));
        // Neither the id number nor the name appears in any log line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(id) || item.msg.contains("张三"));
        }
        assertEquals("false", sdk.getRealName());
        assertTrue(sdk.getAge() >= 18);

        // nothing counts an adult, nothing kicks
        XoSdk.onResume(activity);
        // Eight ticks would be eight minor minutes, yet nothing is stored for an adult and no
        // notice appears.
        Thread.sleep(TICK * 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, minorMinutes());
        assertNull(shown(PayTsDialog.class));
    }

    @Test
    public void minorIsKickedOutPastTheAllowanceAndPauseStopsTheCount() throws Exception {
        backend.setMinorMinutes(20);
        RealNameDialog dialog = loginNewPlayer();
        submit(dialog, "李四", StandInBackend.idNumber(LocalDate.now().minusYears(12)));
        await(() -> !dialog.isShowing());
        awaitToast("实名认证成功，您是未成年用户，今日可游戏20分钟");
        // The id number encodes a birth date twelve years back, so the SDK reports age 12.
        assertEquals(12, sdk.getAge());

        // a minute of the timer may be handled late, but every minute past 20 (and none before)
        // brings a kick-out notice
        await(() -> minorMinutes() >= 2);
        XoSdk.onPause(activity);
        // Settled before and after six idle ticks; equal counts show that onPause stops the count.
        int paused = settledMinutes();
        Thread.sleep(TICK * 6);
        assertEquals(paused, settledMinutes());

        XoSdk.onResume(activity);
        await(() -> {
            // Checked on every poll: the number of kick notices equals the minutes past 20, e.g.
            // 23 minutes → 3 notices and 18 → 0; the wait ends once at least one is showing.
            assertEquals(Math.max(0, minorMinutes() - 20), count(PayTsDialog.class));
            return count(PayTsDialog.class) > 0;
        });
        PayTsDialog kick = shown(PayTsDialog.class);
        assertEquals("下线休息", Ui.<TextView>view(kick, "ts_close_Btn").getText().toString());
        assertTrue(Ui.<TextView>view(kick, "ts_msg").getText().toString().contains("防沉迷"));
        // the kick-out stops the count
        int kicked = settledMinutes();
        Thread.sleep(TICK * 6);
        assertEquals(kicked, settledMinutes());
        assertEquals(kicked - 20, count(PayTsDialog.class));
    }

    @Test
    public void putOffVerificationIsCountedAcrossPauseThenAskedAfterSixtyMinutes() throws Exception {
        // With verification optional, the dialog's back button only closes it and play goes on
        // uncounted toward verification.
        backend.setRealNameMandatory(false);
        RealNameDialog dialog = loginNewPlayer();
        // XoSdk's per-day, per-user store of unverified play in milliseconds.
        String key = PubUtils.getDate() + "_" + userId;
        // At 40 ms counted per tick, one minute takes 1500 ticks, so the test writes the earlier
        // minutes itself.
        XoSdk.setIntValue(key, 59 * 60000);

        view(dialog, "back").performClick();
        assertFalse(dialog.isShowing());
        await(() -> XoSdk.getIntValue(key) > 59 * 60000);
        XoSdk.onPause(activity);
        Thread.sleep(TICK);
        shadowOf(Looper.getMainLooper()).idle();
        int paused = XoSdk.getIntValue(key);
        Thread.sleep(TICK * 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, XoSdk.getIntValue(key));

        XoSdk.onResume(activity);
        await(() -> XoSdk.getIntValue(key) > paused);
        // Still under 60 minutes, so no notice is showing yet.
        assertEquals(0, count(PayTsDialog.class));
        XoSdk.setIntValue(key, 2 * 60000); // two more minutes of play
        PayTsDialog notice = awaitShown(PayTsDialog.class);
        TextView button = view(notice, "ts_close_Btn");
        assertEquals("实名认证", button.getText().toString());
        assertTrue(Ui.<TextView>view(notice, "ts_msg").getText().toString().contains("60分钟"));

        // the notice's button opens verification again; putting it off now, past 60 minutes,
        // brings a notice straight back
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        RealNameDialog again = shown(RealNameDialog.class);
        assertNotNull(again);
        // Counted before putting it off again; exactly one new notice must follow.
        int notices = count(PayTsDialog.class);
        view(again, "back").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertEquals(notices + 1, count(PayTsDialog.class));
    }

    // ---- helpers -------------------------------------------------------------------------

    private static int count(Class<? extends Dialog> c) {
        // Counts only dialogs of class c that are still showing; dismissed ones stay in
        // ShadowDialog's list but are skipped.
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (c.isInstance(d) && d.isShowing()) n++;
        }
        return n;
    }
}
