package com.sdk.floatUtils;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sdk.redpocket.NoDoubleClickListener;
import com.sdk.redpocket.RedpocketCenterDialog;
import com.sdk.utils.PubUtils;

/**
 * The red-pocket float button over the game's Activity (set by WindowUtil). A tap opens the
 * red-pocket centre; a drag moves the button. Shown once per Activity however often show() runs.
 */
public class FloatPopup {
    private static FloatPopup instance;
    private PopupWindow popupWindow;
    private Activity mActivity;
    private int x, y;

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
        if (popupWindow != null && popupWindow.isShowing()) {
            if (mActivity == activity) {
                return;
            }
            popupWindow.dismiss();
        }
        mActivity = activity;

        ImageView icon = new ImageView(activity);
        icon.setImageResource(PubUtils.getIdentifier(activity, "float_ys_icon", "drawable"));
        icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new RedpocketCenterDialog(activity).show();
            }
        });
        icon.setOnTouchListener(new View.OnTouchListener() {
            private final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            private float downX, downY;
            private int startX, startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = x;
                        startY = y;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            dragging = true;
                            x = startX + (int) dx;
                            y = startY + (int) dy;
                            popupWindow.update(x, y, -1, -1);
                        }
                        break;
                }
                // A drag ends without a click.
                return dragging;
            }
        });

        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(icon, size, size);
        x = 0;
        y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, x, y);
    }
}
