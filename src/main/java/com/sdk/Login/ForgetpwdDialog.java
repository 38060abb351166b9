/*
 * Runs the first half of a password-recovery flow. The user requests a verification code for a
 * phone account and then submits the code for checking, both through an ILoginPresenter under the
 * "lookforPWD" operation. Handlers set the step field before each request, and success() and
 * fail() read it to know which request finished. A non-cancelable WaitingDialog covers each
 * request, and a two-minute myCountDown locks the resend button. Once the code is accepted, this
 * dialog hands the phone number to a RestPwdDialog and closes; the back arrow returns to a
 * PhoneCenterDialog instead.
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
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.RegistView;

public class ForgetpwdDialog extends Dialog implements RegistView {
    private EditText forgect_phone, forgect_verift;
    private TextView forgect_getcode;
    private TextView forgect_btn;
    private Activity mContext;
    private ImageView back;
    private myCountDown myCount;
    /**
     * Operation name sent with both requests and passed on to RestPwdDialog; it is never
     * reassigned here.
     */
    private String operation = "lookforPWD";//binding，lookforPWD，registe
    /**
     * Flow position: -1 idle, 1 code requested, 2 code being checked; success() and fail() branch
     * on it.
     */
    private int step = -1;// 1 ，获取验证码
    private ILoginPresenter loginPresenter;
    /**
     * 2 * 60 * 1000 = 120000 ms, so the resend button stays locked for two minutes after a code is
     * sent.
     */
    private final int COUNTTIME = 2 * 60 * 1000;
    private WaitingDialog waitingDialog;
    public ForgetpwdDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        step = -1;
        if (loginPresenter == null) {
            // The presenter gets this dialog as its RegistView, which is how request outcomes
            // reach success() and fail().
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
        // Not cancelable, so only success() or fail() can close the spinner.
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Layout and view ids are resolved by name, and initView() needs these views found first
        // because it attaches listeners to them.
        this.setContentView(ResourceUtils.getLayoutResId(mContext, "pwd_forgect"));
        forgect_phone = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_phone"));
        forgect_verift = (EditText) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_verift"));
        forgect_getcode = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_getcode"));
        forgect_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "forgect_btn"));
        back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        initView();
    }

    // 初始化界面
    private void initView() {
        // 返回界面
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back does more than close: it first opens a non-cancelable PhoneCenterDialog,
                // then dismisses this one.
                PhoneCenterDialog phoneCenter = new PhoneCenterDialog(mContext);
                phoneCenter.setCancelable(false);
                phoneCenter.show();
                ForgetpwdDialog.this.dismiss();

            }
        });
        // 点击获取验证码
        forgect_getcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XLog.v("ys_lookfor_verify_btn");
                String account = forgect_phone.getText().toString().trim();
                if (account.length() == 0) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Set before the request so a later success() is read as the code having been
                // sent.
                step = 1;
                loginPresenter.sendVerifyCode(account, operation);
                if (waitingDialog != null && !"".equals(waitingDialog)) {
                    waitingDialog.show();
                }
            }
        });

        // 点击添加按钮
        forgect_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // The click already arrives on the UI thread, so runOnUiThread runs this body
                    // at once.
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Only step 1 allows a check, refusing it before a code was requested
                            // and while a check is still pending.
                            if (step != 1) {
                                Toast.makeText(mContext, "请先获取验证码。", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String account = forgect_phone.getText().toString().trim();
                            if (account.length() == 0) {
                                Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String num = forgect_verift.getText().toString().trim();
                            if (num.length() == 0) {
                                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Marks the check as pending; success() then opens the reset screen,
                            // while fail() returns to 1 for another attempt.
                            step = 2;
                            loginPresenter.checkVerifyCode(account, num, operation);
                            if (waitingDialog != null && !"".equals(waitingDialog)) {
                                waitingDialog.show();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // 监听按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the base class handle the key and logs the key code, then reports the event as
        // unhandled regardless of super's result.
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
                    // a failed check may be tried again with the code
                    if (step > 1) {
                        step = 1;
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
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
            // step 1 means the code was sent: the spinner closes and a new timer locks the resend
            // button.
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        // Ticks every 1000 ms; the first tick shows about 120, counting down once
                        // per second.
                        myCount = new myCountDown(COUNTTIME, 1000);
                        myCount.start();
                        Toast.makeText(mContext, "获取验证码成功。", Toast.LENGTH_LONG).show();
                    }
                });
            } else if (step == 2) {
                // Code accepted: the spinner is dismissed and nulled, and the untrimmed phone text
                // and operation go to a non-cancelable RestPwdDialog. step resets to -1 and this
                // dialog closes, leaving only the reset screen.
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                        RestPwdDialog restpwd = new RestPwdDialog(mContext, forgect_phone.getText().toString(),
                                operation);
                        restpwd.setCancelable(false);
                        restpwd.show();
                        step = -1;
                        ForgetpwdDialog.this.dismiss();

                    }
                });

                // Stops the resend timer because the code has been used and this dialog is
                // closing.
                if (myCount != null) {
                    myCount.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown whose ticks keep the get-code button disabled with the seconds left, and whose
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
            forgect_getcode.setEnabled(false);
            // Integer division truncates, e.g. 61500 ms left shows 61.
            forgect_getcode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            forgect_getcode.setEnabled(true);
            forgect_getcode.setText("发送验证码");
        }
    }
}
