/*
 * Payment is a lazily created singleton that keeps the first Activity it is given and sets up an
 * Alipay back-end and two WeChat back-ends for it. pay() checks the order id and shows a
 * PayChooseDialog on the UI thread. The dialog's buttons call payByAlipay, payByHywWeiXin or
 * payByGWWeiXin, picking the WeChat route from the static buy_Tpye. All three pay methods share
 * one throttling state (last code, amount and time) before they hand the request to their
 * back-end. payAcResult passes activity results on to a WeChat back-end, and the static dialog and
 * callback let showPayDialog and chooseResult act on the most recent pay() call.
 */
package com.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.gwweixin.PayWXInit;
import com.sdk.pay.aliPay.Alipay;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.sdk.weixinHyW.IPayHywWeiXin;

public class Payment {
	private static final String TAG = "XOPayment";
	public final static String version = "4.3.0"; // 支付版本
	public static Payment instance;
	private static Activity activity;
	private static String uid = null;
	private static boolean isDeBug = false;
	public static String buy_Tpye = XoSdk.hywHxPay;
	public static Const config;
	public static String wxType = null;
	public static String wxHywType = null;
	public static String gwType = null;
	public static String hnYsWxHywType = null;
	public static int ydMMSupport = -1;
	public static int ydMGSupport = -1;
	public static int ltSupport = -1;
	public static int dxSupport = -1;
	public static int otherAlipaySupport = -1; // 支付宝
	public static int otherWXSupport = -1; // 微信其它支付
	public static int ydMMState = -1;
	public static int ydMGState = -1;
	public static int ltState = -1;
	public static int dxState = -1;
	public static int otherAlipayState = -1;
	public static int otherState = -1;
	public static int internetType = 9;
	public static PayCallback choosepayCallback;

	private Payment() {

	}

	/**
	 * Only the first call stores its activity; later calls return the existing instance and ignore
	 * their argument. If init throws, the error is printed but the half-initialised instance is
	 * still returned and init is never retried.
	 */
	public static Payment getInstance(Activity activity) {

		if (null == instance) {
			System.out.println("XOPayment" + "null instance...version:" + version);
			instance = new Payment();
			Payment.activity = activity;
			try {
				instance.init();
			} catch (Exception e) {
				System.out.println("XOPayment" + "config init error");
				e.printStackTrace();
			}
		}
		return instance;
	}

	private void init() {
		// A Handler built with no arguments binds to the calling thread's Looper, so the back-ends
		// are created later on that thread, not inside this call. Until that Runnable runs, the
		// back-end fields stay null and the pay methods report result 2. Calling this from a
		// thread without a Looper throws, and getInstance catches it.
		Handler handle = new Handler();
		handle.post(new Runnable() {

			@Override
			public void run() {

				initAlipay();
				initPay();
			}
		});

		getSupportBuy();
	}

	public void getSupportBuy() {

		// Only these two flags leave -1; the other support and state flags keep their initial
		// values here.
		otherAlipaySupport = 0; // 支付宝
		otherWXSupport = 0; // 微信其它支付
	}

	public APay alipayInstance;

	public void initAlipay() {
		if (null == instance.alipayInstance)
			instance.alipayInstance = new Alipay(activity, instance);
	}

	private PayWXInit gwweiXinInstance;
	private IPayHywWeiXin hywWeiXinInstance;

	public void initPay() {

		if (gwweiXinInstance == null) {
			gwweiXinInstance = PayWXInit.getInstance(activity, instance);
		}

		if (null == hywWeiXinInstance) {
			hywWeiXinInstance = IPayHywWeiXin.getInstance(activity, instance);
			Log.i("qx", "hywWeiXinInstance++" + hywWeiXinInstance);
		}

	}

	/**
	 * These fields are shared by all three pay methods, so a request on one channel throttles the
	 * others. payTimes starts at 0, so the first request always passes the time checks. Both
	 * interval fields hold 1000 ms, and the *Show strings are only text for the rejection
	 * messages.
	 */
	private long payTimes = 0;
	private long payTimeInterval30s = 1 * 1000;
	private String payTimeInterval30sShow = "1秒";
	private String payCode = "";
	private float payRmb = 0.0f;
	private long payTimeInterval5s = 1 * 1000;
	private String payTimeInterval5sShow = "1秒";

