/*
 * Notice dialog whose button either shuts the app down or starts real-name verification, depending
 * on the type given to the six-argument constructor. That constructor keeps the defaults "default"
 * and "0" when type or force is empty. The tips text replaces the layout message only when it is
 * non-empty. Resources are resolved by name through PubUtils, and touching outside the dialog does
 * not close it.
 */
package com.sdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;

public class PayTsDialog extends Dialog {
    private Context mContext;
    private TextView ts_close_Btn;
    private ImageView back;
    private OnCloseListener listener;
    private String tips = "";
    /**
     * Any value other than "kickNew", including this default, selects the real-name path.
     */
    private String type = "default";
    private String force = "0";

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * With the shorter constructors type stays "default", so the button takes the real-name path,
     * no listener is set and the empty tips keep the layout message.
     */
    public PayTsDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PayTsDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public PayTsDialog(Context context, int theme, OnCloseListener listener, String tips, String type, String force) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
        this.tips = tips;
        if (!PubUtils.isEmpty(type)) {
            this.type = type;
        }
        if (!PubUtils.isEmpty(force)) {
            this.force = force;
        }
    }

    protected PayTsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(mContext, "pay_ts", "layout"));
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        TextView ts_msg = (TextView) findViewById(PubUtils.getIdentifier(mContext, "ts_msg", "id"));
        if (!PubUtils.isEmpty(tips)) {
            ts_msg.setText(tips);
        }

        ts_close_Btn = (TextView) findViewById(PubUtils.getIdentifier(mContext, "ts_close_Btn", "id"));
        // The label follows the same type test as the click handler, so the text and the action
        // agree.
        if (type.equals("kickNew")) {
            ts_close_Btn.setText("下线休息");
        } else {
            ts_close_Btn.setText("实名认证");
        }
        ts_close_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("kickNew")) {
                    // Neither the listener nor dismiss runs on this branch, and each tap within
                    // the delay posts another exit.
                    Toast.makeText(mContext, "下线休息", Toast.LENGTH_LONG).show();
                    // Ends the whole process with status 0 once the toast has shown, without
                    // dismissing the dialog first.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 3500);
                } else {
                    // The dialog closes only on this branch, right after the real-name flow is
                    // requested and the listener told (confirm = true).
                    XoSdk.instance.showRealName("", "1", "");
                    // The listener is optional; only the six-argument constructor sets it.
                    if (listener != null) {
                        listener.onClick(PayTsDialog.this, true);
                    }
                    dismiss();
                }
            }
        });
    }

}
