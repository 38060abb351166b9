/*
 * Confirmation dialog with OK and cancel buttons, whose layout, style and view ids are resolved by
 * name through PubUtils.getIdentifier. The fluent setters only store values, and initView applies
 * the stored text when onCreate runs, so they must be called before the dialog is first shown.
 * Either button reports the choice to the optional OnCloseListener (true for OK, false for cancel)
 * and then dismisses the dialog.
 */
package com.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sdk.utils.PubUtils;

public class ExitDialog extends Dialog {
    private Context mContext;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView contentTxt;
    private String title;
    private String positiveName;
    private String negativeName;
    /**
     * Set only by the three-argument constructor; with the other constructors a button press just
     * dismisses.
     */
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public ExitDialog(Activity context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        mContext = context;
    }

    public ExitDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public ExitDialog(Context context, int theme, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
    }

    protected ExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public ExitDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ExitDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public ExitDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty bitmap drawable replaces the window background, so the theme's window
        // background does not show behind the layout.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(PubUtils.getIdentifier(mContext, "pay_choose_exitdialog", "layout"));
        // Touching outside does not close the dialog; the back key still cancels it by Dialog's
        // default, and then no listener call happens.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        titleTxt = (TextView) findViewById(PubUtils.getIdentifier(mContext, "title", "id"));
        // Null or empty keeps the title text from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        submitTxt = (TextView) findViewById(PubUtils.getIdentifier(mContext, "ok_Btn", "id"));
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (listener != null) {
                    listener.onClick(ExitDialog.this, true);
                }
                dismiss();
            }
        });
        cancelTxt = (TextView) findViewById(PubUtils.getIdentifier(mContext, "cancel_Btn", "id"));
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ExitDialog.this, false);
                }
                dismiss();
            }
        });
        // Null or empty keeps the layout's cancel text.
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

    }

}