	public void payByAlipay(int payNumber, float rmb, final String code, String xo, String orderid, PayCallback callback) {
		long now_time = System.currentTimeMillis();

		if (null == alipayInstance) {
			callback.payResult(payNumber, 2, "计费对象获取失败！", (System.currentTimeMillis() + ""), ("null"));
			return;
		}
		// A repeat of the same code and amount is rejected with result 3 while less than
		// payTimeInterval30s has passed since the last accepted request.
		if (payCode.equals(code) && payRmb == rmb && (now_time - payTimes) < payTimeInterval30s) {
			callback.payResult(payNumber, 3, "计费失败,时间间隔小于" + payTimeInterval30sShow + "！",
					(System.currentTimeMillis() + ""), ("null"));
			return;
		}
		// A different code or amount passes only once payTimeInterval5s has elapsed. Example: "A"
		// at 600 is accepted at t=10000. "B" at t=10500 fails because 500 < 1000, while "A" at 600
		// at t=11200 fails the first check (1200 ≥ 1000) and passes here because the code and
		// amount match.
		if ((payCode.equals(code) && payRmb == rmb) || (now_time - payTimes) >= payTimeInterval5s) {

		} else {
			callback.payResult(payNumber, 3, "计费失败,时间间隔小于" + payTimeInterval5sShow + "！",
					(System.currentTimeMillis() + ""), ("null"));
			return;
		}
		// A null xo throws here. An empty one is replaced by the app id, which is also passed as a
		// separate argument below.
		if (xo.equals("")) {
			xo = PubUtils.getAppID(activity);
		}
		// The request is recorded before it is handed over, so it counts toward throttling even if
		// the back-end then fails.
		payCode = code;
		payRmb = rmb;// 计费金额100分 = 1元
		updatePayTimes(now_time);
		alipayInstance.pay(payNumber, rmb, code, xo, PubUtils.getAppID(activity), orderid, callback);

	}

	/**
	 * Uses the same guard and throttling sequence as payByAlipay, but shows a progress dialog just
	 * before delegating to the hyw WeChat back-end.
	 */
	public void payByHywWeiXin(int payNumber, float rmb, String code, String xo, String orderid, PayCallback callback) {

		long now_time = System.currentTimeMillis();

		if (null == hywWeiXinInstance) {
			callback.payResult(payNumber, 2, "计费对象获取失败！", (System.currentTimeMillis() + ""), ("null"));
			return;
		}
		if (payCode.equals(code) && payRmb == rmb && (now_time - payTimes) < payTimeInterval30s) {
			callback.payResult(payNumber, 3, "计费失败,时间间隔小于" + payTimeInterval30sShow + "！",
					(System.currentTimeMillis() + ""), ("null"));
			return;
		}
		if ((payCode.equals(code) && payRmb == rmb) || (now_time - payTimes) >= payTimeInterval5s) {

		} else {
			callback.payResult(payNumber, 3, "计费失败,时间间隔小于" + payTimeInterval5sShow + "！",
					(System.currentTimeMillis() + ""), ("null"));
			return;
		}
		if (xo.equals("")) {
			xo = PubUtils.getAppID(activity);
		}
		payCode = code;
		payRmb = rmb;// 计费金额100分 = 1元
		updatePayTimes(now_time);
		PubUtils.showProcessDialog(activity, "支付请求中...");
		hywWeiXinInstance.pay(payNumber, rmb, code, xo, PubUtils.getAppID(activity), orderid, callback);
	}

	/**
	 * Uses the same guard and throttling sequence as payByAlipay, delegating to the gw WeChat
	 * back-end without a progress dialog.
	 */
	public void payByGWWeiXin(int payNumber, float rmb, String code, String xo, String orderid, PayCallback callback) {

		long now_time = System.currentTimeMillis();

		if (null == gwweiXinInstance) {
			callback.payResult(payNumber, 2, "计费对象获取失败！", (System.currentTimeMillis() + ""), ("null"));
			return;
		}

		if (payCode.equals(code) && payRmb == rmb && (now_time - payTimes) < payTimeInterval30s) {
			callback.payResult(payNumber, 3, "计费失败,时间间隔小于" + payTimeInterval30sShow + "！",
					(System.currentTimeMillis() + ""), ("null"));
			return;
		}
		if ((payCode.equals(code) && payRmb == rmb) || (now_time - payTimes) >= payTimeInterval5s) {
		} else {
			callback.payResult(payNumber, 3, "计费失败,时间间隔小于" + payTimeInterval5sShow + "！",
					(System.currentTimeMillis() + ""), ("null"));
			return;
		}
		if (xo.equals("")) {
			xo = PubUtils.getAppID(activity);
		}
		payCode = code;
		payRmb = rmb;// 计费金额100分 = 1元
		updatePayTimes(now_time);
		gwweiXinInstance.pay(payNumber, rmb, code, xo, PubUtils.getAppID(activity), orderid, callback);

	}

