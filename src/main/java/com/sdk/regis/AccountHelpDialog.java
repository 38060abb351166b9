/*
 * Shows a web page in a dialog. onCreate inflates activity_account_help and loads the
 * constructor's URL into its WebView, and the back view dismisses the dialog. The style is looked
 * up by name at construction.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;

/*用户协议、隐私政策页面*/
public class AccountHelpDialog extends Dialog {
    private Activity mContext;
    private String url;

    public AccountHelpDialog(Activity context, String style, String url) {
        // getIdentifier gives 0 for an unknown style name, and a 0 theme makes Dialog use the
        // context's default dialog theme.
        super(context, PubUtils.getIdentifier(context, style, "style"));
        mContext = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(mContext, "activity_account_help"));
        WebView webView = (WebView) findViewById(ResourceUtil.getIdsResId(mContext, "ys_account_help_webview"));
        View back = findViewById(ResourceUtil.getIdsResId(mContext, "ys_account_help_back"));
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
