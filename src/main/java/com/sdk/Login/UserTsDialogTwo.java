/*
 * Shows the full-screen dialog that follows a declined consent prompt, with two choices. Declining
 * ends the whole process through System.exit. Accepting builds a fresh, non-cancelable
 * UserTsDialog and closes this one, which sends the user back to the consent text. Key presses are
 * logged and reported as unhandled.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XLog;

public class UserTsDialogTwo extends Dialog {

    /**
     * The Activity this dialog was created from.
     */
    private Activity mContext;
    private TextView userTsText;
    private TextView btnUserTsNo;
    private TextView btnUserTsYes;
    private WaitingDialog waitingDialog;

    public UserTsDialogTwo(Activity context) {
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog_new", "style"));
        mContext = context;
        waitingDialog = new WaitingDialog(context);
        waitingDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses its own layout but looks up the same view ids as UserTsDialog; the two button ids
        // are dereferenced right away, so this layout has to define them.
        setContentView(ResourceUtils.getLayoutResId(mContext, "user_tsnew_dialog"));
        userTsText =(TextView) findViewById(ResourceUtil.getIdsResId(mContext, "userTsText"));
        btnUserTsNo =(TextView) findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsNo"));
        btnUserTsYes =(TextView) findViewById(ResourceUtil.getIdsResId(mContext, "btnUserTsYes"));
        btnUserTsNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the app process at once; no confirmation is shown first.
                System.exit(0);
                dismiss();
            }
        });
        btnUserTsYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh UserTsDialog is built each time.
                UserTsDialog userTsDialog = new UserTsDialog(mContext);
                // Non-cancelable, so the back key cannot skip the consent choice.
                userTsDialog.setCancelable(false);
                userTsDialog.show();
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        XLog.v("-----"+keyCode);
        // Always returns false after super runs, and super's result is discarded.
        return false;
    }

}
