// Stand-in for the YSDK request callback (com.tencent.ysdk.framework.request.RequestCallback).
package com.tencent.ysdk.framework.request;

public interface RequestCallback {
    void onComplete(BaseResult result);
}
