/*
 * A waiting dialog whose theme, layout and background view are all looked up by name through
 * ResourceUtils. A missing name therefore throws IllegalArgumentException in the constructor or in
 * onCreate.
 */
package com.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

public class WaitingDialog extends Dialog {
    private Context mContext;

    public WaitingDialog(Context context){
        super(context, ResourceUtils.getStyleResId(context, "waitingDialogStyle"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);

        setContentView(ResourceUtils.getLayoutResId(mContext, "dialog_waiting"));

        LinearLayout layout = findViewById(ResourceUtils.getIdsResId(mContext, "linearLayout"));
        // Alpha 200 out of 255 leaves the layout background partly see-through.
        layout.getBackground().setAlpha(200);
    }
}
