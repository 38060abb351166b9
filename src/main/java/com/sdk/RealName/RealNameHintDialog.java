/*
 * Shows a hint layout with one button. Tapping the button posts a Runnable with an empty body to
 * the UI thread, so the dialog stays on screen and no state changes. Closing is left to Dialog's
 * default handling.
 */
package com.sdk.RealName;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.YPubUtils;

public class RealNameHintDialog extends Dialog {

    private TextView realName_btn; // 提交
    /**
     * Public, unlike the other fields; holds the Activity used for resource lookups and
     * runOnUiThread.
     */
    public  Activity mContext;
    public RealNameHintDialog(Activity context) {
        super(context, YPubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(mContext, "hint_name_real"));
        realName_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "realName_btn"));
        initView();

    }


    private void initView() {

        realName_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }


        });

    }



}
