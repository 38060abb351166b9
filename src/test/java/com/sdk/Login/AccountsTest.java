/*
 * Drives the SDK's account dialogs under Robolectric the way a player taps through them, while
 * StandInBackend answers each request and records it. Before every test, setUp resets the backend,
 * clears the LoginUitls and LoginDialog statics and calls startApp, which builds a fresh activity
 * and XoSdk and waits for its init callback. Tests then open showLoginView with gameCallback, fill
 * fields and click through the Ui helpers, and check three things: toasts and shown dialogs, what
 * gameCallback put in game and users, and how many requests with a given mid reached the backend.
 * registerPhone and code chain the common steps, so a test can begin from a registered phone
 * account.
 */
package com.sdk.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.await;
import static testsupport.Ui.awaitShown;
import static testsupport.Ui.awaitToast;
import static testsupport.Ui.click;
import static testsupport.Ui.getStatic;
import static testsupport.Ui.setStatic;
import static testsupport.Ui.shown;
import static testsupport.Ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.Bean.UserBean;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.regis.AccountHelpDialog;
import com.sdk.regis.RegisDialog;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.XoSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInBackend;
import testsupport.Ui;

/** The account dialogs as a player meets them, against the stand-in back-end. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Reset in setUp, so requests() and codeFor see only this test's traffic.
     */
    private StandInBackend backend;
    private Activity activity;
    /**
     * Replaced by every startApp; a test that simulates a second start calls startApp again, and
     * this field then points at the new SDK.
     */
    private XoSdk sdk;
    /** What the game's login callback received: "ok:" + userId or "fail:" + message. */
    private final List<String> game = new ArrayList<>();
    /**
     * Only loginSuccess adds here, so after a failure followed by a success, users.get(0) is still
     * the first successful login.
     */
    private final List<UserBean> users = new ArrayList<>();
    /**
     * Passed to showLoginView by every test, so both outcomes land in game in arrival order and
     * tests can check them by index.
     */
    private final XoLoginCallBack gameCallback = new XoLoginCallBack() {
        @Override
        public void loginSuccess(UserBean userBean) {
            users.add(userBean);
            game.add("ok:" + userBean.getUserId());
        }

        @Override
        public void loginFail(String msg) {
            game.add("fail:" + msg);
        }
    };

    /**
     * The statics are cleared before startApp, so the new SDK and LoginDialog don't reuse the
     * previous test's preferences, popup or adapter.
     */
    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        backend.reset();
        // statics of the previous test's app
        setStatic(LoginUitls.class, "instance", null);
        setStatic(LoginUitls.class, "sf", null);
        // With pop null, getPopup() returns null until this test opens the account drop-down.
        setStatic(LoginDialog.class, "pop", null);
        setStatic(LoginDialog.class, "adapter", null);
        startApp();
    }

    /** The game starts: XoSdk start-up with permissions granted, as after the consent dialog. */
    private void startApp() throws Exception {
        // Granted before XoSdk.getInstance, which puts the SDK in the state after consent that the
        // method's comment describes, with no permission page to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nulling instance and resetting initDone makes getInstance build and initialize a new SDK
        // instead of returning the old one; that is what lets a second startApp in one test act as
        // a new start.
        XoSdk.instance = null;
        setStatic(XoSdk.class, "initDone", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = XoSdk.getInstance(activity);
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local; await polls it until success runs.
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
        // Clearing game makes game.size() == 1 mean the first login after this start. users is not
        // cleared, which is why the bind test reads users.get(1) after a restart.
        game.clear();
    }

    // ---- helpers -------------------------------------------------------------------------

    private void type(Dialog d, String id, String text) {
        // Sets the text directly on the view; no key events are sent.
        Ui.<TextView>view(d, id).setText(text);
    }

    /**
     * Counts the recorded requests whose mid parameter equals mid. Tests compare the count before
     * and after a click to show that a rejection on the device sent nothing.
     */
    private int requests(String mid) {
        int n = 0;
        for (StandInBackend.Request r : backend.requests()) {
            if (mid.equals(r.params.get("mid"))) n++;
        }
        return n;
    }

    /**
     * Requires a non-empty secret, then checks every ShadowLog entry. The entry's message is the
     * assertion text, so a failure shows the offending line.
     */
    private static void assertNotLogged(String secret) {
        assertFalse(secret.isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(secret));
        }
    }

    /** showLoginView on a device with no saved account: the guest screen. */
    private one_keyRegisDialog openGuestScreen() throws Exception {
        // Lands on the guest screen only while no account is saved; after a login and a restart,
        // the same call opens LoginDialog.
        sdk.showLoginView(gameCallback);
        return awaitShown(one_keyRegisDialog.class);
    }

    /** Guest screen → phone registration → LoginDialog. */
    private LoginDialog registerPhone(String phone, String pwd) throws Exception {
        // code() runs after the phone is typed, because backend.codeFor looks the code up by
        // number. The agreement is ticked before submitting, and the method waits for the success
        // toast before expecting LoginDialog.
        click(openGuestScreen(), "phone_regis_btn");
        RegisDialog regis = awaitShown(RegisDialog.class);
        type(regis, "register_new_phone", phone);
        type(regis, "register_verify_input", code(regis, "regis_get_code", phone));
        type(regis, "regis_verification_pwd", pwd);
        Ui.<android.widget.CheckBox>view(regis, "chBoxAgreement").setChecked(true);
        click(regis, "regis_phone_btn");
        awaitToast("注册成功");
        return awaitShown(LoginDialog.class);
    }

    /**
     * calls is the total size of game expected after this attempt, not an increment: a failed
     * attempt followed by a good one passes 1 and then 2.
     */
    private void login(LoginDialog dialog, String account, String pwd, final int calls) throws Exception {
        type(dialog, "login_user", account);
        type(dialog, "login_pwd", pwd);
        click(dialog, "login_btn");
        await(() -> game.size() == calls);
    }

    /** Asks for a code with the dialog's button; the countdown starting means it was sent. */
    private String code(Dialog d, String button, String phone) throws Exception {
        // Waiting for the button to disable, which starts the countdown, ensures the request
        // reached the backend before codeFor is read.
        click(d, button);
        final View b = view(d, button);
        await(() -> !b.isEnabled());
        return backend.codeFor(phone);
    }

    // ---- tests ---------------------------------------------------------------------------

    @Test
    public void firstLoginGetsGuestAccountAndEntersGame() throws Exception {
        one_keyRegisDialog guest = openGuestScreen();
        String name = Ui.<TextView>view(guest, "regis_user").getText().toString();
        assertFalse(name.isEmpty());
        assertFalse(Ui.<TextView>view(guest, "regis_pwd").getText().toString().isEmpty());
        // The guest screen is already showing here, yet the callback has received nothing.
        assertTrue("the guest request alone does not enter the game", game.isEmpty());

        click(guest, "regis_btns");
        await(() -> game.size() == 1);
        // "ok:" is three characters, so a length above 3 means a non-empty userId followed the
        // prefix.
        assertTrue(game.get(0), game.get(0).startsWith("ok:") && game.get(0).length() > 3);
        await(() -> !guest.isShowing());
        // the next start opens LoginDialog with this account
        assertEquals(name, LoginUitls.getStringValue("account"));

        // a silent login later reaches only its own callback, once
        final List<String> silent = new ArrayList<>();
        // Uses its own callback to check that the silent login doesn't also reach gameCallback
        // from the earlier showLoginView.
        XoSdk.SilentLoginView(new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                silent.add(userBean.getUserId());
            }

            @Override
            public void loginFail(String msg) {
                silent.add("fail:" + msg);
            }
        }, "openid-1");
        await(() -> !silent.isEmpty());
        // The extra sleep and idle give a late duplicate reply time to arrive before the test
        // asserts exactly one call on each side.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, silent.size());
        assertEquals(1, game.size());
    }

    @Test
    public void loginRepliesStayOutOfTheLog() throws Exception {
        // the guest reply holds the account's password, the login request and reply too, with its token
        one_keyRegisDialog guest = openGuestScreen();
        // Read from the screen before the click, since the guest dialog is dismissed once the game
        // is entered.
        String password = Ui.<TextView>view(guest, "regis_pwd").getText().toString();
        click(guest, "regis_btns");
        // Waits on users, not game, so the UserBean and its token are there to check.
        await(() -> users.size() == 1);
        assertNotLogged(password);
        assertNotLogged(users.get(0).getToken());
    }

    @Test
    public void phoneAccountRegistersAndLogsInFromLoginDialog() throws Exception {
        click(openGuestScreen(), "phone_regis_btn");
        RegisDialog regis = awaitShown(RegisDialog.class);

        click(regis, "txtuserAgreement");
        AccountHelpDialog help = awaitShown(AccountHelpDialog.class);
        // The agreement link opens a help dialog whose web view loaded the agreement page; its
        // back button closes the dialog.
        assertEquals("https://sdk-host.example/GameServer/sdk/yonghuxieyi.html",
                shadowOf((android.webkit.WebView) view(help, "ys_account_help_webview")).getLastLoadedUrl());
        click(help, "ys_account_help_back");
        assertFalse(help.isShowing());

        // the agreement must be ticked before anything is sent
        type(regis, "register_new_phone", "13900000001");
        // The code is fetched before the agreement is ticked, and the 1022 count is taken only
        // afterwards, so the comparison covers just the submit click.
        String code = code(regis, "regis_get_code", "13900000001");
        type(regis, "register_verify_input", code);
        type(regis, "regis_verification_pwd", "secret1");
        int verifies = requests("1022");
        click(regis, "regis_phone_btn");
        assertEquals("请认真阅读用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(verifies, requests("1022"));

        Ui.<android.widget.CheckBox>view(regis, "chBoxAgreement").setChecked(true);
        click(regis, "regis_phone_btn");
        awaitToast("注册成功");
        LoginDialog login = awaitShown(LoginDialog.class);

        // a wrong password: the server's message on screen and in the game's loginFail
        login(login, "13900000001", "wrong-pwd", 1);
        String failure = game.get(0);
        // "fail:" is five characters, so a length above 5 means the server's message is non-empty;
        // substring(5) then strips the prefix to match the toast.
        assertTrue(failure, failure.startsWith("fail:") && failure.length() > 5);
        awaitToast(failure.substring(5));
        assertTrue(login.isShowing());

        // Expects 2 in total, since game still holds the earlier failure at index 0.
        login(login, "13900000001", "secret1", 2);
        assertTrue(game.get(1), game.get(1).startsWith("ok:"));
        // Index 0 because the failed attempt added nothing to users.
        assertEquals("13900000001", users.get(0).getPhone());
        await(() -> !login.isShowing());
    }

    @Test
    public void passwordIsResetAndBoundPhoneChanged() throws Exception {
        // Starts on LoginDialog, with phone 13900000002 registered under password first1.
        LoginDialog login = registerPhone("13900000002", "first1");

        // the phone centre's customer-service page, and back
        click(login, "forggect_pwd");
        click(awaitShown(PhoneCenterDialog.class), "trade_service");
        Other_pwd service = awaitShown(Other_pwd.class);
        assertEquals("http://sdk.example/GameServer/kf.html",
                shadowOf((android.webkit.WebView) view(service, "my_webview")).getLastLoadedUrl());
        click(service, "back");
        assertFalse(service.isShowing());

        // forgot password: phone centre → code → new password twice → LoginDialog
        click(awaitShown(PhoneCenterDialog.class), "trade_pwd");
        ForgetpwdDialog forget = awaitShown(ForgetpwdDialog.class);
        type(forget, "forgect_phone", "13900000002");
        String sent = code(forget, "forgect_getcode", "13900000002");
        // Appending a digit makes the entry differ from the issued code, so the server's
        // wrong-code toast comes first.
        type(forget, "forgect_verift", sent + "1");   // a mistyped code, then the right one
        click(forget, "forgect_btn");
        awaitToast("验证码错误");
        type(forget, "forgect_verift", sent);
        click(forget, "forgect_btn");
        RestPwdDialog reset = awaitShown(RestPwdDialog.class);
        // Counted before the two local rejections, a mismatch and then a five-character password,
        // so the later comparison proves neither reached the backend.
        int registers = requests("1023");
        type(reset, "reset_newpwd", "second2");
        type(reset, "reset_newpwds", "second3");
        click(reset, "reset_btn");
        assertEquals("密码不一致，请重新输入。", ShadowToast.getTextOfLatestToast());
        type(reset, "reset_newpwd", "short");
        type(reset, "reset_newpwds", "short");
        click(reset, "reset_btn");
        assertEquals("密码长度小于6位。", ShadowToast.getTextOfLatestToast());
        assertEquals(registers, requests("1023"));
        type(reset, "reset_newpwd", "second2");
        type(reset, "reset_newpwds", "second2");
        click(reset, "reset_btn");
        awaitToast("重置成功");
        login = awaitShown(LoginDialog.class);
        // The old password must now fail, so game.get(0) is a failure.
        login(login, "13900000002", "first1", 1);
        assertTrue(game.get(0), game.get(0).startsWith("fail:"));

        // change the bound phone: old phone's code, then the new phone's code
        click(login, "forggect_pwd");
        click(awaitShown(PhoneCenterDialog.class), "trade_phone");
        TradeBindPhoneDialog old = awaitShown(TradeBindPhoneDialog.class);
        type(old, "trade_phone", "13900000002");
        type(old, "trade_verift", code(old, "trade_getcode", "13900000002"));
        click(old, "trade_btn");
        // Opens only after the old phone's code is accepted; then the new number needs its own
        // code.
        TradeBindPhoneTwoDialog fresh = awaitShown(TradeBindPhoneTwoDialog.class);
        type(fresh, "trade_phones", "13900000003");
        type(fresh, "trade_verifts", code(fresh, "trade_getcodes", "13900000003"));
        click(fresh, "trade_btns");
        awaitToast("换绑手机号成功");

        // the new phone with the new password enters the game
        login = awaitShown(LoginDialog.class);
        // Expects 2 because game already holds the old-password failure.
        login(login, "13900000003", "second2", 2);
        assertTrue(game.get(1), game.get(1).startsWith("ok:"));
        // users.get(0) is this test's first successful login, and it carries the newly bound
        // phone.
        assertEquals("13900000003", users.get(0).getPhone());
    }

    @Test
    public void loggedInGuestBindsPhoneFromThePrompt() throws Exception {
        click(openGuestScreen(), "regis_btns");
        await(() -> game.size() == 1);
        // Keeps the whole "ok:" + userId entry, so the login after the restart can be compared as
        // one string.
        String guestId = game.get(0);

        // an account with no bound phone is asked after login
        click(awaitShown(PromptBindPhoneDialog.class), "imme_bind");
        Binds_PhoneDialog bind = awaitShown(Binds_PhoneDialog.class);
        type(bind, "btnd_phone", "13900000004");
        String sent = code(bind, "bind_getcode", "13900000004");
        // a mistyped code, then a password too short for the server: each is tried again
        type(bind, "bind_verift", sent + "1");
        // Five characters, which passes the code check but not the server's length rule, so the
        // wrong-code and short-password toasts arrive one at a time.
        type(bind, "btn_pwd", "bound");
        click(bind, "bind_btn");
        awaitToast("验证码错误");
        type(bind, "bind_verift", sent);
        click(bind, "bind_btn");
        awaitToast("密码不能少于6位");
        // After the server's refusal the code button is enabled again.
        assertTrue(view(bind, "bind_getcode").isEnabled());
        type(bind, "btn_pwd", "bound4");
        click(bind, "bind_btn");
        awaitToast("绑定成功");
        assertFalse(bind.isShowing());

        // next start: the phone and its password log the same account in, with no prompt
        startApp();
        sdk.showLoginView(gameCallback);
        LoginDialog login = awaitShown(LoginDialog.class);
        assertEquals("13900000004", Ui.<TextView>view(login, "login_user").getText().toString());
        // Nothing is typed: the prefilled phone and its saved password are enough to log in.
        click(login, "login_btn");
        await(() -> game.size() == 1);
        assertEquals(guestId, game.get(0));
        // Index 1, since users still holds the guest login from before the restart.
        assertEquals("13900000004", users.get(1).getPhone());
        // Idled first, so a prompt posted after the login would be showing before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(PromptBindPhoneDialog.class));
    }

    @Test
    public void savedAccountPickedFromDropDownAndAnotherDeleted() throws Exception {
        one_keyRegisDialog guest = openGuestScreen();
        String name = Ui.<TextView>view(guest, "regis_user").getText().toString();
        String pwd = Ui.<TextView>view(guest, "regis_pwd").getText().toString();
        click(guest, "regis_btns");
        await(() -> game.size() == 1);
        // The second account is written straight into the saved-account store, which gives the
        // drop-down two rows.
        LoginDbHelper db = new LoginDbHelper(activity.getApplicationContext());
        db.insert("13900000009", "other9");   // an account used earlier on this device

        // next start: LoginDialog with the saved account filled in
        startApp();
        sdk.showLoginView(gameCallback);
        LoginDialog login = awaitShown(LoginDialog.class);
        assertEquals(name, Ui.<TextView>view(login, "login_user").getText().toString());
        type(login, "login_user", "");
        type(login, "login_pwd", "");

        click(login, "btn_botton");
        // The popup is LoginDialog's static pop, and its content is the account list.
        ListView list = (ListView) getPopup().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // In a row, child 1 is a group whose first child is the delete button. The list drops from
        // 2 to 1, and so does the database.
        click(((ViewGroup) row(list, "13900000009").getChildAt(1)).getChildAt(0));   // ibtn_delete, under its word
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, db.query().size());

        // the list hidden, the phone centre and back: the new dialog's arrow shows its own list
        click(login, "btn_botton");
        click(login, "forggect_pwd");
        click(awaitShown(PhoneCenterDialog.class), "back");
        login = awaitShown(LoginDialog.class);
        type(login, "login_user", "");
        type(login, "login_pwd", "");
        click(login, "btn_botton");
        list = (ListView) getPopup().getContentView();
        // The row's account text reacts to a touch-down rather than a click. Picking it fills both
        // fields and clears the static pop.
        row(list, name).getChildAt(0)   // tv_account
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(getPopup());
        assertEquals(name, Ui.<TextView>view(login, "login_user").getText().toString());
        assertEquals(pwd, Ui.<TextView>view(login, "login_pwd").getText().toString());
        click(login, "login_btn");
        await(() -> game.size() == 1);
        assertTrue(game.get(0), game.get(0).startsWith("ok:"));
    }

    /**
     * Reads LoginDialog's static pop through the reflection helper; it is null whenever no
     * drop-down is open.
     */
    private static PopupWindow getPopup() throws Exception {
        return getStatic(LoginDialog.class, "pop");
    }

    /** The drop-down row showing this account, built as the list builds it (the row gives its views the position as id). */
    private static ViewGroup row(ListView list, String account) {
        // Each row is built through adapter.getView with no view to reuse. Child 0 is the account
        // text; if no row matches, an AssertionError names the account.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup v = (ViewGroup) list.getAdapter().getView(i, null, list);
            if (account.equals(((TextView) v.getChildAt(0)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + account);
    }
}
