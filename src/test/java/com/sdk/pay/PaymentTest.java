/*
 * Drives payment end to end under Robolectric: a guest logs in through XoSdk, the game hands
 * YuWanAdapter.pay a JSON order, and the pay dialogs are worked by view name. Each test then
 * checks the first "支付结果==" line that the game's callback logs under tag xoSdk, together with the
 * parameters the backend recorded for each request path. The SDK keeps its state in statics, so
 * setUp clears them and waits for this test's start-up to finish. Tests call login, then pay, then
 * gameResult in that order; answerStartedActivity plays the OS when a channel starts a page for a
 * result.
 */
package com.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.await;
import static testsupport.Ui.awaitShown;
import static testsupport.Ui.click;
import static testsupport.Ui.setStatic;
import static testsupport.Ui.shown;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.game.YuWanAdapter;
import com.sdk.Bean.UserBean;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.gwweixin.PayWXInit;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XoPayParam;
import com.sdk.utils.XoSdk;
import com.sdk.weixinHyW.IPayHywWeiXin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import standin.StandInBackend;

/** Payment as the game starts it: YuWanAdapter.pay(json) → order check → pay choice → channel → game's callback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Records every request the SDK makes; its setters choose how the next flow is answered
     * (product price, pay type, guest and real-name rules).
     */
    private StandInBackend backend;
    /**
     * The game's activity; answerStartedActivity reads the pages it starts and hands their results
     * back to it.
     */
    private AppActivity app;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        backend.reset();
        // These singletons and flags are static and outlive a test, so they are nulled here and
        // the activity built below creates its own.
        XoSdk.instance = null;
        Payment.instance = null;
        IPayHywWeiXin.instance = null;
        setStatic(PayWXInit.class, "instance", null);
        XoPayParam.set_accountid(null);
        // Set to false so the await below waits for this test's start-up rather than passing at
        // once on the previous test's true.
        setStatic(XoSdk.class, "initDone", false);
        setStatic(YuWanAdapter.class, "isLogin", false); // no script login() of an earlier test
        setStatic(LoginUitls.class, "instance", null);
        setStatic(LoginUitls.class, "sf", null);
        // Granted before the activity is built, so the start-up's permission step finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The flag is read reflectively on each poll; setAccessible lets the test read it.
        Field initDone = XoSdk.class.getDeclaredField("initDone");
        initDone.setAccessible(true);
        await(() -> { // the start-up (4005, permissions) has created Payment
            try {
                return initDone.getBoolean(null);
            } catch (IllegalAccessException e) {
                // Wrapped because the polled lambda cannot throw a checked exception.
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // paidOrderReports… sets this static to "9000"; putting back "6001" keeps later tests on
        // the unpaid answer.
        setStatic(Class.forName("com.alipay.sdk.app.PayTask"), "paidStatus", "6001");
    }

    @Test
    public void alipayOrderReachesBackendAndUnpaidAnswerReachesGame() throws Exception {
        login();
        // The price 600 appears as "6.0 元" in the dialog, so the display divides by 100, while
        // check.do gets the raw "600" and alipay createOrder gets "600.0".
        String orderID = pay("p6", "月卡", 600);
        Dialog choose = awaitShown(Payment.PayChooseDialog.class);
        assertEquals("商品金额：6.0 元", text(choose, "productP"));
        click(choose, "alipay_button");

        String result = gameResult();
        // The expected line carries the game's order id and ends with the channel and the product
        // id.
        assertTrue(result, result.startsWith("支付结果==0-2--支付结果确认中--" + orderID + "---alipay-p6"));
        assertEquals("600", request("/PayServer/order/check.do").get("price"));
        assertEquals("p6", request("/PayServer/order/check.do").get("productID"));
        assertEquals("600.0", request("/PayServer/alipay/createOrder.do").get("totalAmount"));
        assertEquals(orderID, request("/PayServer/alipay/createOrder.do").get("outTradeNo"));
    }

    @Test
    public void heepayWeChatChargesTheLimitPriceAndAnswersThroughActivityResult() throws Exception {
        // The server's price 1800 for p30 overrides the game's 3000: the dialog shows the limit
        // 18.0 beside the original 30.0, and Heepay is asked for 18.0.
        backend.setProductPrice("p30", 1800);
        login();
        String orderID = pay("p30", "礼包", 3000);
        Dialog choose = awaitShown(Payment.PayChooseDialog.class);
        assertEquals("商品金额：限价18.0 元(原价30.0元)", text(choose, "productP"));
        click(choose, "weixin_button");

        // The Heepay page is expected under request code 0.
        answerStartedActivity(0);
        String result = gameResult();
        assertTrue(result, result.startsWith("支付结果==0-2--支付失败：--" + orderID + "---weixin-p30"));
        assertEquals("18.0", request("/PayServer/GuangZhouHeeWXpay/pay.do").get("pay_amt"));
        assertEquals(orderID, request("/PayServer/GuangZhouHeeWXpay/pay.do").get("agent_bill_id"));
        // Once the result is handled, the Heepay WeChat marker is expected to be back at null.
        assertNull(Payment.wxHywType);
    }

    @Test
    public void officialWeChatAnswerComesBackWithRequestCode4144() throws Exception {
        // With pay type "ysgweixin" the WeChat button takes the official WeChat route, whose
        // createOrder gets the price unconverted (1200).
        backend.setPayXotype("ysgweixin");
        login();
        String orderID = pay("p12", "周卡", 1200);
        click(awaitShown(Payment.PayChooseDialog.class), "weixin_button");

        answerStartedActivity(PayWXInit.REQUEST_CODE);
        String result = gameResult();
        assertTrue(result, result.startsWith("支付结果==0-2--支付失败：未安装微信或版本过低--" + orderID + "---weixin"));
        assertEquals("1200", request("/PayServer/wxpay/createOrder.do").get("totalAmount"));
        assertNull(Payment.gwType);
    }

    @Test
    public void closingTheDialogAndConfirmingReportsCancel() throws Exception {
        login();
        pay("p6", "月卡", 600);
        Dialog choose = awaitShown(Payment.PayChooseDialog.class);
        click(choose, "xo_buy_close");
        Dialog prompt = awaitShown(ExitDialog.class);
        // Cancelling the prompt returns to the open choice dialog and logs no result.
        click(prompt, "cancel_Btn");
        assertTrue(choose.isShowing());
        assertNull(gameResultNow());

        click(awaitShown(Payment.PayChooseDialog.class), "xo_buy_close");
        // Confirming the prompt reports a cancel (code 0, status 2) and closes the choice dialog.
        click(awaitShown(ExitDialog.class), "ok_Btn");
        assertTrue(gameResult().startsWith("支付结果==0--2--取消支付"));
        assertTrue(!choose.isShowing());
    }

    @Test
    public void guestUnderGuestRestrictionGetsTheNotice() throws Exception {
        // A restricted guest gets the notice in place of the choice dialog, and the result carries
        // code 1.
        backend.setGuestPayRestricted(true);
        login();
        String orderID = pay("p6", "月卡", 600);
        Dialog notice = awaitShown(PayTsDialog.class);
        assertEquals("实名认证", text(notice, "ts_close_Btn"));
        click(notice, "ts_close_Btn");

        assertTrue(gameResult().startsWith("支付结果==1-2--游客登录，无法支付。--" + orderID));
        assertNull(shown(Payment.PayChooseDialog.class));
    }

    @Test
    public void orderTheServerRefusesReportsItsText() throws Exception {
        // Real name required but not given: the server refuses the order, and its own message is
        // passed on to the game.
        backend.setRealNameRequired(true);
        backend.setPayRealName(false);
        login();
        pay("p6", "月卡", 600);
        assertTrue(gameResult().startsWith("支付结果==1-2--根据国家规定，未实名认证的账号无法充值，请先完成实名认证。"));
        assertNull(shown(Payment.PayChooseDialog.class));
    }

    @Test
    public void failedOrderCheckReportsFailure() throws Exception {
        login();
        // A price of 0 makes the order check fail before any choice dialog appears.
        pay("p6", "月卡", 0);
        assertTrue(gameResult().startsWith("支付结果==1-2--订单创建失败，请重新支付。"));
        assertNull(shown(Payment.PayChooseDialog.class));
    }

    @Test
    public void paidOrderReportsStatisticsAndRoleRechargeAndPromptsGuestToBind() throws Exception {
        // With "9000" the Alipay result counts as paid, so the success reports follow.
        setStatic(Class.forName("com.alipay.sdk.app.PayTask"), "paidStatus", "9000");
        login();
        click(awaitShown(PromptBindPhoneDialog.class), "later_bind"); // the prompt after login
        // Gives the role id r1 and server s1 that the role recharge report must carry.
        YuWanAdapter.loginReport("{\"roleName\":\"hero\",\"userId\":\"r1\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"level\":\"3\"}");
        String orderID = pay("p6", "月卡", 600);
        click(awaitShown(Payment.PayChooseDialog.class), "alipay_button");

        assertTrue(gameResult().startsWith("支付结果==0-0--支付成功--" + orderID));
        // Both reports are sent after the result reaches the game, so the test polls for them.
        await(() -> find("/statplatform/rechargeAction/recharge.do") != null
                && find("/GameServer/client/index.jsp", "updateRecharge") != null);
        StandInBackend.Request role = find("/GameServer/client/index.jsp", "updateRecharge");
        assertEquals("600", role.params.get("rolerecharge"));
        assertEquals("r1", role.params.get("roleid"));
        String stats = find("/statplatform/rechargeAction/recharge.do").body;
        // The stats body carries the order id and the amount in yuan (600 → 6.0).
        assertTrue(stats, stats.contains(orderID) && stats.contains("6.0"));

        // a guest with no saved account: the first payment asks the server (10801), which has it bind a phone
        assertNotNull(awaitShown(PromptBindPhoneDialog.class));
        // The paySuccess request is found by its type parameter among the GameServer requests.
        assertEquals("10801", find("/GameServer/client/index.jsp", "paySuccess").params.get("mid"));
    }

    @Test
    public void alipaySubjectComesFromTheEntryOfItsType() throws Exception {
        // The arrays are parallel: 3000 with "resurrection" matches entry 1, giving "复活" as name
        // and "原地复活" as subject.
        Const config = new Const();
        config.setAliPayCodeRmb(new int[]{600, 3000});
        config.setAliPayCodeType(new String[]{"recharge", "resurrection"});
        config.setAliPayName(new String[]{"月卡", "复活"});
        config.setAliPaySubjectName(new String[]{"月卡三十天", "原地复活"});
        assertEquals("复活", config.getAlipayProductName(3000, "resurrection"));
        assertEquals("原地复活", config.getAliPaySubjectName(3000, "resurrection"));
    }

    // ------------------------------------------------------------------ helpers

    /** A new user's one-key (guest) login. */
    private void login() throws Exception {
        // A one-element array, because the anonymous callback cannot assign a local variable.
        final UserBean[] user = new UserBean[1];
        XoSdk.SilentLoginView(new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                user[0] = userBean;
            }

            @Override
            public void loginFail(String msg) {
                // A failed login ends the test at once.
                fail(msg);
            }
        }, "");
        await(() -> user[0] != null);
        // A successful login stores the user id as the pay account id.
        assertEquals(user[0].getUserId(), XoPayParam.get_accountid());
    }

    private String pay(String productId, String name, int price) {
        // nanoTime makes each order id distinct, so a result line can be matched to its order.
        String orderID = "GO" + System.nanoTime();
        // Values are spliced into the JSON as is, so test values must not contain quotes or
        // backslashes; the price goes as a string.
        YuWanAdapter.pay("{\"price\":\"" + price + "\",\"productName\":\"" + name + "\",\"orderID\":\"" + orderID
                + "\",\"productId\":\"" + productId + "\",\"roleName\":\"hero\"}");
        return orderID;
    }

    /** Plays the OS: runs the page the SDK started for a result and hands its answer back to the game's activity. */
    private void answerStartedActivity(int requestCode) throws Exception {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Polls until the channel has started a page for a result.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivityForResult()) != null);
        assertEquals(requestCode, started[0].requestCode);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(started[0].intent.getComponent().getClassName());
        // Only created: the page is expected to finish within onCreate with its result set.
        Activity answered = Robolectric.buildActivity(page, started[0].intent).create().get();
        assertTrue(answered.isFinishing());
        // Hands the page's result code and data to the game's activity as onActivityResult would
        // receive them.
        shadowOf(app).receiveResult(started[0].intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    private String gameResult() throws Exception {
        await(() -> gameResultNow() != null);
        return gameResultNow();
    }

    /** What the game's pay callback (YuWanAdapter) logged. */
    private String gameResultNow() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xoSdk")) {
            // Only the first matching line is returned, so each test expects a single pay result.
            if (item.msg.startsWith("支付结果==")) {
                return item.msg;
            }
        }
        return null;
    }


    private String text(Dialog dialog, String id) {
        // The view is looked up by resource name through the SDK's identifier lookup.
        return ((TextView) dialog.findViewById(PubUtils.getIdentifier(app, id, "id"))).getText().toString();
    }

    private java.util.Map<String, String> request(String path) {
        StandInBackend.Request r = find(path);
        // A missing request fails with its path as the message.
        assertNotNull(path, r);
        return r.params;
    }

    private StandInBackend.Request find(String path, String... type) {
        List<StandInBackend.Request> all = backend.requests();
        for (StandInBackend.Request r : all) {
            // The first request on the path wins; when a type is given it must equal the "type"
            // parameter, and any further type arguments are ignored.
            if (r.path.equals(path) && (type.length == 0 || type[0].equals(r.params.get("type")))) {
                return r;
            }
        }
        return null;
    }
}
