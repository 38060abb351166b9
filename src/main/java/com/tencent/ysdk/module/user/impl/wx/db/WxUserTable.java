/*
 * Stores WeChat users in the wx_user_info table of WxDatabase, one row per open_id holding both
 * the profile (UserInfo) and the login tokens (WxLoginRet). Both save methods upsert: existsOpenId
 * chooses between an update keyed on open_id and an insert. The ContentValues builders leave out
 * empty fields, so an update keeps whatever those columns already hold. The parsers read only the
 * first row, turn null columns into "" and return a default object when there is no row or reading
 * fails. clearLoginRet blanks the token columns on all rows and marks them inactive.
 * queryLatestLoginRet reads back the row with the newest update_at.
 */
package com.tencent.ysdk.module.user.impl.wx.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.YsdkContext;
import com.tencent.ysdk.framework.database.DatabaseHelper;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.wx.WxLoginRet;

/**
 * 用户相关表的数据库操作模型
 */
public class WxUserTable extends DatabaseHelper
{
    /**
     * Query user info
     *
     * @param openId the open id
     * @return UserInfo
     */
    public static UserInfo queryUserInfo(String openId)
    {
        String[] selectionArgs = { openId };

        // The limit of "1" returns at most one row, which is all parseUserInfo reads.
        Cursor cursor = WxDatabase.getInstance().query("wx_user_info", null, " `open_id` = ? ", selectionArgs, null, null, null, "1");

        UserInfo userInfo = parseUserInfo(cursor);

        // Closing here is reached even on bad data because parseUserInfo catches its own
        // exceptions.
        if (cursor != null)
        {
            cursor.close();
        }

        return userInfo;
    }

