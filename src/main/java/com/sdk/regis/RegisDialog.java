/*
 * Runs phone-number registration as a three-step exchange with a login presenter, which reports
 * back through the RegistView callbacks success and fail. The step field records which request is
 * in flight: requesting a code sets 1, and submitting the code for checking sets 2. A successful
 * check makes success send the registration and set 3, and a success at step 3 opens the login
 * dialog and closes this one. A waiting dialog is shown while requests run, and a two-minute
 * countdown disables the code button after a code is sent.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Login.LoginDialog;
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
import com.tencent.mm.opensdk.utils.Log;

public class RegisDialog extends Dialog implements RegistView{
    /**
     * The Activity this dialog was created from.
     */
    private Activity mContext;
    private EditText register_new_phone;
    private EditText register_verify_input;
    private EditText regis_verification_pwd;
    private TextView regis_get_code;
    private TextView regis_phone_btn;
    private ImageView back;
    private TextView txtuserAgreement;
    private TextView txtAgreement;
    private myCountDown myCount;//验证码倒计时
    private ILoginPresenter loginPresenter;
    private long isRegTime;
    /**
     * Operation name passed unchanged to every presenter call made here.
     */
    private String operation="register";
    private WaitingDialog waitingDialog;
    /**
     * Request state read by success(): -1 before any request, 1 once a code is requested, 2 while
     * the code is checked, 3 once registration is sent. The register button refuses to continue
     * unless it is 1.
     */
    private int step = -1;
    /**
     * Countdown length in milliseconds (120 seconds), ticking once per second in myCountDown.
     */
    private final int COUNTTIME = 120 * 1000;
    private CheckBox chBoxAgreement;


    public RegisDialog(Activity context){
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext=context;
        step = -1;
        // The field has no initializer, so this is true on construction; the presenter receives
        // this dialog as its RegistView.
        if (loginPresenter==null) {
            loginPresenter=new LoginPresenter(mContext,RegisDialog.this);
        }

        // A separate LoginModel gets a regist listener that only logs on success and ignores
        // failure; the model is not kept in a field.
        LoginModel loginModel=new LoginModel(mContext);
        loginModel.addRegistListener(new LoginCallBack.regist() {
            @Override
            public void registSuccess() {
                XLog.v("registSuccess");
                Log.i("qx","registSuccess");
            }

            @Override
            public void registFail(String errMsg) {

            }
        });
        waitingDialog = new WaitingDialog(mContext);
        // Not cancelable, so the user cannot close it while a request is pending. Each request
        // shows it again.
        waitingDialog.setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext,"activity_one_key__regis"));
        register_new_phone = (EditText) findViewById(ResourceUtil.getIdsResId(mContext,"register_new_phone"));
        register_verify_input = (EditText) findViewById(ResourceUtil.getIdsResId(mContext,"register_verify_input"));
        regis_verification_pwd=(EditText) findViewById(ResourceUtil.getIdsResId(mContext,"regis_verification_pwd"));
        regis_get_code =(TextView) findViewById(ResourceUtil.getIdsResId(mContext,"regis_get_code"));
        regis_phone_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext,"regis_phone_btn"));
        back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext,"back"));
        txtuserAgreement = (TextView) findViewById(ResourceUtil.getIdsResId(mContext,"txtuserAgreement"));
        txtAgreement = (TextView) findViewById(ResourceUtil.getIdsResId(mContext,"txtAgreement"));
        chBoxAgreement=(CheckBox)findViewById(ResourceUtil.getIdsResId(mContext,"chBoxAgreement"));
        initView();
    }

    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login dialog is shown before this one is dismissed, and it is made
                // non-cancelable like the one opened after a successful registration.
                LoginDialog loginDialog=new LoginDialog(mContext);
                loginDialog.setCancelable(false);
                loginDialog.show();
                RegisDialog.this.dismiss();
            }
        });
        regis_get_code.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  XLog.v("ys_register_verify_btn");
                                                  String account_in = register_new_phone.getText().toString().trim();
                                                  // Only emptiness is checked, and the trimmed text is
                                                  // sent as is. step is set to 1 before the request so
                                                  // the success callback treats the reply as a code
                                                  // request.
                                                  if (account_in.length() == 0) {
                                                      Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                                                  } else {
                                                      step = 1;
                                                      loginPresenter.sendVerifyCode(account_in,operation);
                                                      if (waitingDialog != null && !"".equals(waitingDialog)) {
                                                          waitingDialog.show();
                                                      }

                                                  }

                                              }

                                          }

        );

        regis_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox is checked first. The rest of the validation runs on the
                // UI thread in the order step, phone, code, password; each failing case shows a
                // message and stops.
                if(!chBoxAgreement.isChecked()){
                    Toast.makeText(mContext, "请认真阅读用户协议", Toast.LENGTH_LONG).show();
                }else {
                    try {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (step != 1) {
                                    Toast.makeText(mContext, "请先获取验证码。", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                String account = register_new_phone.getText().toString().trim();
                                if (account.length() == 0) {
                                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                String code = register_verify_input.getText().toString().trim();
                                if (code.length() == 0) {
                                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // The password is not sent for the code check. It is read from its
                                // field again in success() when the registration request is made.
                                String pwd = regis_verification_pwd.getText().toString().trim();
                                if (pwd.length() == 0) {
                                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // step moves to 2 before the check so the presenter's success
                                // callback triggers registration.
                                step = 2;
                                loginPresenter.checkVerifyCode(account, code,operation);
                                if (waitingDialog != null && !"".equals(waitingDialog)) {
                                    waitingDialog.show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        txtuserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelpDialog dialog = new AccountHelpDialog(mContext,"dialog","https://sdk-host.example/GameServer/sdk/yonghuxieyi.html");
                dialog.show();
            }
        });
        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click already arrives on the UI thread, where runOnUiThread runs its action
                // at once, so both wrappers end up showing the help dialog directly.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountHelpDialog dialog = new AccountHelpDialog(mContext,"dialog","https://sdk-host.example/GameServer/sdk/yinsi.html");
                                dialog.show();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result of super is ignored. Super still receives the event first, but returning
        // false reports every key as unhandled to the caller.
        super.onKeyDown(keyCode, event);
        XLog.v("-----"+keyCode);
        return false;
    }

    @Override
    public void fail(final String messag) {
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                    }
                    Toast.makeText(mContext, messag, Toast.LENGTH_LONG).show();
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!"".equals(messag)){

            if(!messag.contains("已经被注册")){
                dismiss();
            }
        }
    }

    @Override
    public void success() {
        try {
            XLog.v("step=="+step);
            // Dispatches on step. At 1 the code was sent, so the waiting dialog closes and the
            // countdown starts. At 2 the code passed the check and registration is sent. At 3
            // registration finished. Any other value does nothing.
            if (step == 1) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }
                        myCount = new myCountDown(COUNTTIME, 1000);
                        myCount.start();

                        Toast.makeText(mContext, "获取验证码成功。", Toast.LENGTH_LONG).show();

                    }

                });

            } else if (step == 2) {
                // The waiting dialog stays visible from the code check through the registration
                // request; the phone and password are read from the fields at this moment.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        step = 3;
                        loginPresenter.regist(register_new_phone.getText().toString(),regis_verification_pwd.getText().toString(),operation);

                    }

                });

                // Cancelling stops further ticks; CountDownTimer does not call onFinish on cancel,
                // so the code button keeps the state from its last tick.
                if (myCount!=null) myCount.cancel();
            } else if (step == 3) {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            // The field is cleared after dismissal, so later show calls guarded by
                            // the null checks are skipped.
                            waitingDialog = null;
                        }

                        LoginDialog loginDialog = new LoginDialog(mContext);
                        loginDialog.setCancelable(false);
                        loginDialog.show();
                        // step returns to -1 before this dialog closes and the login dialog takes
                        // over.
                        step = -1;
                        RegisDialog.this.dismiss();
                        Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public class myCountDown extends CountDownTimer {
        /**
         * @param millisInFuture 总时长
         * @param countDownInterval 间隔时间
         */
        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 倒计时中
         * @param millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 95,400 ms remaining shows 95, because integer division drops the
            // fraction; the button stays disabled until onFinish.
            regis_get_code.setEnabled(false);
            regis_get_code.setText("重新获取("+(millisUntilFinished / 1000)+")");
        }

        /**
         * 倒计时结束
         */
        @Override
        public void onFinish() {
            // Re-enables the code button and restores its label once the full 120 seconds have
            // run.
            regis_get_code.setEnabled(true);
            regis_get_code.setText("发送验证码");
        }
    }
}
