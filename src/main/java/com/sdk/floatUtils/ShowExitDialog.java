/*
 * Plain exit confirmation dialog with two text buttons and no web page. Resources are looked up by
 * name through PubUtils.getIdentifier. Tapping either button dismisses the dialog and then calls
 * ok or cannel on the ExitCallBack passed in.
 */
package com.sdk.floatUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.ExitCallBack;
import com.sdk.utils.PubUtils;

public class ShowExitDialog extends Dialog {
    Context aContext;
    private TextView Exit_quit, Exit_cannel;
    ExitCallBack ecall;

    public ShowExitDialog(Context context, ExitCallBack call) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        aContext = context;
        ecall = call;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the theme's window background with an empty drawable.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(PubUtils.getIdentifier(aContext, "float_quit_exit_null", "layout"));

        // If the layout lacks either name, findViewById returns null and setOnClickListener below
        // throws NullPointerException.
        Exit_quit = findViewById(PubUtils.getIdentifier(aContext, "Exit_quit", "id"));
        Exit_cannel = findViewById(PubUtils.getIdentifier(aContext, "Exit_cannel", "id"));
        Exit_cannel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowExitDialog.this.dismiss();
                ecall.cannel();
            }
        });
        Exit_quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowExitDialog.this.dismiss();
                ecall.ok();

            }
        });
    }
}
