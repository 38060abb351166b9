/*
 * Shows a full-screen permission prompt that is centered and built entirely in the constructor. It
 * cannot be closed by touching outside it or by the back key. Its single button dismisses it and
 * then calls the optional listener, which is how the caller learns the user chose to go to
 * settings.
 */
package com.sdk.Login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;

public class PermissionTipsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView commit_btn;
    private PermissionTipsDialogListener listener;

    public PermissionTipsDialog(Context context) {
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog_new", "style"));
        this.mContext = context;
        setContentView(ResourceUtils.getLayoutResId(context, "dcsdk_permissionset_dialog_v2"));
        getWindow().getAttributes().gravity = Gravity.CENTER;

        commit_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext, "dcsdk_permissionset_goset_btn"));
        commit_btn.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public void setDialogListener(PermissionTipsDialogListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling the listener, so the listener can open another screen. With no
        // listener set, the click only closes the prompt.
        if (v.getId() == commit_btn.getId()) {
            dismiss();
            if (listener != null) {
                listener.onclick();
            }
        }
    }

    /**
     * Callback that is called after the prompt is dismissed by its button.
     */
    public interface PermissionTipsDialogListener {
        void onclick();
    }
}
