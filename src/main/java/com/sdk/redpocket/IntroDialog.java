/*
 * Shows an introduction panel as a dialog docked to the left edge of the screen. onCreate loads
 * the layout, sizes the window from the screen size and orientation, and wires the back button to
 * close the dialog. onStart hides the system bars. The context must be an Activity, because its
 * window manager and configuration are used for sizing.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sdk.utils.PubUtils;

public class IntroDialog extends Dialog {
    Context aContext;
    Activity mActivity;
    Dialog mDialog;
    ImageButton back_btn;
    public IntroDialog(Context context) {
        super(context, PubUtils.getIdentifier(context, "dialog", "style"));
        this.aContext = context;
        // Throws ClassCastException if the context passed in is not an Activity.
        mActivity = (Activity) context;
        mDialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PubUtils.getIdentifier(aContext, "intro_dialog", "layout"));

        Window dialogWindow = mDialog.getWindow();
        // Consuming the system window insets stops the decor view from padding the content around
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(dialogWindow.getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Configuration mConfiguration = mActivity.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;

        // Landscape uses half the width and full height, e.g. a 1920x1080 display gives 960x1080;
        // portrait uses 80% of the width, e.g. 1080 wide gives 864. Any other orientation keeps
        // the window's default size.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            lp.height = display.getHeight();
            lp.width = (int) (display.getWidth() * 0.5);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            lp.width = (int) (display.getWidth() * 0.8);
            lp.height = display.getHeight();
        }
        dialogWindow.setAttributes(lp);
        // LEFT gravity pins the sized window to the left side of the screen.
        dialogWindow.setGravity(Gravity.LEFT);
        initView();
    }

    private void initView() {
        back_btn = (ImageButton) findViewById(PubUtils.getIdentifier(aContext, "back_btn", "id"));
        back_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the status and navigation bars each time the dialog starts; IMMERSIVE keeps them
        // hidden until the user swipes in from an edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after layout, when the window gains or loses focus, so the logged size of text1 is
        // its measured size.
        TextView text1 = (TextView) findViewById(PubUtils.getIdentifier(aContext, "text1", "id"));
        Log.v("mj", "text1.getWidth==" + text1.getWidth());
        Log.v("mj", "text1.getHeight==" + text1.getHeight());
    }
}
