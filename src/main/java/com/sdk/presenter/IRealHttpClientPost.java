/*
 * Callback for an HTTP POST: the reply text, or a failure code and message.
 */
package com.sdk.presenter;

public interface IRealHttpClientPost {
    void onSuccess(String message);

    void onFailure(int code, String message);
}
