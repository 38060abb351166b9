package com.sdk.redpocket;

/**
 * Answer of 4005: code 0 means the red-pocket activity is open.
 */
public interface RedpocketSdkOpenCallback {
    void result(int code, String desc);
}
