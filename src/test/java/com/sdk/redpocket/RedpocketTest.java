/*
 * Runs the red-pocket activity through XoSdk, RedpocketSdk and their dialogs under Robolectric,
 * with the backend recording each request and serving the activity's answers. XoSdk and XoPayParam
 * hold the switch, role info and reward lists in statics, so setUp resets them, and startSdk
 * builds a fresh XoSdk for each test. loginWithRole is the usual start: start the SDK, add an
 * account, report the role's login, then level it to 50, waiting for each answer before the next
 * step. Assertions read the params of red-pocket requests by their mid through rp, dialog texts by
 * view name, and list rows rendered straight from their adapters.
 */
package com.sdk.redpocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.await;
import static testsupport.Ui.awaitShown;
import static testsupport.Ui.awaitToast;
import static testsupport.Ui.click;
import static testsupport.Ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cocos.game.wxapi.WXEntryActivity;
import com.sdk.floatUtils.FloatQuitWebViewS;
import com.sdk.floatUtils.ShowExitDialog;
import com.sdk.utils.ExitCallBack;
import com.sdk.utils.XoPayParam;
import com.sdk.utils.XoSdk;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInBackend;
import testsupport.Ui;

/** The red-pocket activity as a player meets it, against the stand-in back-end. */
@RunWith(RobolectricTestRunner.class)
public class RedpocketTest {
    /**
     * Role id given to setAccount and onLogin, and expected as userid in the role requests.
     */
    private static final String ROLE = "9001";
    private StandInBackend backend;
    private Activity activity;
    /**
     * Set by startSdk; tests call it only after that.
     */
    private XoSdk sdk;
    /**
     * Id returned by backend.addAccount in loginWithRole, expected as sdkid in the 4000 request.
     */
    private String account;

