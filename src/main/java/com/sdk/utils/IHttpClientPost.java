/*
 * Callback for an HTTP POST: the reply text on success, otherwise a code and message.
 */
package com.sdk.utils;

public interface IHttpClientPost {
    void onSuccess(String message);

    void onFailure(int code, String message);
}
