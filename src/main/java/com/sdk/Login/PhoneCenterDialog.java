/*
 * Shows a hub dialog with four choices: bind a phone number, change the password, contact customer
 * service, or go back. Each choice posts to the Activity's UI thread, opens a non-cancelable
 * replacement dialog and dismisses this one. Back opens a new LoginDialog, which again fills in
 * the last saved account. The password and customer-service choices share isforpwdTime as a
 * one-second guard against repeat taps, so a tap on either blocks both for that second.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;

/*手机中心界面*/
public class PhoneCenterDialog extends Dialog {
    private Activity mContext;
    private LinearLayout trade_phone, trade_pwd;
    private TextView trade_service;
    private ImageView back;
    /**
     * Time of the last accepted tap on change password or customer service. It is shared by both
     * handlers.
     */
    private  long isforpwdTime;

    public PhoneCenterDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "phone_center"));

        trade_phone = (LinearLayout) findViewById(ResourceUtil.getIdsResId(mContext, "trade_phone"));//绑定手机号
        trade_pwd = (LinearLayout) findViewById(ResourceUtil.getIdsResId(mContext, "trade_pwd"));//修改密码
        trade_service = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "trade_service"));//其他问题
        back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));//返回

        initView();
    }

    private void initView() {

        // 绑定手机号
        trade_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the phone-binding dialog with no tap guard.
                        TradeBindPhoneDialog tradeBindDialog = new TradeBindPhoneDialog(mContext);
                        tradeBindDialog.setCancelable(false);
                        tradeBindDialog.show();
                        dismiss();
                    }
                });
            }
        });
//        点击返回的时候，跳转到登陆框
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds a new login dialog instead of reopening an old one. That dialog
                        // reloads its saved accounts and prefill.
                        LoginDialog loginDialog = new LoginDialog(mContext);
                        loginDialog.setCancelable(false);
                        loginDialog.show();
                        dismiss();
                    }
                });
            }
        });
        // 修改密码
        trade_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Ignores a tap within 1000 ms of the last accepted one. For example,
                        // after a customer-service tap at t=2000, a change-password tap at t=2500
                        // is dropped.
                        if (System.currentTimeMillis() - isforpwdTime < 1 * 1000) {
                            return;
                        }
                        isforpwdTime = System.currentTimeMillis();
                        ForgetpwdDialog forgectpwd = new ForgetpwdDialog(mContext);
                        forgectpwd.setCancelable(false);
                        forgectpwd.show();
                        dismiss();
                    }
                });
                // This dialog is dismissed as soon as the click happens, even if the guard above
                // then drops the posted action.
                dismiss();
            }
        });
        //客服中心
        trade_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - isforpwdTime < 1 * 1000) {
                            return;
                        }
                        isforpwdTime = System.currentTimeMillis();
                        // Opens the customer-service page through Other_pwd with a fixed page
                        // address.
                        Other_pwd other_pwd = new Other_pwd(mContext, "http://sdk.example/GameServer/kf.html");
                        other_pwd.setCancelable(false);
                        other_pwd.show();
                        dismiss();
                    }
                });

                dismiss();
            }
        });

    }


}
