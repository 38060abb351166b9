/*
 * Shows the ys_dialog_waiting layout in a dialog with the "dialog" theme, and draws its root
 * container's background partly transparent.
 */
package com.sdk.RealName;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.sdk.utils.ResourceUtils;

public class RealWaitingDialog extends Dialog {

    private Context mContext;

    public RealWaitingDialog(Context context) {
        super(context, ResourceUtils.getStyleResId(context, "dialog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(mContext, "ys_dialog_waiting"));
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceUtils.getIdsResId(mContext, "linearLayout"));
        // Alpha runs from 0 to 255, so 200 leaves the background about 78% opaque.
        linearLayout.getBackground().setAlpha(200);
    }

}
