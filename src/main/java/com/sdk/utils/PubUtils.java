/*
 * Static helpers shared across the SDK: resource lookup by name, string checks, manifest meta-data
 * reading, and device facts (id, model, OS version, IP, network state, orientation). It also
 * provides time stamps, one app-wide progress dialog, and blocking HTTP GET and POST. Every
 * meta-data getter goes through getMetaData, which turns a missing key or a lookup error into "".
 * sendPost and doGet do their network I/O on the calling thread, so they must be called off the
 * main thread, where Android throws NetworkOnMainThreadException. showProcessDialog and
 * closeProgressDialog share the static progressDialog and do their work on the main thread.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.UUID;

public class PubUtils {

    /**
     * The single dialog used by showProcessDialog. It is read and written only inside the
     * Runnables below, which run on the main thread.
     */
    private static ProgressDialog progressDialog;

    /**
     * Looks a resource up by name and type in the app's own package, and returns 0 when no such
     * resource exists.
     */
    public static int getIdentifier(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** null, "" and text that is not a whole number give 0. */
    public static int parseInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // Trims first, so " 42 " gives 42. Text like "4.5", or a value beyond
            // Integer.MAX_VALUE, throws and gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A manifest &lt;meta-data&gt; value as text, "" when it is not there. */
    private static String getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA the returned metaData bundle is null.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (bundle != null && bundle.get(key) != null) {
                // String.valueOf is used because a numeric manifest value is stored as an Integer
                // or Float, for which getString would return null.
                return String.valueOf(bundle.get(key));
            }
        } catch (Exception e) {
            XLog.v("meta-data " + key + ": " + e.getMessage());
        }
        return "";
    }

    public static String getAppID(Context context) {
        return getMetaData(context, "XO_CHANNEL_ID");
    }

    public static String getGameID(Context context) {
        return getMetaData(context, "XO_GAME_ID");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "XO_APP_KEY");
    }

    public static String getTracking(Context context) {
        return getMetaData(context, "XO_TRACKING_KEY");
    }

    public static int getTTiaoAppID(Activity activity) {
        // A missing or non-numeric value gives 0.
        return parseInt(getMetaData(activity, "XO_TT_APP_ID"));
    }

    public static String getWxAppID(Context context) {
        return getMetaData(context, "XO_WX_APP_ID");
    }

    public static String getWxSecret(Context context) {
        return getMetaData(context, "XO_WX_SECRET");
    }

    public static String getHnCompanyInfo(Activity activity) {
        return getMetaData(activity, "XO_HN_COMPANY");
    }

    public static String MD5(String str) {
        return XiaoaoPlatform.getMD5Str(str);
    }

    /**
     * The device id. Apps may not read the IMEI on Android 10 and later, so this falls back to
     * ANDROID_ID and then to an id made once and kept on the device.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            // From API 29, getDeviceId throws for ordinary apps, so the call is skipped there.
            // Below that it still needs READ_PHONE_STATE, and a refusal lands in the catch.
            if (Build.VERSION.SDK_INT < 29) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            XLog.v("imei: " + e.getMessage());
        }
        // A null or empty IMEI moves on to ANDROID_ID.
        if (isEmpty(imei)) {
            imei = getAndroidId(context);
        }
        if (isEmpty(imei)) {
            SharedPreferences sf = context.getSharedPreferences("xo_device", Context.MODE_PRIVATE);
            imei = sf.getString("device_id", "");
            if (isEmpty(imei)) {
                // Last resort: a random UUID with its dashes removed (32 hex characters). It is
                // stored in xo_device, so later calls return the same id until the app's data is
                // cleared.
                imei = UUID.randomUUID().toString().replace("-", "");
                sf.edit().putString("device_id", imei).commit();
            }
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null, which is mapped to "" so that getImei falls through to
        // the stored id.
        return id == null ? "" : id;
    }

    public static String getVserionCode(Context context) {
        try {
            // The int versionCode as text, or "0" when the package lookup fails.
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getModels() {
        return Build.MODEL;
    }

    public static String getSdkSystem() {
        return Build.VERSION.RELEASE;
    }

    /** The address of the first network interface that is up and not loopback (no network I/O). */
    public static String getNetIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Skips interfaces that are down and the loopback interface.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addrs = ni.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // A 4-byte address keeps IPv4 only, since IPv6 addresses are 16 bytes. The
                    // first match wins, in the order the system lists interfaces.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            XLog.v("ip: " + e.getMessage());
        }
        // No usable interface, or an error, gives the loopback text.
        return "127.0.0.1";
    }

    public static String getNewCurrentTime() {
        // SimpleDateFormat is not thread-safe, so each call builds its own, using the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getCurrentTime() {
        // Fixed 14-digit stamp with no separators.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static int getToMinute(int ms) {
        // Integer division truncates: 119999 gives 1, and negative values round toward zero.
        return ms / 60000;
    }

    public static boolean IsHaveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active. isConnected tells a connected network from one that is
        // still connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isScreenChange(Context context) {
        // True only for landscape; portrait and undefined orientations give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void showProcessDialog(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog that is already showing is closed first, so only one is up at a time
                // and the static field always points at the visible one.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    /** Safe from any thread; does nothing when no dialog is showing. */
    public static void closeProgressDialog() {
        // Posts to the main looper, so no Activity is needed and it can be called from network
        // threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    try {
                        // dismiss can throw when the owning activity is gone. The field is cleared
                        // either way, so the next show starts fresh.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        XLog.v("closeProgressDialog: " + e.getMessage());
                    }
                    progressDialog = null;
                }
            }
        });
    }

    /** Synchronous POST of body as given (UTF-8); the reply text, or null when the request fails. */
    public static String sendPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // 15 s to connect and 15 s per read. A server that stops answering therefore blocks
            // the calling thread for about 30 s, and longer if the reply trickles in.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            // Form content type: body must already be url-encoded key=value pairs, because this
            // method encodes nothing.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null body sends an empty POST.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.flush();
            out.close();
            // getResponseCode sends the request and waits for the status. Any status outside 2xx
            // gives null, the same result as a network error.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                XLog.v("sendPost " + url + " http " + code);
                return null;
            }
            return readAll(conn.getInputStream());
        } catch (Exception e) {
            XLog.v("sendPost " + url + " error " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Synchronous GET with params as the query (values as given); the reply text, or "fail". */
    public static String doGet(Context context, Map<String, String> params, String url) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Adds '&' when the URL already has a query. For example, url a/b?x=1 with {k=v}
            // becomes a/b?x=1&k=v&, and the trailing '&' is then cut.
            sb.append(url.indexOf('?') < 0 ? "?" : "&");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=")
                        .append(entry.getValue() == null ? "" : entry.getValue()).append("&");
            }
            // Drops the last '&' left by the loop; the params.isEmpty guard ensures the loop added
            // at least one.
            sb.setLength(sb.length() - 1);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Only 200 counts as success. Any other status, including other 2xx codes, returns
            // "fail", the same text as an exception.
            if (conn.getResponseCode() != 200) {
                return "fail";
            }
            return readAll(conn.getInputStream());
        } catch (Exception e) {
            XLog.v("doGet " + url + " error " + e);
            return "fail";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8, whatever charset the reply
     * declares.
     */
    private static String readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        is.close();
        return bos.toString("UTF-8");
    }
}
