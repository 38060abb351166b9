package com.sdk.redpocket;

import java.util.List;

/**
 * Answer of the role requests (4000, 4001, 4002, 4003, 4006), called on the request's thread.
 * 4001 and 4003 pass null lists.
 */
public interface RedpocketSdkRoleCallback {
    void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc);

    void failed(String desc);
}
