/*
 * Dialog that shows a given URL in a WebView, using a layout and ids looked up by name. Its back
 * control swaps this dialog for a non-cancelable PhoneCenterDialog.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;

/*客服中心页面*/
public class Other_pwd extends Dialog {
    private Activity mContext;
    private String url;

    public Other_pwd(Activity context, String url) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable draws nothing, so the theme's default window background does not
        // show around the layout.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "pwd_other"));
        WebView webView = (WebView) findViewById(ResourceUtil.getIdsResId(mContext, "my_webview"));
        View back = findViewById(ResourceUtil.getIdsResId(mContext, "back"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // 返回手机中心
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new dialog is shown before this one is dismissed, and both use the same
                // Activity.
                PhoneCenterDialog phoneCenter = new PhoneCenterDialog(mContext);
                phoneCenter.setCancelable(false);
                phoneCenter.show();
                dismiss();
            }
        });
    }
}