    /**
     * Parses the login ret.
     *
     * @param cursor the cursor
     * @return the user login ret
     */
    private static WxLoginRet parseLoginRet(Cursor cursor)
    {
        // Callers get this default object, never null, when the cursor is null or empty or a read
        // throws.
        WxLoginRet wxLoginRet = new WxLoginRet();
        try
        {
            if (null != cursor && cursor.getCount() > 0)
            {
                // Only the first row is used; queryLatestLoginRet's ordering and limit decide
                // which one that is.
                cursor.moveToFirst();

                // open_id is read with getString while other text columns use getText, matching
                // putString/putText in loginRetValues.
                String open_id = getString(cursor, "open_id");
                String access_token = getText(cursor, "access_token");
                String refresh_token = getText(cursor, "refresh_token");
                String pf = getText(cursor, "pf");
                String pf_key = getText(cursor, "pf_key");
                String regChannel = getText(cursor, "regc");
                // A missing or empty regc column becomes "00000000" before it reaches
                // setRegChannel.
                regChannel = StringUtil.isEmpty(regChannel) ? "00000000" : regChannel;

                wxLoginRet.open_id = open_id == null ? "" : open_id;
                wxLoginRet.accessToken = access_token == null ? "" : access_token;
                // Expiry columns hold epoch seconds as computed in applyLoginResponse, while
                // create_at and update_at below hold milliseconds.
                wxLoginRet.accessTokenExpire = getLong(cursor, "access_token_expire");
                wxLoginRet.refreshToken = refresh_token == null ? "" : refresh_token;
                wxLoginRet.refreshTokenExpire = getLong(cursor, "refresh_token_expire");
                wxLoginRet.pf = pf == null ? "" : pf;
                wxLoginRet.pf_key = pf_key == null ? "" : pf_key;
                wxLoginRet.setRegChannel(regChannel);

                wxLoginRet.create_timestamp = getLong(cursor, "create_at");
                wxLoginRet.update_timestamp = getLong(cursor, "update_at");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return wxLoginRet;
    }

    /**
     * 如果openId有数据就更新数据库， 如果没有新建储存.
     *
     * @param userInfo 用openId作为键值
     * @return 保存成功,
     */
    public static boolean saveUserInfo(UserInfo userInfo)
    {
        Logger.debug("WXUserTableModel", "savePersonInfo:");
        // Only a null object or null openId is refused; an empty openId still goes on to the
        // existence check and a write.
        if (userInfo == null || userInfo.openId == null)
        {
            return false;
        }

        // The existence check and the write are two separate database calls; an update that
        // matches no row returns false.
        if (existsOpenId(userInfo.openId))
        {
            return updateUserInfo(userInfo);
        }
        else
        {
            return insertUserInfo(userInfo);
        }
    }

    /**
     * 保存登录返回数据
     *
     * @param loginRet 登录返回数据
     * @return 成功
     */
    public static boolean saveLoginRet(WxLoginRet loginRet)
    {
        // Same upsert as saveUserInfo, but writing token columns instead of profile columns into
        // the shared row.
        if (loginRet != null && loginRet.open_id != null)
        {
            if (existsOpenId(loginRet.open_id))
            {
                return updateLoginRet(loginRet);
            }
            else
            {
                return insertLoginRet(loginRet);
            }
        }
        return false;
    }

    /**
     * open_id is always written, but each profile field only when non-empty, so an update with a
     * blank nickname keeps the stored one. Both timestamps are set to the current time in
     * milliseconds on every call, inserts and updates alike.
     */
    private static ContentValues userInfoValues(UserInfo userInfo)
    {
        ContentValues values = new ContentValues();

        putString(values, "open_id", userInfo.openId);

        if (!StringUtil.isEmpty(userInfo.userId))
        {
            putText(values, "user_id", userInfo.userId);
        }
        if (!StringUtil.isEmpty(userInfo.nickName))
        {
            putText(values, "nickname", userInfo.nickName);
        }
        if (!StringUtil.isEmpty(userInfo.gender))
        {
            putText(values, "gender", userInfo.gender);
        }
        if (!StringUtil.isEmpty(userInfo.pictureUrl))
        {
            putText(values, "pictureUrl", userInfo.pictureUrl);
        }
        if (!StringUtil.isEmpty(userInfo.country))
        {
            putText(values, "country", userInfo.country);
        }
        if (!StringUtil.isEmpty(userInfo.province))
        {
            putText(values, "province", userInfo.province);
        }
        if (!StringUtil.isEmpty(userInfo.city))
        {
            putText(values, "city", userInfo.city);
        }

        putLong(values, "create_at", System.currentTimeMillis());
        putLong(values, "update_at", System.currentTimeMillis());

        return values;
    }

    private static ContentValues loginRetValues(WxLoginRet loginRet)
    {
        ContentValues values = new ContentValues();

        putString(values, "open_id", loginRet.open_id);

        // A token and its expiry are written as a pair and only when the token is non-empty, so
        // saving without an access token leaves the stored token and its expiry as they were.
        if (!StringUtil.isEmpty(loginRet.accessToken))
        {
            putText(values, "access_token", loginRet.accessToken);
            putLong(values, "access_token_expire", loginRet.accessTokenExpire);
        }

        if (!StringUtil.isEmpty(loginRet.refreshToken))
        {
            putText(values, "refresh_token", loginRet.refreshToken);
            putLong(values, "refresh_token_expire", loginRet.refreshTokenExpire);
        }

        if (!StringUtil.isEmpty(loginRet.pf))
        {
            putText(values, "pf", loginRet.pf);
        }
        if (!StringUtil.isEmpty(loginRet.pf_key))
        {
            putText(values, "pf_key", loginRet.pf_key);
        }

        // regc is written only when YsdkContext does not treat the channel as invalid; otherwise
        // the stored value stays.
        if (!YsdkContext.getInstance().isInvalidRegChannel(loginRet.getRegChannel()))
        {
            putText(values, "regc", loginRet.getRegChannel());
        }

        // A loginRet read back through parseLoginRet carries its stored create_at, so re-saving it
        // keeps the first creation time; a zero timestamp means a new row and gets now.
        long cTime = loginRet.create_timestamp == 0 ? System.currentTimeMillis() : loginRet.create_timestamp;
        putLong(values, "create_at", cTime);
        putLong(values, "update_at", System.currentTimeMillis());
        // is_active is 1 after every save; clearLoginRet sets it to 0.
        putLong(values, "is_active", 1);
        return values;
    }

    /**
     * Mirrors parseLoginRet: first row only, "" for null columns, and an empty UserInfo when there
     * is no row or a read throws.
     */
    private static UserInfo parseUserInfo(Cursor cursor)
    {
        UserInfo userInfo = new UserInfo();
        try
        {
            if (null != cursor && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                String open_id = getString(cursor, "open_id");
                String userId = getText(cursor, "user_id");
                String nickName = getText(cursor, "nickname");
                String gender = getText(cursor, "gender");
                String pictureUrl = getText(cursor, "pictureUrl");
                String country = getText(cursor, "country");
                String province = getText(cursor, "province");
                String city = getText(cursor, "city");

                userInfo.openId = open_id == null ? "" : open_id;
                userInfo.userId = userId == null ? "" : userId;
                userInfo.nickName = nickName == null ? "" : nickName;
                userInfo.gender = gender == null ? "" : gender;
                // The picture URL goes through setPictureUrl tagged with ePlatform.WX instead of
                // being assigned directly like the other fields.
                userInfo.setPictureUrl(ePlatform.WX, pictureUrl == null ? "" : pictureUrl);
                userInfo.country = country == null ? "" : country;
                userInfo.province = province == null ? "" : province;
                userInfo.city = city == null ? "" : city;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * Checks whether a row with the open id exists.
     *
     * @param openId the open id
     * @return true, if successful
     */
    private static boolean existsOpenId(String openId)
    {
        boolean exists = false;
        String[] selectionArgs = new String[] { openId };

        // No limit here; any row count above zero counts as existing.
        Cursor cursor = WxDatabase.getInstance().query("wx_user_info", null, " open_id = ? ", selectionArgs,
                null, null, null, null);
        try
        {
            if (cursor != null && cursor.getCount() > 0)
            {
                exists = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The cursor is closed after the try block, so it is released even when getCount throws.
        if (null != cursor)
        {
            cursor.close();
        }
        return exists;
    }

    /**
     * 最后用户登录信息
     * @return 最近更新的登录信息
     */
    public static WxLoginRet queryLatestLoginRet()
    {
        // No filter, newest update_at first, one row. After clearLoginRet every row has the same
        // update_at, so SQLite picks among the tied rows.
        Cursor cursor = WxDatabase.getInstance().query("wx_user_info", null, null, null, null, null, " `update_at` DESC ", "1");

        WxLoginRet loginRet = parseLoginRet(cursor);

        if (null != cursor)
        {
            cursor.close();
        }

        return loginRet;
    }

    /**
     * Insert user info.
     *
     * @param userInfo 用户信息
     * @return true, if successful
     */
    private static boolean insertUserInfo(UserInfo userInfo)
    {
        Logger.debug("WXUserTableModel", "insertUserPersonInfo:");
        ContentValues values = userInfoValues(userInfo);

        // A returned row id of -1 is treated as a failed insert.
        return WxDatabase.getInstance().insert("wx_user_info", null, values) != -1;
    }

    /**
     * Insert login ret.
     *
     * @param userLoginRet 微信登录信息
     * @return true, if successful
     */
    private static boolean insertLoginRet(WxLoginRet userLoginRet)
    {
        ContentValues values = loginRetValues(userLoginRet);
        return WxDatabase.getInstance().insert("wx_user_info", null, values) != -1;
    }

    /**
     * 清除登录态的相关数据.
     */
    public static int clearLoginRet()
    {
        // The null where clause clears every row, not only the current user's. open_id and the
        // profile columns are kept, so queryUserInfo still finds the user afterwards. It returns
        // the number of rows changed.
        ContentValues outValues = new ContentValues();

        outValues.put("access_token", "");
        outValues.put("access_token_expire", 0);
        outValues.put("refresh_token", "");
        outValues.put("refresh_token_expire", 0);
        outValues.put("pf", "");
        outValues.put("pf_key", "");

        outValues.put("is_active", 0);
        outValues.put("update_at", System.currentTimeMillis());
        int rows = WxDatabase.getInstance().update("wx_user_info", outValues, null, null);
        Logger.debug("WXUserTableModel", "clearUserLoginRet rows:" + rows);
        return rows;
    }

    /**
     * Update user info.
     *
     * @param userInfo the user info
     * @return true, if successful
     */
    private static boolean updateUserInfo(UserInfo userInfo)
    {
        Logger.debug("WXUserTableModel", "updateUserPersonInfo:");
        ContentValues values = userInfoValues(userInfo);

        String whereClause = " `open_id` = ? ";
        String[] whereArgs = { userInfo.openId };
        int row = WxDatabase.getInstance().update("wx_user_info", values, whereClause, whereArgs);

        // Zero rows changed counts as failure, e.g. when the row was deleted between existsOpenId
        // and this update.
        return row != 0;
    }

    /**
     * Update login ret.
     *
     * @param userLoginRet the user login ret
     * @return true, if successful
     */
    private static boolean updateLoginRet(WxLoginRet userLoginRet)
    {
        // Uses the same builder as insertLoginRet, so empty fields in userLoginRet leave the
        // stored columns untouched.
        ContentValues values = loginRetValues(userLoginRet);
        String whereClause = " `open_id` = ? ";
        String[] whereArgs = { userLoginRet.open_id };
        int row = WxDatabase.getInstance().update("wx_user_info", values, whereClause, whereArgs);

        return row != 0;
    }
}
