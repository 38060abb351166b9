/*
 * Runs the first step of changing the bound phone. The user enters an account and requests a code,
 * which sends sendVerifyCode and sets step 1. The user then submits the code, which sends
 * TradeVerifyCode and sets step 2. Both requests use the operation "lookforPWD". The shared step
 * field tells the single success callback which request finished. Step 1 starts a two-minute
 * resend countdown. Step 2 stores the phone and code through LoginUitls under "phone" and "verift"
 * and opens TradeBindPhoneTwoDialog. A failure only hides the waiting dialog and shows the
 * message. Back cancels the countdown and returns to PhoneCenterDialog.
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
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;

public class TradeBindPhoneDialog extends Dialog implements RegistView {
    private EditText bind_phone, bind_verift;
    private TextView trade_btn;
    /**
     * The Activity this dialog was created from.
     */
    private Activity mContext;
    private TextView trade_getcode;
    /**
     * -1 means idle, 1 means a code request is pending and 2 means verification is pending. It is
     * reset to -1 after step 2 succeeds.
     */
    private int step = -1;
    /**
     * 2 * 60 * 1000 = 120000 ms; with the 1000 ms tick the button label counts down in whole
     * seconds.
     */
    private final int COUNTTIME = 2 * 60 * 1000;
    private ImageView back;
    private String operation = "lookforPWD";
    private ILoginPresenter loginPresenter;
    private WaitingDialog waitingDialog;
    /**
     * Null until the first step-1 success. Each step-1 success creates and starts a new timer.
     */
    private myCountDown myCount;
    private LoginDbHelper loginDbHelper;

    public TradeBindPhoneDialog(Activity context) {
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
        // An empty BitmapDrawable leaves the window with no drawn background.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The layout and ids are resolved by name at runtime; initView needs these views to be
        // found first.
        setContentView(ResourceUtils.getLayoutResId(mContext, "trade_bind_phone"));
        bind_phone = findViewById(ResourceUtil.getIdsResId(mContext, "trade_phone"));
        bind_verift = findViewById(ResourceUtil.getIdsResId(mContext, "trade_verift"));
        trade_getcode = findViewById(ResourceUtil.getIdsResId(mContext, "trade_getcode"));
        trade_btn = findViewById(ResourceUtil.getIdsResId(mContext, "trade_btn"));
        back = findViewById(ResourceUtil.getIdsResId(mContext, "back"));

        initView();
    }

    private void initView() {
        trade_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the trimmed text is sent as is.
                String account = bind_phone.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                String num = bind_verift.getText().toString().trim();
                if (num.length() == 0) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Set before the request is sent, so success can read it when the response
                // arrives.
                step = 2;
                loginPresenter.TradeVerifyCode(account, num, operation);
                if (waitingDialog != null && !"".equals(waitingDialog)) {
                    waitingDialog.show();
                }
            }
        });

        trade_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = bind_phone.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Marks the pending request as a code send, so a success starts the countdown
                // instead of moving on.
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
                // Cancelling stops onTick from updating the button of a dismissed dialog.
                if (myCount != null) {
                    myCount.cancel();
                }
                PhoneCenterDialog phoneCenter = new PhoneCenterDialog(mContext);
                phoneCenter.setCancelable(false);
                phoneCenter.show();
                // Qualified with the outer class because a bare dismiss() here would refer to the
                // anonymous listener's scope.
                TradeBindPhoneDialog.this.dismiss();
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
                    // Unlike the step-2 success path, the waiting dialog is kept, so a retry can
                    // show it again.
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

    @Override
    public void success() {
        try {
            XLog.v("step==" + step);
            // A success that arrives while step is -1 falls through both branches and does
            // nothing.
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // Disables the send button and relabels it every second until onFinish
                        // restores it.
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
                            waitingDialog = null;
                        }

                        // The next dialog is shown before the field values are read and saved, and
                        // this dialog is dismissed last. The values must be read while these views
                        // still exist.
                        TradeBindPhoneTwoDialog tradeBindTwoDialog = new TradeBindPhoneTwoDialog(mContext);
                        tradeBindTwoDialog.setCancelable(false);
                        tradeBindTwoDialog.show();
                        // TradeBindPhoneTwoDialog reads these two keys when the user submits the
                        // new phone.
                        LoginUitls.setStringValue("phone",bind_phone.getText().toString().trim());
                        LoginUitls.setStringValue("verift",bind_verift.getText().toString().trim());
                        step = -1;
                        dismiss();

                    }
                });
                // Runs on the calling thread right after posting, so the timer stops before moving
                // to the next dialog.
                if (myCount != null) {
                    myCount.cancel();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the resend label. onTick shows the remaining whole seconds using integer division,
     * for example 119500 / 1000 = 119. onFinish enables the button again and restores its original
     * text.
     */
    public class myCountDown extends CountDownTimer {

        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            trade_getcode.setEnabled(false);
            trade_getcode.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            trade_getcode.setEnabled(true);
            trade_getcode.setText("发送验证码");
        }
    }


}
