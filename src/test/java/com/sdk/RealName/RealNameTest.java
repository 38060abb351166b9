package com.sdk.RealName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInBackend;

/**
 * Real-name verification and the anti-addiction timers, as a new player meets them. The test's
 * clock: one timer period (a "minute" of online time) is shortened to TICK ms.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final int TICK = 25;
    private StandInBackend backend;
    private Activity activity;
    private XoSdk sdk;
    private String userId;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        backend.reset();
        backend.setRealNameRequired(true);
        // statics of the previous test's app
        setStatic(XoSdk.class, "instance", null);
        setStatic(XoSdk.class, "timer", null);
        setStatic(XoSdk.class, "realNameBack", null);
        setStatic(YSdk.class, "instance", null);
        setStatic(TimerUtil.class, "instance", null);
        setStatic(TimerUtil.class, "sf", null);
        setStatic(LoginUitls.class, "instance", null);
        setStatic(LoginUitls.class, "sf", null);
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
        return awaitShown(RealNameDialog.class);
    }

    private void submit(RealNameDialog d, String name, String id) {
        this.<TextView>view(d, "real_name").setText(name);
        this.<TextView>view(d, "real_id").setText(id);
        view(d, "real_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Minutes of a minor's online time counted today (TimerUtil's store). */
    private int minorMinutes() {
        return TimerUtil.getInstance(activity).getIntValue(YPubUtils.getDate()) / 60000;
    }

    @Test
    public void newPlayerVerifiesAsAdultAndIsNotCounted() throws Exception {
        RealNameDialog dialog = loginNewPlayer();
        assertNotNull(userId);

        submit(dialog, "  ", StandInBackend.idNumber(LocalDate.of(1990, 1, 1)));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "");
        assertEquals("身份证信息不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().stream().noneMatch(r -> "1055".equals(r.params.get("mid"))));

        // the server refuses an id number it can't read: its message, the dialog stays
        submit(dialog, "张三", "12345");
        awaitToast("身份证号码不正确");
        assertTrue(dialog.isShowing());
        assertEquals("true", sdk.getRealName());

        String id = StandInBackend.idNumber(LocalDate.of(1990, 1, 1));
        submit(dialog, "张三", id);
        await(() -> !dialog.isShowing());
        awaitToast("实名认证成功");
        StandInBackend.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals(id, sent.params.get("cardno"));
        assertEquals(userId, sent.params.get("usercode"));
        assertEquals("false", sdk.getRealName());
        assertTrue(sdk.getAge() >= 18);

        // nothing counts an adult, nothing kicks
        XoSdk.onResume(activity);
        Thread.sleep(TICK * 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, minorMinutes());
        assertNull(shown(PayTsDialog.class));
    }

    @Test
    public void minorIsKickedOutPastTheAllowanceAndPauseStopsTheCount() throws Exception {
        backend.setMinorMinutes(6);
        RealNameDialog dialog = loginNewPlayer();
        submit(dialog, "李四", StandInBackend.idNumber(LocalDate.now().minusYears(12)));
        await(() -> !dialog.isShowing());
        awaitToast("实名认证成功，您是未成年用户，今日可游戏6分钟");
        assertEquals(12, sdk.getAge());

        await(() -> minorMinutes() >= 2);
        XoSdk.onPause(activity);
        Thread.sleep(TICK);
        shadowOf(Looper.getMainLooper()).idle();
        int paused = minorMinutes();
        Thread.sleep(TICK * 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, minorMinutes());

        XoSdk.onResume(activity);
        long end = System.currentTimeMillis() + 10000;
        while (shown(PayTsDialog.class) == null) {
            assertTrue("not kicked out by " + minorMinutes() + " min", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(PayTsDialog.class) == null) {
                assertTrue(minorMinutes() <= 6);
            }
        }
        int kicked = minorMinutes();
        assertTrue(kicked > 6);
        PayTsDialog kick = shown(PayTsDialog.class);
        assertEquals("下线休息", this.<TextView>view(kick, "ts_close_Btn").getText().toString());
        assertTrue(this.<TextView>view(kick, "ts_msg").getText().toString().contains("防沉迷"));
        // the kick-out stops the count
        Thread.sleep(TICK * 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kicked, minorMinutes());
    }

    @Test
    public void putOffVerificationIsCountedToSixtyMinutesAcrossPauseThenAsked() throws Exception {
        backend.setRealNameMandatory(false);
        RealNameDialog dialog = loginNewPlayer();
        String key = PubUtils.getDate() + "_" + userId;
        XoSdk.setIntValue(key, 59 * 60000);

        view(dialog, "back").performClick();
        assertFalse(dialog.isShowing());
        XoSdk.onPause(activity);
        Thread.sleep(TICK * 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(XoSdk.getIntValue(key) <= 60 * 60000);
        assertNull(shown(PayTsDialog.class));

        XoSdk.onResume(activity);
        PayTsDialog notice = awaitShown(PayTsDialog.class);
        assertTrue(XoSdk.getIntValue(key) > 60 * 60000);
        TextView button = view(notice, "ts_close_Btn");
        assertEquals("实名认证", button.getText().toString());
        assertTrue(this.<TextView>view(notice, "ts_msg").getText().toString().contains("60分钟"));

        // the notice's button opens verification again; putting it off now, past 60 minutes,
        // brings the notice straight back
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        RealNameDialog again = shown(RealNameDialog.class);
        assertNotNull(again);
        view(again, "back").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        PayTsDialog kick = shown(PayTsDialog.class);
        assertTrue(kick != null && kick != notice);
        assertEquals("实名认证", this.<TextView>view(kick, "ts_close_Btn").getText().toString());
    }

    // ---- helpers -------------------------------------------------------------------------

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    private static <T extends Dialog> T shown(Class<T> c) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (c.isInstance(all.get(i)) && all.get(i).isShowing()) return c.cast(all.get(i));
        }
        return null;
    }

    private <T extends Dialog> T awaitShown(final Class<T> c) throws Exception {
        await(() -> shown(c) != null);
        return shown(c);
    }

    private <T extends View> T view(Dialog d, String id) {
        return d.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }
}
