/*
 * Shows a full-screen consent dialog with two buttons and a body text holding two coloured,
 * underlined, clickable ranges, each of which opens an AccountHelpDialog on a fixed page.
 * Declining replaces this dialog with UserTsDialogTwo, whose accept button builds a new
 * UserTsDialog, so the user moves between the two dialogs until accepting. Accepting calls
 * XoSdk.isHasPermission and closes the dialog. Views are found by resource name in onCreate, so
 * they exist only after show has run.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sdk.regis.AccountHelpDialog;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;

public class UserTsDialog extends Dialog {

    /**
     * The Activity this dialog was created from.
     */
    private Activity mContext;
    private TextView userTsText;
    private TextView btnUserTsNo;
    private TextView btnUserTsYes;
    private WaitingDialog waitingDialog;
    private TextView userProtpcol;      //用户协议
    private TextView btnPrivacyPolicy;  //隐私政策

    public UserTsDialog(Activity context) {
        // The theme is looked up by its resource name at runtime rather than through a compiled R
        // constant, and the layout and view ids below are found the same way.
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog_new", "style"));
        mContext = context;
        waitingDialog = new WaitingDialog(context);
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(mContext, "user_ts_dialog"));
        userTsText = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "userTsText"));
        btnUserTsNo = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsNo"));
        btnUserTsYes = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsYes"));

        String fullText = "为了更好地保障您的个人权益，请您在注册登录以及软件使用前，仔细阅读并充分理解用前，仔细阅读并充分理解《用户协议》及《隐私政策》以便了解我们收集、使用、存储等信息的情况，以及对相关信息的保护措施，同意后方可使用我们提供的产品与服务。\n"
                + "为确保游戏体验，我们可能会收集、使用一些必要的信息：\n"
                + "-设备信息:用于读取唯一设备标识，方便快速注册账号及找回账户密码，保证账号使用安全\n"
                + "-存储权限:用于访问您的存储空间，向您提供应用资源缓存、更新、下载等。";
        // The spans below use fixed character offsets into fullText. Any edit before or inside
        // those ranges shifts which characters are coloured and which become clickable.
        SpannableString span = new SpannableString(fullText);

// 用户协议部分（51-55
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#1FBC73")),
                51, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// 隐私政策部分（58-62
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#1FBC73")),
                58, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 点击《用户协议》
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Opening the help page is posted through the Activity's runOnUiThread, so the new
                // dialog is created on the UI thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountHelpDialog accountHelpDialog = new AccountHelpDialog(mContext, "dialog", "https://server.example/GameServer/sdk/yonghuxieyi.html");
                        accountHelpDialog.show();
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                // Paints a white background behind the link text as well as the underline. The two
                // ClickableSpans draw the same way and differ only in the page they open.
                ds.bgColor = mContext.getResources().getColor(android.R.color.white);
            }
        }, 51, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 点击《隐私政策》
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountHelpDialog accountHelpDialog = new AccountHelpDialog(mContext, "dialog","https://server.example/GameServer/sdk/yinsi.html");
                        accountHelpDialog.show();
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.bgColor = mContext.getResources().getColor(android.R.color.white);
            }
        }, 58, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userTsText.setText(span);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the ranges
        // would be coloured but not clickable.
        userTsText.setMovementMethod(LinkMovementMethod.getInstance());
        btnUserTsNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow-up dialog is made non-cancelable so the back key cannot close it, and
                // it is shown before this one is dismissed.
                UserTsDialogTwo dialogTwo = new UserTsDialogTwo(mContext);
                dialogTwo.setCancelable(false);
                dialogTwo.show();
                dismiss();
            }
        });
        btnUserTsYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return value of XoSdk.isHasPermission is not used here, and the dialog
                // closes right after the call.
                XoSdk.isHasPermission();
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        XLog.v("-----" + keyCode);
        // super still runs, but its result is discarded and false is always reported, with the key
        // code only logged.
        return false;
    }

}
