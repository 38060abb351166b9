/*
 * Shows the guest account and password stored under accountName and accountPwd. From here the
 * player can sign in with them, switch to phone registration (RegisDialog) or go to the account
 * login dialog (LoginDialog). Signing in calls LoginPresenter.login and shows a waiting dialog.
 * The presenter answers through the LoginView methods Success and Fail, and both hand their view
 * work to the UI thread with runOnUiThread. On success the pair is saved under account and pwd and
 * passed to LoginDbHelper before this dialog closes.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.Login.LoginDialog;
import com.sdk.presenter.LoginPresenter;
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.LoginView;

/*一键注册界面：显示游客账号，进入游戏即用该账号登录*/
public class one_keyRegisDialog extends Dialog implements LoginView {
    private Activity mContext;
    private TextView regis_user, regis_pwd;
    private TextView regis_btns, phone_regis_btn, already_login;
    private LoginPresenter loginPresenter;
    private WaitingDialog waitingDialog;
    private String account, pwd;

    public one_keyRegisDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(context, this);
        }
        waitingDialog = new WaitingDialog(mContext);
        // Not cancelable, so the player cannot close the wait while the login request is still
        // out.
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A BitmapDrawable with no bitmap draws nothing, which clears the window's default
        // background so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "activity_regis"));
        regis_user = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "regis_user"));
        regis_pwd = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "regis_pwd"));
        regis_btns = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "regis_btns"));
        phone_regis_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "phone_regis_btn"));
        already_login = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "already_login"));
        initView();
    }

    private void initView() {
        // Read once when the view is built; if either value is null or empty, the enter button
        // only shows a toast and sends nothing.
        account = LoginUitls.getStringValue("accountName");
        pwd = LoginUitls.getStringValue("accountPwd");
        regis_user.setText(account);
        regis_pwd.setText(pwd);

        // 进入游戏
        regis_btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PubUtils.isEmpty(account) || PubUtils.isEmpty(pwd)) {
                    Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The request is started before the waiting dialog shows, and its answer comes
                // back later through Success or Fail.
                loginPresenter.login(account, pwd);
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        });

        // 手机号注册
        phone_regis_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisDialog regisDialog = new RegisDialog(mContext);
                regisDialog.setCancelable(false);
                regisDialog.show();
                // The next dialog is shown before this one is dismissed, so the screen is never
                // left without a dialog between them.
                dismiss();
            }
        });

        // 已有账号登录
        already_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog loginDialog = new LoginDialog(mContext);
                loginDialog.setCancelable(false);
                // Same hand-off as the phone button, leading to the account login dialog instead.
                loginDialog.show();
                dismiss();
            }
        });
    }

    @Override
    public void Success() {
        XLog.v("guest account login success: " + account);
        // Stores the pair under account and pwd, keys separate from the accountName and accountPwd
        // it was read from.
        LoginUitls.setStringValue("account", account);
        LoginUitls.setStringValue("pwd", pwd);
        LoginDbHelper loginDbHelper = new LoginDbHelper(mContext.getApplicationContext());
        loginDbHelper.deleteJson(account);
        loginDbHelper.insert(account, pwd);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                    // Nulled after dismiss, so a later Fail or a second Success finds no waiting
                    // dialog to close.
                    waitingDialog = null;
                }
                dismiss();
            }
        });
    }

    @Override
    public void Fail(final String message) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null) {
                    // The dialog is dismissed but kept, so pressing enter again can show it once
                    // more for the retry.
                    waitingDialog.dismiss();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
