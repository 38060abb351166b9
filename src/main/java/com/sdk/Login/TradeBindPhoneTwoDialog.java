/*
 * Runs the second step of changing the bound phone. The user enters a new account and requests a
 * code with the operation "verifynum". The user then submits the new account and code. At submit
 * time, the old phone and code saved by TradeBindPhoneDialog under "phone" and "verift" are read
 * from LoginUitls, and all four values go to TradeEnsureVerifyCode. The step field separates the
 * two requests in success. Step 1 starts a two-minute resend countdown. Step 2 shows a success
 * toast and returns to a new LoginDialog. A failure only hides the waiting dialog and shows the
 * message. Back cancels the countdown and reopens TradeBindPhoneDialog.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.callbask.LoginCallBack;
import com.sdk.model.LoginModel;
import com.sdk.presenter.ILoginPresenter;
import com.sdk.presenter.LoginPresenter;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;
import com.tencent.mm.opensdk.utils.Log;

public class TradeBindPhoneTwoDialog extends Dialog implements RegistView {
    private EditText trade_phones, trade_verifts;
    private TextView trade_btns;
    /**
     * The Activity this dialog was created from.
     */
    private Activity mContext;
    private TextView trade_getcodes;
    /**
     * -1 means idle, 1 means a code request is pending and 2 means final confirmation is pending.
     * It is reset to -1 after step 2 succeeds.
     */
    private int step = -1;
    /**
     * Used only by sendVerifyCode; the confirmation call does not take an operation.
     */
    private String operation = "verifynum";
    /**
     * 120000 ms, counted down in 1000 ms ticks by myCountDown.
     */
    private final int COUNTTIME = 2 * 60 * 1000;
    private ImageView back;
    private ILoginPresenter loginPresenter;
    private WaitingDialog waitingDialog;
    /**
     * Null until a step-1 success creates and starts it.
     */
    private myCountDown myCount;

    public TradeBindPhoneTwoDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        step = -1;
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(context, this);
        }
        LoginModel loginModel = new LoginModel(mContext);
        loginModel.addRegistListener(new LoginCallBack.regist() {
            @Override
            public void registSuccess() {
                XLog.v("registSuccess");
            }

            @Override
            public void registFail(String msg) {

            }
        });

        waitingDialog = new WaitingDialog(mContext);
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable leaves the window without a drawn background.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The layout and ids are resolved by name, so these resource names must exist; initView
        // depends on the views found here.
        setContentView(ResourceUtils.getLayoutResId(mContext, "trade_bind_phone_two"));
        trade_phones = findViewById(ResourceUtil.getIdsResId(mContext, "trade_phones"));
        trade_verifts = findViewById(ResourceUtil.getIdsResId(mContext, "trade_verifts"));
        trade_getcodes = findViewById(ResourceUtil.getIdsResId(mContext, "trade_getcodes"));
        trade_btns = findViewById(ResourceUtil.getIdsResId(mContext, "trade_btns"));
        back = findViewById(ResourceUtil.getIdsResId(mContext, "back"));

        initView();
    }

    private void initView() {
        trade_btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = trade_phones.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                String num = trade_verifts.getText().toString().trim();
                if (num.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The old values are read from LoginUitls at submit time, not when the dialog is
                // built, so they reflect whatever the first step saved last.
                oldPhone = LoginUitls.getStringValue("phone");
                oldCode = LoginUitls.getStringValue("verift");
                // Logs the old phone and code under the tag "qx".
                Log.i("qx", "旧手机号"+oldPhone);
                Log.i("qx", "就验证码"+oldCode);

                // Set before the request, so success treats the next result as the final
                // confirmation.
                step = 2;
                // Argument order is new phone, new code, old phone, old code.
                loginPresenter.TradeEnsureVerifyCode(account, num, oldPhone, oldCode);
                if (waitingDialog != null && !"".equals(waitingDialog)) {
                    waitingDialog.show();
                }
            }
        });

        trade_getcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = trade_phones.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Marks the pending request as a code send, so a success starts the countdown.
                step = 1;
                loginPresenter.sendVerifyCode(account, operation);
                if (waitingDialog != null && !"".equals(waitingDialog)) {
                    waitingDialog.show();
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the timer from updating this dialog's button after it is
                // dismissed.
                if (myCount != null) {
                    myCount.cancel();
                }
                // The first-step dialog is rebuilt from scratch, so its fields start empty.
                TradeBindPhoneDialog tradeBindDialog = new TradeBindPhoneDialog(mContext);
                tradeBindDialog.setCancelable(false);
                tradeBindDialog.show();
                TradeBindPhoneTwoDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

    @Override
    public void fail(final String msg) {
        try {
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The waiting dialog is dismissed but kept, so a retry can show it again.
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Public fields written only by the submit click, just before TradeEnsureVerifyCode is called.
     */
    public String oldPhone,oldCode;
    @Override
    public void success() {
        try {
            XLog.v("step==" + step);
            // A success while step is -1 matches neither branch and does nothing.
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // Disables the send button and updates its label each second until
                        // onFinish.
                        myCount = new myCountDown(COUNTTIME, 1000);
                        myCount.start();
                    }
                });

            } else if (step == 2) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            // Nulling the field prevents later shows or dismissals of it, since
                            // this dialog is about to close.
                            waitingDialog = null;
                        }

                        Toast.makeText(mContext, "换绑手机号成功", Toast.LENGTH_LONG).show();
                        // A successful change returns the user to a new, non-cancelable
                        // LoginDialog.
                        LoginDialog loginDialog = new LoginDialog(mContext);
                        loginDialog.setCancelable(false);
                        loginDialog.show();
                        step = -1;
                        dismiss();
                    }
                });
                // Stopped on the calling thread right after the UI work is posted.
                if (myCount != null) {
                    myCount.cancel();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the resend label. Remaining time is shown in whole seconds, for example 61999 / 1000
     * = 61. onFinish enables the button again and resets its text.
     */
    public class myCountDown extends CountDownTimer {

        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            trade_getcodes.setEnabled(false);
            trade_getcodes.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            trade_getcodes.setEnabled(true);
            trade_getcodes.setText("发送验证码");
        }
    }


}
