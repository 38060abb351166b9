package com.sdk.redpocket;

import java.util.List;

/**
 * Answer of 4004 (records), called on the request's thread.
 */
public interface RedpocketSdkRecordCallback {
    void success(List<RecordInfo> recordInfoConfigs, String desc);

    void failed(String desc);
}
