/*
 * Checks at runtime that the host app declares the WeChat callback activity
 * `<package>.wxapi.WXEntryActivity` with the attributes this SDK needs. checkManifest first loads
 * the class, then reads its ActivityInfo to test the recents flag, exported, launchMode and
 * taskAffinity. It then resolves an intent built from the configured wx app id, once with data
 * only and once with the VIEW action and DEFAULT category added. Failed checks do not stop the
 * later ones, so one call can report several errors, each through reportConfigError. A missing
 * class or an undeclared activity ends the checks with a single report.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.ysdk.framework.YsdkContext;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.BaseModule;

public class WxConfigChecker extends BaseModule
{
    /**
     * 检查AndroidManifest配置
     */
    protected static void checkManifest()
    {
        Context context = YsdkContext.getInstance().getContext();

        String packageName = context.getPackageName();

        // For a package of com.example.game this gives com.example.game.wxapi.WXEntryActivity,
        // used both as a class name and as a component name.
        String componentName = packageName + ".wxapi.WXEntryActivity";
        String sub = "";
        try
        {
            // Loading the class comes first, so a missing class skips every manifest check and is
            // reported only by the ClassNotFoundException branch.
            Class.forName(componentName);
            PackageManager pm = context.getPackageManager();
            // This throws NameNotFoundException when the activity is not declared in the manifest.
            ActivityInfo info = pm.getActivityInfo(new ComponentName(packageName, componentName), PackageManager.GET_META_DATA);
            // 需要从最近使用名单中排除
            if ((info.flags & ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS) != ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS)
            {
                reportConfigError("AndroidMainfest: the excludeFromRecents of WXEntryActivity must be true");
            }
            // 需要允许外部启动
            if (!info.exported)
            {
                reportConfigError("AndroidMainfest: the exported of WXEntryActivity must be true");
            }
            // 检测启动runmode
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TOP)
            {
                reportConfigError("AndroidMainfest: the launchMode of WXEntryActivity must be singleTop");
            }
            // 检查 独立任务名称
            sub = packageName + ".diff";
            // Exact string match, e.g. com.example.game.diff; an activity with no affinity set
            // fails this comparison.
            if (!sub.equals(info.taskAffinity))
            {
                reportConfigError("AndroidMainfest: the taskAffinity of WXEntryActivity must be named as: " + sub);
            }
            Intent intent = new Intent();
            sub = "://";
            intent.setData(Uri.parse(YsdkContext.getInstance().getWxAppId() + sub));
            // 如果没有找到自定义的scheme
            if (!BaseModule.hasActivityFor(intent, componentName))
            {
                reportConfigError("wx appid in ysdkconf.ini must be the same as configed in WXEntryActivity, data android:scheme");
            }
            // The same intent gains the VIEW action and DEFAULT category. If the first check
            // passed and this one fails, the action or category is the cause, which is why the
            // message names the category.
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");

            if (!BaseModule.hasActivityFor(intent, componentName))
            {
                reportConfigError("AndroidMainfest: WXEntryActivity Category Error");
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            sub = "AndroidMainfest: Lack of activity: ";
            reportConfigError(sub + componentName);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            sub = " WXEntryActivity.java must be put into package " + context.getPackageName();
            reportConfigError(sub + ".wxapi");
        }
    }

    /**
     * Every failed check both records the message through BaseModule.reportCheckError and logs two
     * fixed warning lines under the YSDK_CHECK tag, so those lines repeat once per failure.
     */
    private static void reportConfigError(String msg)
    {
        BaseModule.reportCheckError(msg);
        Logger.warn("YSDK_CHECK", "* \u6ce8\u610f\uff1aYSDK\u914d\u7f6e\u68c0\u6d4b\u6a21\u5757\u68c0\u6d4b\u5230\u60a8\u5fae\u4fe1\u63a5\u5165\u76f8\u5173\u914d\u7f6e\u9519\u8bef,\u8bf7\u901a\u8fc7\u4e0b\u9762\u7684\u94fe\u63a5\u68c0\u67e5\u786e\u8ba4\uff1a");
        Logger.warn("YSDK_CHECK", "* http://wiki.example/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#3.2_.E5.BE.AE.E4.BF.A1.E6.8E.A5.E5.85.A5AndroidMainfest.E4.BF.AE.E6.94.B9");
    }
}
