/*
 * Checks the QQ user storage and request classes under Robolectric. start initialises YsdkContext
 * with the application and fixed app, offer and channel values before each test. The offer and
 * channel values contain a space and an ampersand, so URL encoding shows in the built URLs. The
 * storage test saves profiles and logins through QQUserTableModel and reads the raw columns
 * through DbHelper. It then reads the data back, clears it and reads again. The request test
 * builds the query strings of two request classes and calls their onResult methods to see which
 * result type reaches the callback.
 */
package com.tencent.ysdk.module.user.impl.qq.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.tencent.ysdk.framework.YsdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseResult;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.ResponseData;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.qq.QQLoginInfo;
import com.tencent.ysdk.module.user.impl.qq.db.DbHelper;
import com.tencent.ysdk.module.user.impl.qq.db.QQUserTableModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQUserTest {

    @Before
    public void start() {
        YsdkContext.getInstance().init(RuntimeEnvironment.getApplication(), "wxid", "offer 1", "ch&1");
    }

    /**
     * The pay token and pf are derived from the token and the open id, so each field can be traced
     * back after a round trip.
     */
    private static QQLoginInfo login(String openId, String token) {
        QQLoginInfo info = new QQLoginInfo();
        info.open_id = openId;
        info.accessToken = token;
        info.payToken = "p-" + token;
        info.pf = "pf-" + openId;
        info.setRegChannel("20002");
        return info;
    }

    @Test
    public void usersAndLoginsAreStoredEncryptedAndReadBack() throws Exception {
        for (String id : new String[] {"q1", "q2"}) {
            UserInfo user = new UserInfo();
            user.openId = id;
            user.nickName = "nick-" + id;
            assertTrue(QQUserTableModel.saveUserInfo(user));
        }
        assertEquals("nick-q1", QQUserTableModel.getUserInfo("q1").nickName);
        assertEquals("nick-q2", QQUserTableModel.getUserInfo("q2").nickName);

        assertTrue(QQUserTableModel.saveLoginInfo(login("q1", "t1")));
        // The 5 ms gap makes the second save later, so getLatestLoginInfo must pick q2.
        Thread.sleep(5);
        assertTrue(QQUserTableModel.saveLoginInfo(login("q2", "t2")));
        // A raw query on q2's row shows that its token and nickname are not stored as they were
        // given.
        Cursor c = DbHelper.getInstance().query("qq_user_info", new String[] {"access_token", "nickname"},
                "open_id = ?", new String[] {"q2"}, null, null, null, null);
        c.moveToFirst();
        assertNotEquals("t2", c.getString(0));
        assertNotEquals("nick-q2", c.getString(1));
        c.close();

        QQLoginInfo latest = QQUserTableModel.getLatestLoginInfo();
        assertEquals("q2", latest.open_id);
        assertEquals("t2", latest.accessToken);
        assertEquals("p-t2", latest.payToken);
        assertEquals("pf-q2", latest.pf);
        assertEquals("20002", latest.getRegChannel());

        // clearLoginInfo returns the number of logins removed, two here.
        assertEquals(2, QQUserTableModel.clearLoginInfo());
        latest = QQUserTableModel.getLatestLoginInfo();
        // After clearing, an empty login comes back instead of null, with an empty token and
        // "00000000" as its reg channel.
        assertEquals("", latest.accessToken);
        assertEquals("00000000", latest.getRegChannel());
        // Profiles survive when the logins are cleared.
        assertEquals("nick-q2", QQUserTableModel.getUserInfo("q2").nickName);
    }

    @Test
    public void requestsBuildTheirUrlAndHandTheResultOn() throws Exception {
        final BaseResult[] got = new BaseResult[1];
        RequestCallback cb = new RequestCallback() {
            @Override
            public void onComplete(BaseResult result) {
                got[0] = result;
            }
        };
        QQUserInfoRequest info = new QQUserInfoRequest("open 1", "key/1", cb);
        String url = info.buildUrl();
        // openkey and openid are URL-encoded: "/" becomes %2F and the space becomes +.
        assertTrue(url, url.startsWith(info.getBaseUrl() + "?openkey=key%2F1&openid=open+1&"));
        assertTrue(info.getBaseUrl().endsWith("/relation/qq_userinfo"));

        // The start platform set here shows in the verify URL as its pfStr followed by "_qq".
        UserApi.getInstance().setStartPlatform(ePlatform.WX);
        QQVerifyLoginRequest verify = new QQVerifyLoginRequest(2, login("q9", "a&b"), cb);
        url = verify.buildUrl();
        // "&" becomes %26 in the channel, the token and the derived pay token, and loginType
        // carries the 2 passed to the constructor.
        assertTrue(url, url.startsWith(verify.getBaseUrl() + "?channel=ch%261&offerid=offer+1&atk=a%26b&ptk=p-a%26b"
                + "&regChannel=20002&isCheckATK=1&isCheckPTK=1&loginType=2&platform="
                + ePlatform.WX.pfStr() + "_qq&openid=q9&"));
        // no open id: no common parameters, no URL
        assertEquals("", new QQVerifyLoginRequest(2, new QQLoginInfo(), cb).buildUrl());

        // Code 0 with a JSON body gives a QQUserInfoResult that holds the request's open id and
        // the body's nickname.
        info.onResult(0, new ResponseData("{\"ret\":0,\"msg\":\"ok\",\"nickName\":\"Q\"}"));
        assertTrue(got[0] instanceof QQUserInfoResult);
        assertEquals("open 1", ((QQUserInfoResult) got[0]).userInfo.openId);
        assertEquals("Q", ((QQUserInfoResult) got[0]).userInfo.nickName);
        assertEquals(0, got[0].ret);

        // A failing code with only a message still reaches the callback, as a QQVerifyLoginResult
        // whose msg is that message.
        verify.onResult(-2, "timeout");
        assertTrue(got[0] instanceof QQVerifyLoginResult);
        assertEquals("timeout", got[0].msg);
    }
}