    @Before
    public void setUp() {
        backend = StandInBackend.start();
        backend.reset();
        // statics of the previous test's app
        XoSdk.isOpenRedpocket = false;
        XoSdk.isShowExit = null;
        XoSdk.setRedpocketreleInfo(new RedpocketRoleInfo());
        // Null lists let loginWithRole's await tell when this test's lists have arrived.
        XoSdk.setLevelcashinfoConfigs(null);
        XoSdk.setCumcashinfoConfigs(null);
        XoPayParam.set_roleid(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain Activity, not the game's, so nothing starts the SDK until startSdk does.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game starts XoSdk; its 4005 answer is in once the activity switch is set. */
    private void startSdk() throws Exception {
        // Nulled so getInstance builds a new XoSdk bound to this test's activity.
        XoSdk.instance = null;
        sdk = XoSdk.getInstance(activity);
        await(() -> rp("4005") != null);
    }

    /** A logged-in player creates a role, enters the game with it and levels up to 50. */
    private void loginWithRole() throws Exception {
        startSdk();
        account = backend.addAccount("13800138000", "pw123456");
        // The account must be set before onLogin, whose 4000 request sends it as sdkid.
        XoPayParam.set_accountid(account);
        sdk.setAccount(ROLE, "勇者", "s1", "一区");
        sdk.onLogin("12", "勇者", "s1", "一区", ROLE);
        await(() -> XoSdk.getLevelcashinfoConfigs() != null);
        // Compared by reference: the answer to setLevel puts a new list in place, so a different
        // object marks its arrival.
        final List<CommCashInfo> before = XoSdk.getLevelcashinfoConfigs();
        sdk.setLevel(ROLE, "勇者", 50);
        await(() -> XoSdk.getLevelcashinfoConfigs() != before);
    }

    private RedpocketCenterDialog openCentreByFloat() throws Exception {
        // The float is the latest popup window; clicking its content view opens the centre.
        PopupWindow float_ = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(float_.isShowing());
        assertTrue(float_.getContentView().performClick());
        return awaitCentre();
    }

    private RedpocketCenterDialog awaitCentre() throws Exception {
        final RedpocketCenterDialog centre = awaitShown(RedpocketCenterDialog.class);
        // The centre's fields fill in after its own request returns, so the cash text is awaited.
        await(() -> text(centre, "user_cash").length() > 0);
        return centre;
    }

    // ---- tests ---------------------------------------------------------------------------

    @Test
    public void activitySwitchAndRoleSyncKeepRoleInfoAndLists() throws Exception {
        loginWithRole();
        assertTrue(XoSdk.isOpenRedpocket);
        assertEquals("1001", rp("4005").get("channelid"));
        assertEquals("101", rp("4005").get("gameid"));
        Map<String, String> login = rp("4000");
        assertEquals(ROLE, login.get("userid"));
        assertEquals(account, login.get("sdkid"));
        assertEquals("s1", login.get("serverid"));
        assertEquals("101", login.get("gameid"));
        Map<String, String> level = rp("4002");
        assertEquals("50", level.get("levelno"));
        assertEquals("0", level.get("price"));
        assertEquals(ROLE, level.get("userid"));
        for (StandInBackend.Request r : backend.requests()) {
            // Every request to the red-pocket host must go over TLS.
            assertTrue(r.host + r.path, !r.host.equals("api.redpocket.example") || r.tls);
        }

        List<CommCashInfo> levels = XoSdk.getLevelcashinfoConfigs();
        // Five level rewards; cash is in hundredths, so 100 shows as "1.00元".
        assertEquals(5, levels.size());
        assertEquals("角色等级达到10级", levels.get(0).getDesc());
        assertEquals("1.00元", levels.get(0).getCashdesc());
        assertEquals(100, levels.get(0).getCash());
        assertEquals(0, levels.get(0).getState()); // reached, not joined yet
        assertEquals(2, levels.get(4).getState()); // level 80 not reached
        // Four cumulative-recharge rewards, the first of type 1.
        assertEquals(4, XoSdk.getCumcashinfoConfigs().size());
        assertEquals(1, XoSdk.getCumcashinfoConfigs().get(0).getType());

        // a level the game sends as text that is no number does not stop the login report
        backend.clearRequests();
        sdk.onLogin("", "勇者", "s1", "一区", ROLE);
        // The request log was cleared, so any 4000 now is the one from this login.
        await(() -> rp("4000") != null);
    }

    @Test
    public void closedActivityShowsNoFloat() throws Exception {
        backend.setRedpocketOpen(false);
        startSdk();
        XoPayParam.set_accountid(backend.addAccount("13800138001", "pw123456"));
        sdk.onLogin("12", "勇者", "s1", "一区", ROLE);
        // Runs the work posted to the main thread, so a float would be showing by now if the
        // closed switch let one through.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(XoSdk.isOpenRedpocket);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void floatOpensCentreWithTheServersFigures() throws Exception {
        loginWithRole();
        PopupWindow float_ = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A second login of the same role must reuse the float, not add one.
        sdk.onLogin("50", "勇者", "s1", "一区", ROLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("one float however often the game logs in",
                float_, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        RedpocketCenterDialog centre = openCentreByFloat();
        assertEquals("0.00元", text(centre, "user_cash"));
        assertEquals("一区", text(centre, "server_name"));
        assertEquals("勇者", text(centre, "role_name"));
        // every reward of both lists: 1+2+3+5+10 + 2+5+15+30 yuan
        assertEquals("+73.00元", text(centre, "activity_money"));
        // Before joining, the days left are hidden and the join button is enabled.
        assertEquals(View.INVISIBLE, view(centre, "days").getVisibility());
        assertTrue(view(centre, "join").isEnabled());
        ListView list = view(centre, "comm_cash_list_view");
        assertEquals(5, list.getAdapter().getCount());
        // Row 0 (level 10, reached) waits to be joined; row 4 (level 80) is not reached.
        assertEquals("待完成", rowText(list, 0, "state"));
        assertEquals("未完成", rowText(list, 4, "state"));

        click(centre, "intro");
        assertNotNull(awaitShown(IntroDialog.class));
    }

    @Test
    public void joinPickUpWithdrawAndRecords() throws Exception {
        loginWithRole();
        RedpocketCenterDialog centre = openCentreByFloat();
        click(centre, "join");
        // WeChat's answers arrive at WXEntryActivity: first a refusal, then the player agrees
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A refusal only shows a toast; the centre stays open for another try.
        wx.onResp(denied);
        awaitToast("微信登录授权失败！");
        assertTrue(centre.isShowing());
        wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.errCode = BaseResp.ErrCode.ERR_OK;
        agreed.code = "wx-code-1";
        // The agreed code leads to a WeChat userinfo request, whose openid is kept in the role
        // info and sent in the 4001 join.
        wx.onResp(agreed);
        awaitToast("参与成功");
        final RedpocketCenterDialog joining = centre;
        await(() -> !joining.isShowing());
        String openid = XoSdk.getRedpocketreleInfo().getOpenid();
        assertEquals(last("api.weixin.qq.com", "/sns/userinfo").get("openid"), openid);
        Map<String, String> join = rp("4001");
        assertEquals(openid, join.get("openid"));
        assertEquals("勇者", join.get("rolename"));
        assertEquals("一区", join.get("servername"));
        // State 1 marks the role as joined.
        assertEquals(1, XoSdk.getRedpocketreleInfo().getState());

        // joined: the centre shows the activity's figures and the rewards ready to pick up
        centre = new RedpocketCenterDialog(activity);
        centre.show();
        centre = awaitCentre();
        assertFalse(view(centre, "join").isEnabled());
        assertEquals("活动时间剩余：30天", text(centre, "days"));
        assertEquals("50", text(centre, "level_no"));
        ListView list = view(centre, "comm_cash_list_view");
        // Picking up row 3 gives 5.00元, then row 2 adds 3 yuan: 5 + 3 = 8.00元; the last 4006 is
        // row 2's, level list (rpType 0) at level 30.
        pickUp(centre, list, 3, "5.00元");
        assertEquals("已领取", rowText(list, 3, "state"));
        assertEquals("←可领取", rowText(list, 2, "state"));
        pickUp(centre, list, 2, "8.00元");
        assertEquals("0", rp("4006").get("rpType"));
        assertEquals("30", rp("4006").get("levelno"));

        // the tab switches between the level list and the recharge list
        click(centre, "levelorpay");
        assertTrue(list.getAdapter() instanceof PayRewardAdapter);
        assertEquals("累计充值6元", rowText(list, 0, "level_no"));
        click(centre, "levelorpay");
        assertTrue(list.getAdapter() instanceof LevelCashAdapter);

        // withdraw 5 yuan
        click(centre, "withdraw");
        UserCashDialog cash = awaitShown(UserCashDialog.class);
        assertEquals("8.00元", text(cash, "user_cash"));
        // Option 2 is 5 yuan, sent as 500 in 4003; 800 − 500 leaves 300 in the role info.
        view(cash, "radiobuttonCash2").performClick();
        click(cash, "withdraw_now");
        awaitToast("提现成功，预计24小时内到账");
        assertEquals("500", rp("4003").get("cash"));
        assertEquals(300, XoSdk.getRedpocketreleInfo().getCash());
        final UserCashDialog withdrawn = cash;
        await(() -> !withdrawn.isShowing());

        // 100 yuan is more than is left: refused with the server's text
        centre = new RedpocketCenterDialog(activity);
        centre.show();
        click(awaitCentre(), "withdraw");
        cash = awaitShown(UserCashDialog.class);
        view(cash, "radiobuttonCash4").performClick();
        // The options are exclusive: choosing option 5 unchecks option 4.
        view(cash, "radiobuttonCash5").performClick();
        assertFalse(Ui.<android.widget.RadioButton>view(cash, "radiobuttonCash4").isChecked());
        click(cash, "withdraw_now");
        awaitToast("余额不足");
        // Option 5 is 100 yuan (10000); the refusal keeps the dialog open and the cash at 300.
        assertEquals("10000", rp("4003").get("cash"));
        assertTrue(cash.isShowing());
        assertEquals(300, XoSdk.getRedpocketreleInfo().getCash());

        click(cash, "withdraw_record");
        RecordDialog records = awaitShown(RecordDialog.class);
        final ListView rows = view(records, "record_single_view");
        await(() -> rows.getAdapter() != null);
        // Three records: the withdrawal and the two pick-ups; the refused withdrawal is not among
        // them.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("提现", rowText(rows, 0, "type"));
        assertEquals("+5.00元", rowText(rows, 0, "cash"));
        assertEquals("等级红包", rowText(rows, 2, "type"));
    }

    @Test
    public void exitDialogsCallTheGameBack() throws Exception {
        // Records the game's exit callbacks in the order they come.
        final List<String> game = new ArrayList<>();
        ExitCallBack cb = new ExitCallBack() {
            @Override
            public void ok() {
                game.add("ok");
            }

            @Override
            public void cannel() {
                game.add("cannel");
            }
        };
        // "1" selects the web quit page and "0" the plain exit dialog.
        XoSdk.isShowExit = "1";
        startSdk(); // a new instance: the exit button is throttled to once a second
        sdk.showExit(activity, cb);
        FloatQuitWebViewS page = awaitShown(FloatQuitWebViewS.class);
        // The quit page cannot be dismissed by back or outside touch.
        assertFalse(shadowOf(page).isCancelable());
        click(page, "btn_quit");
        assertEquals("[ok]", game.toString());
        assertFalse(page.isShowing());

        XoSdk.isShowExit = "0";
        startSdk();
        sdk.showExit(activity, cb);
        ShowExitDialog plain = awaitShown(ShowExitDialog.class);
        click(plain, "Exit_cannel");
        assertEquals("[ok, cannel]", game.toString());
        assertFalse(plain.isShowing());
    }

    /** A reply that can't be read (cut short, or code 0 without its fields) ends in the failure callback. */
    @Test
    public void unreadableRepliesEndInFailure() throws Exception {
        loginWithRole();
        // Callbacks may arrive on other threads while await reads the list.
        final List<String> calls = new CopyOnWriteArrayList<>();
        RedpocketRoleInfo info = XoSdk.getRedpocketreleInfo();
        RedpocketSdk.joinin(activity, info, roleCallback(calls, "4001"));
        Ui.idle();
        // Entries from the join above are dropped, so only the replies below are counted.
        calls.clear();
        for (String mid : new String[] {"4000", "4001", "4002", "4003", "4004", "4006"}) {
            // Code 0 with only a desc: the reply lacks the fields a success needs.
            backend.answerNext(mid, "{\"code\":0,\"desc\":\"ok\"}");
        }
        // A reply cut short, which cannot be parsed as JSON.
        backend.answerNext("4005", "{\"code\":0,");
        RedpocketSdk.getUserInfo(activity, info, roleCallback(calls, "4000"));
        RedpocketSdk.join_Succ("openid-1", RuntimeEnvironment.getApplication());
        RedpocketSdk.updateRoleInfo(activity, info, roleCallback(calls, "4002"));
        RedpocketSdk.withdraw(activity, info, 100, roleCallback(calls, "4003"));
        RedpocketSdk.ManualPickUp(activity, info, 0, 10, roleCallback(calls, "4006"));
        RedpocketSdk.getRecord(info, new RedpocketSdkRecordCallback() {
            @Override
            public void success(List<RecordInfo> records, String desc) {
                calls.add("4004 success");
            }

            @Override
            public void failed(String desc) {
                calls.add("4004 failed");
            }
        });
        RedpocketSdk.isOpend("1001", "101", (code, desc) -> calls.add("4005 " + (code == 0 ? "success" : "failed")));
        // Seven entries, one for each mid.
        await(() -> calls.size() == 7);
        // Replies come back in any order, so the list is sorted before it is compared.
        Collections.sort(calls);
        assertEquals("[4000 failed, 4001 failed, 4002 failed, 4003 failed, 4004 failed, 4005 failed, 4006 failed]",
                calls.toString());
    }

    // ---- helpers -------------------------------------------------------------------------

    private RedpocketSdkRoleCallback roleCallback(final List<String> calls, final String mid) {
        return new RedpocketSdkRoleCallback() {
            @Override
            public void success(RedpocketRoleInfo info, List<CommCashInfo> levels, List<CommCashInfo> sums, String desc) {
                calls.add(mid + " success");
            }

            @Override
            public void failed(String desc) {
                calls.add(mid + " failed");
            }
        };
    }

    private void pickUp(RedpocketCenterDialog centre, ListView list, int row, final String cash) throws Exception {
        // The row view is rendered afresh from the adapter; position and id are both the row
        // index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        final RedpocketCenterDialog c = centre;
        // Waits until the centre's cash text reaches the expected total.
        await(() -> cash.equals(text(c, "user_cash")));
    }

    private String rowText(ListView list, int row, String id) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(Ui.id(activity, id))).getText().toString();
    }

    /** Params of the last red-pocket request with this mid, or null. */
    private Map<String, String> rp(String mid) {
        Map<String, String> found = null;
        for (StandInBackend.Request r : backend.requests()) {
            // A later match replaces an earlier one, so the last request with this mid wins.
            if (r.host.equals("api.redpocket.example") && mid.equals(r.params.get("mid"))) found = r.params;
        }
        return found;
    }

    private Map<String, String> last(String host, String path) {
        Map<String, String> found = null;
        for (StandInBackend.Request r : backend.requests()) {
            // The last request to this host and path wins.
            if (r.host.equals(host) && r.path.equals(path)) found = r.params;
        }
        return found;
    }

    private String text(Dialog d, String name) {
        return Ui.<TextView>view(d, name).getText().toString();
    }
}
