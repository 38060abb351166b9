/*
 * Shares one lazily created OkHttpClient between form POST and plain GET. Each request is
 * enqueued, and the response or error goes to the caller's Callback.
 */
package com.sdk.okhttp;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Asynchronous requests: the callback runs on an OkHttp worker thread. */
public class OkHttp3Utils {
    private static OkHttpClient client;

    /**
     * Synchronized so threads racing on the first request still share a single client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Form POST; a null value is sent as "". */
    public static void doPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null keys are skipped. For example, {a=null, null=b} sends only
                // "a=".
                if (entry.getKey() != null) {
                    builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        // Request.Builder.url throws on a malformed URL before anything is enqueued.
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getClient().newCall(request).enqueue(callback);
    }

    public static void doGet(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        getClient().newCall(request).enqueue(callback);
    }
}
