/*
 * Lazily created singleton that keeps one PopupWindow over the Activity held by WindowUtil. show()
 * returns early when no live Activity is set or the popup is already showing on that Activity.
 * Otherwise it builds a fresh icon and places it at the left edge, one third of the way down the
 * screen.
 */
package com.sdk.floatUtils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.redpocket.NoDoubleClickListener;
import com.sdk.redpocket.RedpocketCenterDialog;
import com.sdk.utils.PubUtils;

/**
 * The red-pocket float button over the game's Activity (set by WindowUtil). A tap opens the
 * red-pocket centre. Shown once per Activity however often show() runs.
 */
public class FloatPopup {
    private static FloatPopup instance;
    private PopupWindow popupWindow;
    private Activity mActivity;

    public static FloatPopup getInstance() {
        if (instance == null) {
            instance = new FloatPopup();
        }
        return instance;
    }

    public void show() {
        final Activity activity = WindowUtil.getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A popup still showing on a different Activity is dismissed first, so only one float
        // button exists at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (mActivity == activity) {
                return;
            }
            popupWindow.dismiss();
        }
        mActivity = activity;

        TextView icon = new TextView(activity);
        icon.setBackgroundResource(PubUtils.getIdentifier(activity, "float_ys_icon", "drawable"));
        icon.setGravity(Gravity.CENTER);
        icon.setText("红包");
        icon.setTextColor(Color.WHITE);
        icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new RedpocketCenterDialog(activity).show();
            }
        });

        // Converts 48dp to pixels. For example, density 3.0 gives 144 px per side.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(icon, size, size);
        // Anchored to the top-left of the decor view with a y offset of heightPixels/3. A 1920 px
        // tall screen puts it at y=640.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0,
                activity.getResources().getDisplayMetrics().heightPixels / 3);
    }
}
