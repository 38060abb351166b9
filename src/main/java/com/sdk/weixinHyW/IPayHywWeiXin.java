/*
 * Runs a WeChat-type payment through a server order call and a payment plugin. pay stores the
 * order details, and prePayMessage builds a form and posts it on a one-thread background pool; the
 * response comes back to MHandler as message code 1, 2 or 3. On code 1 the handler extracts a
 * token and launches the plugin; otherwise it reports status 2 (failure) through payCallback. The
 * final result arrives in onActivityResult, which maps respCode to status 0 success, 1 processing
 * or 2 failure. payCallback, payNumber and orderID are instance state shared by these steps, so a
 * second pay before the first completes overwrites them.
 */
package com.sdk.weixinHyW;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.sdk.gwweixin.HttpUtil;
import com.sdk.pay.APay;
import com.sdk.pay.PayCallback;
import com.sdk.pay.Payment;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class IPayHywWeiXin extends APay {
	private String pName;
	public static IPayHywWeiXin instance;
	
	/**
	 * Static and set by getInstance; prePayMessage and the handler launch the plugin with this
	 * Activity rather than the one given to the constructor.
	 */
	private static Activity act =null;
	
	private PaymentInfo mPaymentInfo;
	private String buyType = "weixin";
	private String payType = "30"; // 支付方式代码
	private MHandler mHandler;
	 PayCallback payCallback;
	int payNumber;
	int payRMB;
	String payCodeType,payXo,Cporderid;
	
	 String orderID;
    public IPayHywWeiXin(Activity act, Payment payment) {
        super(act, payment);
        mHandler = new MHandler(act);
        // 生成handler对象
    }
    public static IPayHywWeiXin getInstance(Activity activity, Payment payment) {

        act = activity;
        if (instance == null) {
            instance = new IPayHywWeiXin(activity, payment);
        } else {
            // An existing instance gets a new handler bound to the new Activity, so responses are
            // delivered only while that Activity is alive.
            instance.mHandler = instance.new MHandler(activity);
        }
        return instance;
    }
    

    @Override
    public void pay(int payNumber, float rmb, String codeType, String xoType,String appid,String cpOrderid, PayCallback payCallback) {
        this.payCallback = payCallback;
        this.payNumber = payNumber;
        // The cast truncates fractions; for example, 9.99f becomes 9.
        payRMB = (int)rmb;
        payCodeType = codeType;
        payXo = xoType;
        Cporderid = cpOrderid;
        super.pay(payNumber,rmb,codeType, xoType, appid, cpOrderid,payCallback);
        pName = codeType;
        Payment.wxHywType = "weixin";
        // Must come after Cporderid is assigned above, because getOutTradeNo returns the caller's
        // cpOrderid in either mode.
        orderID = getOutTradeNo();
        // rmb + "" turns 600.0f into "600.0", which prePayMessage then divides by 100.
        prePayMessage(rmb + "", pName, orderID);
    }
    
    private void prePayMessage(String amt, String goods_name, String remark) {
    	 if(PubUtils.isNotEmpty(amt)){
         	// The amount arrives in hundredths and is sent in whole units; for example, "600.0"
         	// becomes 6.0 and is sent as "6.0".
         	double damt=Double.parseDouble(amt)/100;
         	amt=""+damt;
         }
		String ip=PubUtils.getNetIp();
		
		// JSON list describing the Android app by its package name, with an empty iOS entry; it is
		// Base64-encoded from GB2312 bytes below.
		String meta_option = "[{\"s\":\"Android\",\"n\":\""+PubUtils.getPackageName(act)+"\",\"id\":\""+PubUtils.getPackageName(act)+"\"},{\"s\":\"IOS\",\"n\":\"\",\"id\":\"\"}]";
		final HashMap<String, String> params = new HashMap<String, String>();

		// This runs after the division, so it is reached only for an empty amount, which shows a
		// toast and posts nothing.
		if (TextUtils.isEmpty(amt)) {
			Toast.makeText(this.act, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			params.put("version", "1");
			params.put("agent_bill_time", PubUtils.getCurrentTime()); // 生成时间
			params.put("pay_type", payType); // 支付方式代码
			params.put("agent_bill_id", orderID); // 商户订单号
			params.put("pay_amt", amt); // 支付金额
			params.put("goods_name", goods_name); // 商品名称
			params.put("goods_num", "1"); // 商品数量
			params.put("goods_note", goods_name);// // 商品说明
			params.put("remark", remark); // 备注
			params.put("user_ip", ip); // 用户终端IP
			params.put("XOversion", PubUtils.getVserionCode(act));
			params.put("gameid", PubUtils.getGameID(act));
			params.put("channelid", PubUtils.getAppID(act));
			params.put("sdkVersion","5");
			// getBytes("gb2312") is the call that can throw UnsupportedEncodingException; if it
			// does, the catch below runs and no request is sent.
			params.put("meta_option",Base64.encodeToString(meta_option.getBytes("gb2312"), Base64.DEFAULT));
			// 下单方法
			ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);
			// The POST runs off the UI thread, and the pool is shut down right away so its thread
			// ends once this single task finishes.
			pool.execute(new Runnable() {
				@Override
				public void run() {
					XLog.v("--->下单地址："+String.valueOf(params));
					// MHandler treats message code 1 as success, 2 as failure and 3 as error, and
					// these are the three codes passed here.
					HttpUtil.getInstance().doPost(act,
							params,
							"https://pay.payserver.example/PayServer/GuangZhouHeeWXpay/pay.do",
							"UTF-8", mHandler, 1, 2, 3);
				}
			});
			pool.shutdown();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}// 下单方法end
    
    String getOutTradeNo() {
    	
    	String payOutTradeNo;
    	if (Payment.getMode()) {
    		payOutTradeNo =Cporderid;
		}else {
			payOutTradeNo =Cporderid;
		}
		return payOutTradeNo;

    }
    
	/**
	 * Holds the Activity weakly so a pending response does not keep it alive; messages that arrive
	 * after the Activity is collected are dropped without calling payCallback.
	 */
	private class MHandler extends Handler {
    	private WeakReference<Activity> activityRef; 
		
		public MHandler(Activity act){
			activityRef = new WeakReference<Activity>(act);  
		}
		
		@Override
		public void handleMessage(Message msg){
	    	super.handleMessage(msg);
	    	Activity activity = activityRef.get();  
	    	if(activity != null){
	    		// The progress dialog is closed for every outcome before branching.
	    		PubUtils.closeProgressDialog();
				switch (msg.what) {// 回调——成功
				case 1:
					XLog.v("HeepaySDKActivity下单成功......");
					XLog.v("HeepaySDKActivity="+msg.obj.toString());

					try {
						// Expects a JSON object with result, agent_id and agent_bill_id; a missing
						// key or a parse error lands in the catch and is reported as failure.
						JSONObject json = new JSONObject(msg.obj.toString());
						String result = json.getString("result");
						String agent_id = json.getString("agent_id");// 商户号
						String agent_bill_id = json
								.getString("agent_bill_id");
						mPaymentInfo = ParseResultFromPayinit
								.parseInitReturnData(result);
						String msgResult = mPaymentInfo.getTokenID();
						XLog.v("接口返回数据=" + mPaymentInfo.getTokenID());
						if (!TextUtils.isEmpty(msgResult)) {
							XLog.v("msgResult:"+msgResult+",agent_id:"+agent_id+",agent_bill_id:"+agent_bill_id);
							// The plugin receives one comma-joined string: token, merchant number,
							// bill id, then the pay type "30".
							HeepayPlugin.pay(act, msgResult+","+agent_id+","+agent_bill_id+","+payType);
						} else {
							payCallback.payResult(payNumber,2,"支付失败："+msg.obj.toString(),orderID,buyType);
							XLog.v("HeepaySDKActivity未获取到tokenId......");
						}
					} catch (Exception e) {
						payCallback.payResult(payNumber,2,"支付失败："+msg.obj.toString(),orderID,buyType);
						e.printStackTrace();
					}
					break;
				case 2:// 回调——失败
					XLog.v("MainActivity下单失败...");
					XLog.v("接口返回数据=" + msg.obj.toString());
					payCallback.payResult(payNumber,2,"支付失败："+msg.obj.toString(),orderID,buyType);
					break;
				case 3:// 回调——错误
					XLog.v("MainActivity下单错误...");
					XLog.v("接口返回数据=" + msg.obj.toString());
					payCallback.payResult(payNumber,2,"支付失败："+msg.obj.toString(),orderID,buyType);
					break;
			}
	    	}
	    	
	    }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A null Intent returns here, leaving wxHywType set and the progress dialog open.
    	if (data == null) {
            return;
        }
        Payment.wxHywType = null;
        Log.v("hc","onar_hyw:"+Payment.wxHywType);
        PubUtils.closeProgressDialog();
        // Only this result code is handled: respCode "01" gives status 0, "00" gives 1 and "-1"
        // gives 2, while any other or empty respCode reports nothing.
        if (resultCode == 4128) {
			   String respCode = data.getExtras().getString("respCode");
				String respMessage = data.getExtras().getString("respMessage");
				if (!TextUtils.isEmpty(respCode)) {
					if ("01".equals(respCode)) {
						payCallback.payResult(payNumber,0,"支付成功",orderID,buyType);
						XLog.v("支付成功=" + respMessage);
					}
					if ("00".equals(respCode)) {
						payCallback.payResult(payNumber,1,"支付处理中",orderID,buyType);
						XLog.v("处理中=" + respMessage);
					}
					if ("-1".equals(respCode)) {
						payCallback.payResult(payNumber,2,"支付失败：",orderID,buyType);
						XLog.v("支付失败=" + respMessage);
					}
				}
		}
        
    }
}
