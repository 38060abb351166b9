/*
 * Exit confirmation dialog that shows a web page between a quit button and a cancel button. The
 * style, layout and view IDs are looked up by name through PubUtils.getIdentifier, so the host app
 * must ship resources with those names. Each button dismisses the dialog and then calls the
 * matching ExitCallBack method.
 */
package com.sdk.floatUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.sdk.utils.ExitCallBack;
import com.sdk.utils.PubUtils;

public class FloatQuitWebViewS extends Dialog {
    Context aContext;
    private Button btn_quit, btn_cannel;
    private WebView float_quit_webview;
    ExitCallBack ecall;

    public FloatQuitWebViewS(Context context, ExitCallBack call) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        aContext = context;
        ecall = call;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the theme's window background with an empty drawable.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(PubUtils.getIdentifier(aContext, "float_quit_webview_dialog", "layout"));

        btn_quit = findViewById(PubUtils.getIdentifier(aContext, "btn_quit", "id"));
        btn_cannel = findViewById(PubUtils.getIdentifier(aContext, "btn_cannel", "id"));
        // findViewById returns null if the layout has no view with this name, and the next call
        // would then throw.
        float_quit_webview = findViewById(PubUtils.getIdentifier(aContext, "float_quit_webview", "id"));
        float_quit_webview.loadUrl("http://res.gamehub.example/sdk/tuijian/games.html");

        btn_cannel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FloatQuitWebViewS.this.dismiss();
                ecall.cannel();

            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Quit maps to ok and cancel to cannel, and in both the dialog closes before the
                // callback runs.
                FloatQuitWebViewS.this.dismiss();
                ecall.ok();

            }
        });

    }


}
