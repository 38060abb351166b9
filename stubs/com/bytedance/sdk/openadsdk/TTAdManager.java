// Stand-in for the Pangle (CSJ) ad SDK's ad manager (ad service, not in this tree).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
