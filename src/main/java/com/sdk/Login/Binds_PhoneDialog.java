/*
 * Runs a phone-binding dialog as a three-step flow driven by the step field: request a
 * verification code, check the code, then register the phone and password, each through the same
 * ILoginPresenter. Button handlers set step and fire a presenter request. success() and fail()
 * read step to tell which request finished, then advance the flow or roll it back. A
 * non-cancelable WaitingDialog covers each request until a result callback closes it. A
 * myCountDown timer locks the get-code button while a sent code is fresh. On the final success the
 * trimmed account and password are saved through LoginUitls and the dialog closes.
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

public class Binds_PhoneDialog extends Dialog implements RegistView {
    private EditText btnd_phone, bind_verift, btn_pwd;
    private TextView bind_getcode;
    private TextView bind_btn;
    private Activity mContext;
    private ImageView back;
    private myCountDown myCount;
    /**
     * Flow name passed with every presenter request in this dialog; it is never reassigned here,
     * so it stays "binding".
     */
    private String operation = "binding";//binding，lookforPWD，registe
    /**
     * Flow position: -1 idle, 1 code requested, 2 code being checked, 3 registration sent;
     * success() and fail() branch on it.
     */
    private int step = -1;// 1 ，获取验证码
    private ILoginPresenter loginPresenter;
    /**
     * Countdown length in milliseconds: 3 * 60 * 1000 = 180000, so the resend button stays locked
     * for three minutes after a code is sent.
     */
    private final int COUNTTIME = 3 * 60 * 1000;
    private String i_state = "";
    private WaitingDialog waitingDialog;


    public Binds_PhoneDialog(Activity context, String state) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        step = -1;
        i_state = state;
        if (loginPresenter == null) {
            // The presenter gets this dialog as its RegistView, which is how the outcome of each
            // request reaches success() and fail().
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
        // Not cancelable, so the spinner goes away only when success() or fail() dismisses it.
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time, and initView() must run after
        // these lookups because it attaches listeners to the views found here.
        this.setContentView(ResourceUtils.getLayoutResId(mContext, "activity_binds__phone"));
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        btnd_phone = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "btnd_phone"));
        bind_verift = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "bind_verift"));
        bind_getcode = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "bind_getcode"));
        btn_pwd = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "btn_pwd"));
        bind_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "bind_btn"));
        back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        initView();
    }

    // 初始化界面
    private void initView() {

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the timer so its ticks no longer rewrite the button label after the dialog
                // is gone.
                if (myCount != null) {
                    myCount.cancel();
                }
                Binds_PhoneDialog.this.dismiss();

            }
        });
        // 点击获取验证码
        bind_getcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("qx","ys_bind_verify_btn");
                String account = btnd_phone.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Set before the request so that success() reads the result as a sent code and
                // starts the countdown.
                step = 1;
                loginPresenter.sendVerifyCode(account, operation);
                if (waitingDialog != null && !"".equals(waitingDialog)) {
                    waitingDialog.show();
                }

            }
        });

        // 点击添加按钮
        bind_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // The click already arrives on the UI thread, so runOnUiThread runs this body
                    // at once.
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Only step 1 allows a check. This refuses a check before any code was
                            // requested, and while a check or registration is still pending (steps
                            // 2 and 3).
                            if (step != 1) {
                                Toast.makeText(mContext, "请先获取验证码。", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String account = btnd_phone.getText().toString().trim();
                            if (account.length() == 0) {
                                Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String num = bind_verift.getText().toString().trim();
                            if (num.length() == 0) {
                                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Marks the check as pending; success() then moves on to registration,
                            // while fail() drops back to 1 so the same code can be resubmitted.
                            step = 2;
                            loginPresenter.checkVerifyCode(account, num, operation);
                            if (waitingDialog != null && !"".equals(waitingDialog)) {
                                waitingDialog.show();
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    // 监听按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the base class handle the key and logs the key code, then reports the event as
        // unhandled whatever super returned.
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        return false;
    }

    /**
     * 注册添加异常返回码
     */
    @Override
    public void fail(final String msg) {
        try {
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                    // a failed check or registration may be tried again with the code
                    if (step == 3 && myCount != null) {
                        // The timer was cancelled when the check succeeded, and cancel() does not
                        // fire onFinish(). Calling it here re-enables the get-code button and
                        // restores its label.
                        myCount.onFinish();
                    }
                    if (step > 1) {
                        step = 1;
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

                }
            });
        } catch (final Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 注册添加成功返回
     */
    @Override
    public void success() {
        try {
            XLog.v("step==" + step);
            // step 1 means the code was sent: the spinner closes and a fresh timer locks the
            // resend button.
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // Ticks every 1000 ms; the first tick shows about 180, falling by one each
                        // second.
                        myCount = new myCountDown(COUNTTIME, 1000);
                        myCount.start();

                        Toast.makeText(mContext, "获取验证码成功。", Toast.LENGTH_LONG).show();
                    }
                });
            } else if (step == 2) {
                // Code accepted: the spinner stays up, and the phone plus the password field go to
                // regist(). Setting step to 3 makes the next success() finish the flow.
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        step = 3;
                        loginPresenter.regist(btnd_phone.getText().toString(), btn_pwd.getText().toString(),
                                operation);

                    }
                });

                // The code is spent, so the resend timer stops; if registration then fails, fail()
                // at step 3 undoes the lock this leaves on the button.
                if (myCount != null) {
                    myCount.cancel();
                }
            } else if (step == 3) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Registration done. The spinner is dropped for good, since later show()
                        // calls are skipped by the null check. step resets, and the account and
                        // password are stored under "account" and "pwd" before the dialog closes.
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                        step = -1;
                        LoginUitls.setStringValue("account", btnd_phone.getText().toString().trim());
                        LoginUitls.setStringValue("pwd", btn_pwd.getText().toString().trim());
                        Binds_PhoneDialog.this.dismiss();
                        Toast.makeText(mContext, "绑定成功", Toast.LENGTH_LONG).show();
                    }
                });


            }
        } catch (final Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Countdown whose ticks keep the get-code button disabled and show the seconds left, and whose
     * finish re-enables it with the default label.
     */
    public class myCountDown extends CountDownTimer {

        /**
         * MyCount 为自己定义的一个类继承自CountDownTimer. 该类有两个方法 public void onTick(long
         * millisUntilFinished) public void onFinish() 这两个方法分别在计时器计时期间和计时完成时被调用.
         *
         * @param millisInFuture    　表示从开始调用start()到倒计时完成时onFinish()被调用经过的毫秒数.
         * @param countDownInterval 　接收onTick（）回调的间隔时间
         */
        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bind_getcode.setEnabled(false);
            // Integer division drops the remainder, e.g. 95400 ms left shows 95.
            bind_getcode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            bind_getcode.setEnabled(true);
            bind_getcode.setText("发送验证码");
        }
    }
}
