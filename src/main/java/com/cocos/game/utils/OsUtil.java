/*
 * Static helpers the game calls for device features: vibration, network state, clipboard, runtime
 * permissions, a sign-in marker file and opening URLs. Every method uses the activity stored by
 * init, so init must run first. Clipboard and permission work is posted to the main looper, and a
 * finished clipboard copy is reported to script code through BridgeUtil.callJsFun.
 */
package com.cocos.game.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cocos.game.AppActivity;
import com.sdk.utils.PubUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OsUtil {
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Set only by init; other methods throw NullPointerException while it is still null.
     */
    private static AppActivity app;
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whatever thread the
     * caller is on.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    private List<String> mNeedRequestPMSList = new ArrayList<String>();

    public static void init(AppActivity app) {
        OsUtil.app = app;
    }

    /**
     * The parsed value goes to Vibrator.vibrate, which takes milliseconds, so "200" vibrates for
     * 200 ms.
     */
    public static void vibrate(String time) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(PubUtils.parseInt(time));
    }

    /**
     * Returns the ordinal of NetworkInfo.State for the active network, e.g. 1 for CONNECTED, 4 for
     * DISCONNECTED.
     */
    public static int getNetworkState() {
        final ConnectivityManager connMgr = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        // No active network also yields 0, the ordinal CONNECTING produces.
        if (activeInfo == null) {
            Log.d("network", "null: 0");
            return 0;
        }

        Log.d("network", "" + activeInfo.getState().ordinal());
        return activeInfo.getState().ordinal();
    }

    /**
     * Returns at once; on the main thread the clip is set first, then "copyTextToClipboardCb"
     * fires, so the callback always follows the write.
     */
    public static void copyTextToClipboard(final String text) {
        Log.d("OsUtil", "copyTextToClipboard 00000");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                actionPerformed(text);
                BridgeUtil.callJsFun("copyTextToClipboardCb", null);
            }
        });
    }

    public static void actionPerformed(String text) {
        Log.d("OsUtil", "copyTextToClipboard 00000 actionPerformed ");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("全民冲刺", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Log.d("OsUtil", "copyTextToClipboard 00000 actionPerformed end");
    }

    /**
     * The boolean from the check is not used, so the result reaches the app only through the
     * activity's permission-result callback with request code 100.
     */
    public static void startRequestPermission(final String permission) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("startRequestPermission", "permission ----------- startRequestPermission " + permission);
                checkAndRequestPermissions(permission);
            }
        });
    }

    /**
     * Returns false right after asking, before the user has answered the dialog.
     */
    private static boolean checkAndRequestPermissions(String permission) {
        if (ContextCompat.checkSelfPermission(app, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(app, new String[]{permission}, REQUEST_PERMISSIONS_CODE);
        return false;
    }


    /**
     * MODE_PRIVATE replaces earlier content rather than appending; open or write failures are
     * caught and the method returns normally.
     */
    public static void saveSignInData() {
        String content = "123456";
        FileOutputStream outStream = null;

        try {
            outStream = app.openFileOutput("SignInData.txt", Context.MODE_PRIVATE);
            outStream.write(content.getBytes());
            outStream.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
    }

    /**
     * True only if SignInData.txt exists and holds at least one byte; the bytes are not inspected.
     */
    public static boolean getSignInData() {
        boolean hasData = false;
        FileInputStream fis = null;
        try {

            fis = app.openFileInput("SignInData.txt");

            ByteArrayOutputStream byteArrayOutputStrm = new ByteArrayOutputStream();
            byte[] tempbytes = new byte[1024];
            int byteread = 0;
            // An empty file returns -1 on the first read, leaving hasData false.
            while ((byteread = fis.read(tempbytes)) != -1) {
                hasData = true;
            }

            byteArrayOutputStrm.close();
            fis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

            return false;
        }
        return hasData;
    }

    public static void openH5Pay(String urlData) {
        openHref(urlData);
    }

    /**
     * ACTION_VIEW opens the URL in whichever app handles its scheme; with no match, startActivity
     * throws ActivityNotFoundException.
     */
    public static void openHref(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        app.startActivity(intent);
    }

    public static String getNativeVersion(){
        return "1.0.1";
    }

}
