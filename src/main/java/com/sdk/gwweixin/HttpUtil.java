/*
 * Blocking form POST helper with no state of its own. doPost URL-encodes the params in the given
 * charset, writes them, and reads the body on HTTP 200. On every path it sends one Message, with
 * what and obj chosen by the outcome. read drains the response stream into a string in the same
 * charset.
 */
package com.sdk.gwweixin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sdk.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步表单 POST（在子线程调用），结果以 Message 发给 handler：
 * 成功 what=whatSuccess，HTTP 非 200 what=whatFail，异常 what=whatError，obj 为返回内容或错误信息
 */
public class HttpUtil {
    private static HttpUtil instance;

    private HttpUtil() {
    }

    /**
     * Synchronized so concurrent worker threads share one instance.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void doPost(Activity act, HashMap<String, String> params, String url, String charset, Handler handler,
                       int whatSuccess, int whatFail, int whatError) {
        // Obtained before the request so that every path, exceptions included, fills the same
        // Message and sends it after the finally block.
        Message msg = handler.obtainMessage();
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Keys are written raw and only values are encoded. A null value becomes the text
                // "null". For example, {a="x y"} in UTF-8 gives a=x+y.
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // 15 s limits on connect and read. A timeout lands in the catch and is reported as
            // whatError.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream os = conn.getOutputStream();
            os.write(sb.toString().getBytes(charset));
            os.close();
            int code = conn.getResponseCode();
            // Only 200 counts as success. A 500, for example, is reported as whatFail with obj
            // "HTTP 500".
            if (code == HttpURLConnection.HTTP_OK) {
                msg.what = whatSuccess;
                msg.obj = read(conn.getInputStream(), charset);
            } else {
                msg.what = whatFail;
                msg.obj = "HTTP " + code;
            }
        } catch (Exception e) {
            XLog.v("doPost error:" + e);
            msg.what = whatError;
            // String.valueOf keeps obj non-null when the exception has no message.
            msg.obj = String.valueOf(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        handler.sendMessage(msg);
    }

    private static String read(InputStream in, String charset) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decodes all bytes at once, so multi-byte characters split across 1024-byte reads stay
        // intact.
        return new String(out.toByteArray(), charset);
    }
}
