/*
 * Collects a name and ID number for real-name verification and hands them to RealPresenter.
 * Results come back through this class's fail and success methods from RealNameView. Three strings
 * passed in decide what the back image and back key do: the login flag RealType, the
 * forced-verification flag isOpenReal and the payment flag payrealname. On success, the caller's
 * RealNameCallback gets the result with login minutes and age, a timer starts for minors with an
 * account, and the dialog closes. On failure it stays open for another try.
 */
package com.sdk.RealName;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Login.LoginDialog;
import com.sdk.presenter.IRealPresenter;
import com.sdk.presenter.RealPresenter;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.TimerUtil;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.utils.YPubUtils;
import com.sdk.utils.YSdk;
import com.sdk.view.RealNameView;
import com.tencent.mm.opensdk.utils.Log;

public class RealNameDialog extends Dialog implements RealNameView {
    public static int USER_ADULTS = 0;
    public static int USER_UNDERAGE = -2;// 未通过
    public static int USER_REQEUST_FAIL = -1;
    private TextView real_btn; // 提交
    private Activity mContext;
    private EditText real_name, real_id;
    private ImageView back;
    private IRealPresenter realPresenter;
    private WaitingDialog waitingDialog;
    /**
     * "1" also makes onKeyDown swallow the first back press; initView turns null or empty into
     * "0".
     */
    private String isOpenReal = "0"; //0--实名没打开  1--实名已打开
    public String isOpenPay = "false";
    private String payrealname = "1";
    private TextView real_state;
    /**
     * Compared with "true" in initView to tell the login flow from the payment flow.
     */
    private String RealType;
    private RealNameCallback realNameCallback;

    public RealNameDialog(Activity context, String isReal, String payrealname, String loginRealType, RealNameCallback realNameCallback) {
        super(context, YPubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        isOpenReal = isReal;
        this.realNameCallback = realNameCallback;
        this.payrealname = payrealname;
        RealType = loginRealType;
        // The presenter gets this dialog as its RealNameView, the interface whose fail and success
        // this class implements.
        if (realPresenter == null){
            realPresenter = new RealPresenter(context, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable replaces the window's default background, so only the layout
        // draws.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "name_real"));
        real_name  =(EditText)  findViewById(ResourceUtils.getIdsResId(mContext, "real_name"));
        real_id  =(EditText)  findViewById(ResourceUtils.getIdsResId(mContext, "real_id"));
        real_btn =(TextView) findViewById(ResourceUtils.getIdsResId(mContext, "real_btn"));
        back  =(ImageView)  findViewById(ResourceUtils.getIdsResId(mContext, "back"));
        initView();

    }
    //点击实名认证：如果是权限控制的那么不能直接返回。非权限控制点击返回按钮就返回。
    private void initView() {
        real_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = real_name.getText().toString().trim();
                        String id = real_id.getText().toString().trim();
                        // Because of trim, input made only of spaces counts as empty and is
                        // rejected with a toast before anything is sent.
                        if (name.length() == 0) {
                            Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (id.length() == 0) {
                            Toast.makeText(mContext, "身份证信息不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        realPresenter.saveRealName(name, id);
                    }
                });
            }
        });
        try {
            // Both checks map a missing flag to "0", so the equals calls below and in onKeyDown
            // run on a non-null value.
            if (YPubUtils.isEmpty(isOpenReal)) {
                isOpenReal = "0";
            }
            if ("".equals(isOpenReal) || isOpenReal == null) {
                isOpenReal = "0";
            }
            XLog.v("isReal:" + isOpenReal);
            Log.i("qx","支付实名payrealname+++"+payrealname);
            Log.i("qx","登录强制isOpenReal+++"+isOpenReal);
            Log.i("qx","登陆区分RealType"+RealType); //登陆区分
            // A null RealType, or a null payrealname in the payment branch, throws, and the catch
            // below leaves the back image without a listener.
            if (RealType.equals("true") ){
                //登录点击实名
                if (isOpenReal.equals("1")) {
                    // With forced verification during login, back cannot simply close. It shows a
                    // toast, opens a new non-cancelable LoginDialog and dismisses this one.
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "请先完成实名", Toast.LENGTH_LONG).show();
                            LoginDialog login = new LoginDialog(mContext);
                            login.setCancelable(false);
                            login.show();
                            dismiss();
                        }
                    });
                } else if (isOpenReal.equals("0")) {
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            realNameCallback.cancel();
                            dismiss();
                        }
                    });
                }
            } else {
                // In the payment flow only payrealname "1" gives the back image a listener; with
                // other values, tapping it does nothing.
                if (payrealname.equals("1")) {
                    //支付点击实名
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            realNameCallback.cancel();
                            dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is checked. When isOpenReal is "1" it returns
        // false without calling super, so that press does not close the dialog.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            if (isOpenReal.equals("1")) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the callback and toast on the UI thread. The dialog is left open so the user can
     * correct the input.
     */
    @Override
    public void fail(final String message) {
        try {
            if (waitingDialog != null)
                waitingDialog.dismiss();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    realNameCallback.fail();
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an age of "16" parses to 16, which lies between 1 and 17. If YSdk has a non-empty
     * account id and a timer exists, the timer is set with YSdk.refresh as its first two
     * arguments. An age of "18" skips it. The callback always fires first, with login minutes and
     * age parsed by YPubUtils.parseInt.
     */
    @Override
    public void success(final RealNameModel result) {
        try {
            if (waitingDialog != null)
                waitingDialog.dismiss();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    realNameCallback.success(result, YPubUtils.parseInt(result.getLoginMinutes()), YPubUtils.parseInt(result.getAge()));
                    if (YPubUtils.parseInt(result.getAge()) > 0 && YPubUtils.parseInt(result.getAge()) < 18 && !YPubUtils.isEmpty(YSdk.getAccountid())) {
                        TimerUtil timerUtil = YSdk.timerUtil;
                        if(timerUtil != null)
                            timerUtil.setTimer(YSdk.refresh, YSdk.refresh, realNameCallback);
                    }
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dismiss sits outside the try, right after posting, so the dialog closes even if posting
        // threw, possibly before the posted work has run.
        dismiss();
    }
}
