/*
 * Shows a prompt that asks the user to bind a phone number. "Bind now" shows a toast, opens
 * Binds_PhoneDialog as non-cancelable and closes this prompt. "Later" shows a toast and just
 * closes. Back closes without a toast. No choice reports back to the caller, so the only result is
 * which dialog is on screen afterwards.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;

public class PromptBindPhoneDialog extends Dialog {
    //    绑定手机号提示
    private Activity mContext;
    private ImageView back;
    private TextView imme_bind, later_bind;

    public PromptBindPhoneDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "activity_bind_phone"));
        imme_bind = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "imme_bind"));//立即绑定
        later_bind = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "later_bind"));//稍后绑定
        back = (ImageView) findViewById(ResourceUtil.getIdsResId(mContext, "back"));//返回
        initView();
    }

    private void initView() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //立即绑定
        imme_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "绑定手机号", Toast.LENGTH_LONG).show();
                // Passes the string "login" as Binds_PhoneDialog's second argument.
                Binds_PhoneDialog  bindPhoneDialog=new Binds_PhoneDialog(mContext, "login");
                bindPhoneDialog.setCancelable(false);
                bindPhoneDialog.show();
                dismiss();
            }
        });

        //稍后绑定
        later_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "稍后绑定", Toast.LENGTH_LONG).show();
                dismiss();
            }
        });


    }

}
