// Stand-in for the YSDK module base (com.tencent.ysdk.module.BaseModule): intent lookups for the
// configuration checks, and their error report (logged under YSDK_CHECK).
package com.tencent.ysdk.module;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.tencent.ysdk.framework.YsdkContext;

import java.util.List;

public class BaseModule {

    public BaseModule() {
    }

    /** Whether the activity named componentName answers the intent. */
    public static boolean hasActivityFor(Intent intent, String componentName) {
        List<ResolveInfo> list = YsdkContext.getInstance().getContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (list != null) {
            for (ResolveInfo info : list) {
                if (info.activityInfo != null && componentName.equals(info.activityInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void reportCheckError(String msg) {
        Log.e("YSDK_CHECK", msg);
    }
}
