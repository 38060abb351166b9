/*
 * Covers the WX login storage and the WX manifest check under Robolectric. login turns a
 * WxLoginResponse into a WxLoginRet through applyLoginResponse, which fills the stored fields and
 * the absolute token expiry. WxUserTable saves profiles and logins side by side, reads them back,
 * picks the latest login and clears the logins. checkManifest runs against a host package
 * registered in Robolectric's package manager. Its complaints are read back as error-level log
 * lines under the YSDK_CHECK tag.
 */
package com.tencent.ysdk.module.user.impl.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.tencent.ysdk.framework.YsdkContext;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.wx.db.WxUserTable;
import com.tencent.ysdk.module.user.impl.wx.request.WxLoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxUserTest {

    /**
     * The refresh token is derived from the token, and every login carries reg channel 10001, so
     * each field can be checked after reading back.
     */
    private static WxLoginRet login(String openId, String token, int expiresIn) {
        WxLoginResponse res = new WxLoginResponse();
        res.ret = 0;
        res.openId = openId;
        res.accessToken = token;
        res.expiresIn = expiresIn;
        res.refreshToken = "r-" + token;
        res.regChannel = "10001";
        WxLoginRet ret = new WxLoginRet();
        ret.applyLoginResponse(res);
        return ret;
    }

    @Test
    public void usersAndLoginsAreSavedReadBackAndCleared() throws Exception {
        YsdkContext.getInstance().init(RuntimeEnvironment.getApplication(), "wxid", "offer", "ch");
        for (String id : new String[] {"o1", "o2"}) {
            UserInfo user = new UserInfo();
            user.openId = id;
            user.nickName = "nick-" + id;
            user.city = "city-" + id;
            assertTrue(WxUserTable.saveUserInfo(user));
        }
        assertEquals("nick-o1", WxUserTable.queryUserInfo("o1").nickName);
        assertEquals("city-o2", WxUserTable.queryUserInfo("o2").city);

        // The current time in seconds, the unit that accessTokenExpire is given in.
        long now = System.currentTimeMillis() / 1000;
        WxLoginRet first = login("o1", "t1", 0);
        // An expiresIn of 0 still yields an expiry about 7200 s from now; the 10 s range allows
        // for time passing before the call.
        assertTrue(first.accessTokenExpire >= now + 7200 && first.accessTokenExpire <= now + 7210);
        assertTrue(first.toString().contains("access_token : t1"));
        assertTrue(WxUserTable.saveLoginRet(first));
        // The 5 ms gap makes o2's save later, so queryLatestLoginRet must return it.
        Thread.sleep(5);
        assertTrue(WxUserTable.saveLoginRet(login("o2", "t2", 60)));

        WxLoginRet latest = WxUserTable.queryLatestLoginRet();
        assertEquals("o2", latest.open_id);
        assertEquals("t2", latest.accessToken);
        assertEquals("r-t2", latest.refreshToken);
        assertEquals("10001", latest.getRegChannel());
        // the profile saved before is kept beside the login
        assertEquals("nick-o2", WxUserTable.queryUserInfo("o2").nickName);

        // Two logins are removed; afterwards the latest is an empty login with an empty token and
        // an expiry of 0.
        assertEquals(2, WxUserTable.clearLoginRet());
        latest = WxUserTable.queryLatestLoginRet();
        assertEquals("", latest.accessToken);
        assertEquals(0, latest.accessTokenExpire);
    }

    /**
     * ShadowLog keeps this test's earlier lines, so the second check's list would also hold the
     * first check's errors; the first check must have none.
     */
    private static List<String> checkErrors() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_CHECK")) {
            if (item.type == Log.ERROR) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void checkManifestReportsOnlyWhatIsWrong() {
        // a host app whose package holds the WXEntryActivity class of the tree
        final String pkg = "com.cocos.game";
        Context app = RuntimeEnvironment.getApplication();
        // The wrapper reports pkg as its package name and returns itself as the application
        // context, so code that asks for the application context still sees pkg.
        Context host = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return pkg;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        // wx123 is the app id, and the intent filter below uses it as its data scheme.
        YsdkContext.getInstance().init(host, "wx123", "offer", "ch");
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        // Registers the host package and an exported singleTop WXEntryActivity with its own task
        // affinity, excluded from recents and given a VIEW filter for the wx123 scheme; this setup
        // must draw no errors.
        shadowOf(app.getPackageManager()).installPackage(pi);
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".wxapi.WXEntryActivity";
        ai.exported = true;
        ai.launchMode = ActivityInfo.LAUNCH_SINGLE_TOP;
        ai.taskAffinity = pkg + ".diff";
        ai.flags = ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter("android.intent.action.VIEW");
        filter.addCategory("android.intent.category.DEFAULT");
        filter.addDataScheme("wx123");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, ai.name), filter);

        WxConfigChecker.checkManifest();
        assertEquals(new ArrayList<String>(), checkErrors());

        // Only the launch mode changes, to standard, so exactly one error must appear and it must
        // name singleTop.
        ai.launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(ai);
        WxConfigChecker.checkManifest();
        List<String> errors = checkErrors();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("singleTop"));
    }
}