	public void onDestroy() {

	}

	private static PayChooseDialog mPayChooseDialog;
	public ProgressDialog mpDialog;
	String product_Name;

	/**
	 * The callback and paytype are stored statically. The dialog reads buy_Tpye when the WeChat
	 * button is clicked, not when the dialog is built, so a later pay() call changes the route of
	 * a dialog that is still open.
	 */
	public void pay(final Activity maActivity, final int price, final String productName, final String orderid,
			String paytype, final PayCallback callback) {
		product_Name = productName;

		choosepayCallback = callback;
		buy_Tpye = paytype;
		Log.v("hc", "buy_Tpye==" + buy_Tpye);
		Log.i("qx", "buy_Tpye==" + buy_Tpye);

		if (product_Name == null || product_Name.equals("")) {
			product_Name = "产品";
		}

		// A null orderid throws here. An empty id, or one longer than 95 characters, is reported
		// as payNumber 1, result 2, and no dialog is shown.
		if (orderid.length() > 95 || "".equals(orderid))
			callback.payResult(1, 2, "订单号异常", orderid, "pay");
		else {
			maActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The defaulted product_Name goes in as codeType, the payment code, while the
					// raw productName is only displayed.
					mPayChooseDialog = new PayChooseDialog(maActivity, PubUtils.getAppID(maActivity), product_Name, productName,
							price, true, true, false, callback, orderid);

					mPayChooseDialog.setCancelable(false);
					mPayChooseDialog.show();

				}
			});
		}

	}

	/**
	 * Needs getInstance to have stored the activity first. It re-shows the last dialog that pay()
	 * created and does nothing if there is none.
	 */
	public static void showPayDialog() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPayChooseDialog != null)
					mPayChooseDialog.show();
			}
		});
	}

	public static void chooseResult() {
		// Reports failure to the callback of the most recent pay() call, so pay() must have run
		// first.
		choosepayCallback.payResult(1, 2, "失败", (System.currentTimeMillis() + ""), ("choose"));
	}

	/**
	 * This is an inner class, so it reads the outer buy_Tpye and instance when its buttons are
	 * clicked.
	 */
	class PayChooseDialog extends Dialog {
		int payNumber;
		TextView productName;
		TextView productPrice;
		Context aContext;

		LinearLayout wxLayout;
		LinearLayout aliLayout;
		ImageView xo_buy_close;

		String product_N;
		int product_P;// 计费金额100分 = 1元
		int product_P_Y;// 计费金额100分 = 1元

		String codeType;
		String xo;

		PayCallback payCallback;

		String orderid_;

		public PayChooseDialog(Context context, String xo, String codeType, String productN, int productP,
				boolean _wx, boolean isAli, boolean isSms, PayCallback _payCallback, String orderid) {
			super(context, PubUtils.getIdentifier(context, "FullScreenDialog", "style"));
			aContext = context;
			product_N = productN;
			// A non-empty CheckPayOrderId price replaces the amount charged and shown, and the
			// caller's amount is kept in product_P_Y. Example: productP 600 with price "300" gives
			// product_P 300 and product_P_Y 600. A non-numeric price makes Integer.valueOf throw.
			if ("".equals(CheckPayOrderId.getInstance().price)) {
				product_P = productP;
			} else {
				product_P_Y = productP;
				product_P = Integer.valueOf(CheckPayOrderId.getInstance().price);
			}

			this.payCallback = _payCallback;
			this.codeType = codeType;
			this.xo = xo;
			orderid_ = orderid;
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Layouts and views are looked up by resource name at runtime, so the chosen layout
			// must define weixin_button, alipay_button, xo_buy_close, productN and productP.
			if (PubUtils.isScreenChange(aContext)) {
				setContentView(PubUtils.getIdentifier(aContext, "pay_choose_dialog_l", "layout"));
			} else {
				setContentView(PubUtils.getIdentifier(aContext, "pay_choose_dialog_p", "layout"));
			}
			wxLayout = (LinearLayout) findViewById(PubUtils.getIdentifier(aContext, "weixin_button", "id"));
			aliLayout = (LinearLayout) findViewById(PubUtils.getIdentifier(aContext, "alipay_button", "id"));
			xo_buy_close = (ImageView) findViewById(PubUtils.getIdentifier(aContext, "xo_buy_close", "id"));

			productName = (TextView) findViewById(PubUtils.getIdentifier(aContext, "productN", "id"));
			productPrice = (TextView) findViewById(PubUtils.getIdentifier(aContext, "productP", "id"));

			if (PubUtils.isEmpty(product_N) == false)
				productName.setText("商品名称：" + product_N);
			// Amounts are in fen, and dividing by 100.0 gives yuan. With the example above the
			// text reads 限价3.0 元(原价6.0元). No price line is set when product_P is 0 or less.
			if (product_P > 0) {
				if ("".equals(CheckPayOrderId.getInstance().price)) {
					productPrice.setText("商品金额：" + product_P / 100.0 + " 元");
				} else {
					productPrice.setText("商品金额：" + "限价" + product_P / 100.0 + " 元" + "(原价" + product_P_Y / 100.0 + "元)");
					productPrice.setTextColor(Color.parseColor("#FF0000"));
				}
			}
			wxLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The int amount widens to the float rmb parameter. Any buy_Tpye other than
					// these two values starts no payment but still records the recharge event and
					// closes the dialog.
					if (buy_Tpye.equals(XoSdk.hywpay)) {
						instance.payByHywWeiXin(payNumber, product_P, codeType, xo, orderid_, payCallback);
					} else if (buy_Tpye.equals(XoSdk.gwPay)) {
						instance.payByGWWeiXin(payNumber, product_P, codeType, xo, orderid_, payCallback);
					}
					XoSdk.doRechargeEvent(orderid_, "weixin", product_P + "", codeType);
					dismiss();
				}

			});
			aliLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					instance.payByAlipay(payNumber, product_P, codeType, xo, orderid_, payCallback);
					XoSdk.doRechargeEvent(orderid_, "alipay", product_P + "", codeType);
					dismiss();
				}
			});
			xo_buy_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					exitDialog();
				}
			});
		}

		/**
		 * Only a confirmed exit reports -2 and closes both dialogs. Declining leaves the choice
		 * dialog open.
		 */
		public void exitDialog() {
			new ExitDialog(aContext, PubUtils.getIdentifier(aContext, "dialog", "style"),
					new ExitDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if (confirm) {
								payCallback.payResult(payNumber, -2, "取消支付", "", "xo");
								dialog.dismiss();
								PayChooseDialog.this.dismiss();
							}
						}
					}).setTitle("提示").show();
		}
	}

	//更新支付时间
	public void updatePayTimes(long times) {
		// The time stored here is the start of both throttling windows.
		this.payTimes = times;
	}

	public static void setMode(boolean isdebug) {
		Payment.isDeBug = isdebug;
	}

	public static boolean getMode() {
		return Payment.isDeBug;
	}

	public void payAcResult(int requestCode, int resultCode, Intent data) {

		// The hyw route is chosen by resultCode 4128 and the gw route by requestCode 4144. Each
		// also needs its type field to equal "weixin"; these fields start null, so nothing is
		// forwarded until they are set. Only the first matching branch runs.
		if (!(hywWeiXinInstance == null) && "weixin".equals(wxHywType) && resultCode == 4128) {
			hywWeiXinInstance.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 4144 && !(gwweiXinInstance == null) && "weixin".equals(gwType)) {
			Log.i("qx", "+++gwweiXinInstance++" + gwweiXinInstance);
			gwweiXinInstance.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 设置相同计费重复支付的时间间隔限制
	 * 
	 * @param timeInterval
	 */
	public void setPayTimeInterval30s(long timeInterval) {
		// This changes only the same-code-and-amount window. The message text in
		// payTimeInterval30sShow is not updated.
		this.payTimeInterval30s = timeInterval;
	}

}
