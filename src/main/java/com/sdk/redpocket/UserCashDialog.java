/*
 * Shows a withdrawal panel: the current cash balance, converted from fen to yuan for display, a
 * set of amount choices, and buttons to go back, open the withdrawal record dialog or request a
 * withdrawal. onCreate sizes the window by screen orientation and aligns it to the left, then
 * initView binds views looked up by resource name and wires their listeners. The radio group
 * listener keeps the chosen amount in mCash. The withdraw button passes that amount to
 * RedpocketSdk.withdraw along with the stored role info. On success the returned role info
 * replaces the stored one and the dialog closes; on failure only the message is shown.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YPubUtils;

import java.util.List;

public class UserCashDialog extends Dialog {
    Context aContext;
    Activity mActivity;
    ImageButton back_btn;

    TextView user_cash;
    TextView withdraw_record;

    Dialog mDialog;
    MultiLineRadioGroup radioGroup_cash;
    RadioButton radiobuttonCash2,radiobuttonCash3,radiobuttonCash4,radiobuttonCash5;
    Button withdraw_now;

    /**
     * Amount sent on withdrawal. It starts at 200 and keeps that value until one of the radio
     * options handled in the checked-change listener is chosen, so withdrawing without changing
     * the selection sends 200.
     */
    private int mCash=200;
    public UserCashDialog(Context context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));

        aContext=context;
        // The cast requires the context to be an Activity. Its window manager and configuration
        // are used in onCreate, and it hosts the messages shown by the withdraw callbacks.
        mActivity=(Activity) context;

        mDialog=this;



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PubUtils.getIdentifier(aContext, "usercash_dialog", "layout"));

        Window dialogWindow =  mDialog.getWindow();

        // Consuming the system window insets stops the decor view from padding the content for
        // status or navigation bars, which fits the full-screen flags set in onStart.
        ViewCompat.setOnApplyWindowInsetsListener(dialogWindow.getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });


        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        //屏幕方向
        Configuration mConfiguration = mActivity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation;
        // Landscape takes the full display height and half the width. Portrait takes the full
        // height and 80% of the width; for example, a 1080-wide portrait display gives a width of
        // 864. Any other orientation value leaves the window's default size.
        if(ori == Configuration.ORIENTATION_LANDSCAPE){//横屏
            lp.height = display.getHeight(); //高度设置为屏幕的1.0
            lp.width = (int) (display.getWidth() * 0.5); //宽度设置为屏幕的0.5
        }else if(ori == Configuration.ORIENTATION_PORTRAIT){//竖屏
            lp.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
            lp.height = display.getHeight(); //高度设置为屏幕的1.0
        }
        dialogWindow.setAttributes(lp);
        // Left gravity pins the sized window to the left edge instead of centering it.
        dialogWindow.setGravity(Gravity.LEFT);


        // The SDK flag is reset each time the dialog is created, before any listener here can run.
        RedpocketSdk.isNext=false;
        initView();
    }

    private void initView() {

        user_cash=findViewById(PubUtils.getIdentifier(aContext, "user_cash", "id"));
        // The balance is read only once, here, so it is not refreshed while the dialog stays open.
        user_cash.setText(YPubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash() ) +"元");

        back_btn =  findViewById(PubUtils.getIdentifier(aContext, "back_btn", "id"));
        back_btn .setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();


            }
        });

        withdraw_record=  findViewById(PubUtils.getIdentifier(aContext, "withdraw_record", "id"));
        withdraw_record.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                RecordDialog recordDialog=new RecordDialog(aContext);
                recordDialog.show();


            }
        });


        //金额选择
        radioGroup_cash=findViewById(PubUtils.getIdentifier(aContext, "radioGroup_cash", "id"));

        radiobuttonCash2=findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash2", "id"));
        radiobuttonCash3=findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash3", "id"));
        radiobuttonCash4=findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash4", "id"));
        radiobuttonCash5=findViewById(PubUtils.getIdentifier(aContext, "radiobuttonCash5", "id"));

        radioGroup_cash.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Resource ids are looked up again on every change. The four options map to 500,
                // 1000, 5000 and 10000; any other checked id leaves mCash at its previous value.
                if(checkedId==PubUtils.getIdentifier(aContext, "radiobuttonCash2", "id")){
                    mCash=500;

                }else if(checkedId==PubUtils.getIdentifier(aContext, "radiobuttonCash3", "id")){
                    mCash=1000;

                }else if(checkedId==PubUtils.getIdentifier(aContext, "radiobuttonCash4", "id")){
                    mCash=5000;

                }else if(checkedId==PubUtils.getIdentifier(aContext, "radiobuttonCash5", "id")){
                    mCash=10000;

                }
            }
        });


        withdraw_now=findViewById(PubUtils.getIdentifier(aContext, "withdraw_now", "id"));
        withdraw_now.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                RedpocketSdk.withdraw(aContext, XoSdk.getRedpocketreleInfo(), mCash, new RedpocketSdkRoleCallback() {
                    @Override
                    public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs,String desc) {

                        // Storing the returned role info means the next dialog created reads the
                        // updated balance.
                        XoSdk.setRedpocketreleInfo(redpocketreleInfo);

                        YPubUtils.show(mActivity,desc);
                        // Dismissal is posted to the main looper so the dialog closes on the UI
                        // thread, whatever thread delivers this callback.
                        Handler handler=new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });

                    }

                    @Override
                    public void failed(String desc) {

                        // On failure the dialog stays open and mCash keeps the selected amount.
                        YPubUtils.show(mActivity,desc);
                    }
                });

            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
    @Override
    protected void onStart() {
        // onStart runs on each show, so these flags are reapplied whenever the dialog becomes
        // visible again; the layout flags let content extend under the hidden bars.
        super.onStart();
        //将系统的导航栏和状态栏给隐藏，注意伴随onStart()方法的调用
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }
}
