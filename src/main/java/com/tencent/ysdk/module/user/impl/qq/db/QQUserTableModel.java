/*
 * Stores and reads QQ accounts in the qq_user_info table, one row per open_id, where each row
 * holds both profile fields from UserInfo and login tokens from QQLoginInfo. saveUserInfo and
 * saveLoginInfo first ask hasUserInfo whether a row exists for the open_id, then update or insert,
 * so profile data and login data for one account merge into the same row. The value builders write
 * only non-empty fields, so a partial save leaves other stored columns as they were. The readers
 * take the first cursor row and map null strings to "". getLatestLoginInfo picks the most recently
 * updated row, and clearLoginInfo blanks the tokens on every row.
 */
package com.tencent.ysdk.module.user.impl.qq.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.database.DatabaseHelper;
import com.tencent.ysdk.framework.YsdkContext;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.qq.QQLoginInfo;

public class QQUserTableModel extends DatabaseHelper
{
	
	/**
	 * Looks up a single row by open_id with a limit of "1"; when nothing matches, the result is a
	 * UserInfo with default fields, because readUserInfo fills it only when the cursor count is
	 * above zero.
	 */
	public static UserInfo getUserInfo(String openId)
	{
		Cursor c = DbHelper.getInstance().query(
				 "qq_user_info",// 查询的表名
				null,// 查询的列
				 " `open_id` = ? ",// where
				new String[] { openId },// where的值
				null,// 以下都是可选
				null,
				null,
				"1");
		UserInfo info = readUserInfo(c);
		if (c != null)
		{
			c.close();
		}
		return info;

	}
	
	/**
	 * Reads the first row only. A null cursor, an empty cursor or an exception all yield a
	 * QQLoginInfo; exceptions are printed and swallowed, so fields assigned before the failure
	 * keep their values.
	 */
	private static QQLoginInfo readLoginInfo(Cursor c)
	{
		QQLoginInfo info = new QQLoginInfo();

		try
		{
			if (c != null)
			{
				if (c.getCount() > 0)
				{
					c.moveToFirst();
					// qq登录信息
					String openid = getString(c,"open_id");
					String accessToken = getEncryptedString(c,"access_token");
					String payToken = getEncryptedString(c,"pay_token");
					String pf = getEncryptedString(c,"pf");
					String pf_key = getEncryptedString(c,"pf_key");
					String regChannel = getEncryptedString(c,"regc");
					// An empty stored regc falls back to the fixed default "00000000" before it
					// reaches setRegChannel.
					regChannel = StringUtil.isEmpty(regChannel) ? "00000000" : regChannel;

					info.open_id = null == openid ? "" : openid;
					info.accessToken = null == accessToken ? "" : accessToken;
					info.accessTokenExpire = getLong(c,"access_token_expire");
					info.payToken = null == payToken ? "" : payToken;
					info.payTokenExpire = getLong(c,"pay_token_expire");
					info.pf = null == pf ? "" : pf;
					info.pf_key = null == pf_key ? "" : pf_key;
					info.setRegChannel(regChannel);
					info.create_timestamp = getLong(c,"create_at");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Upsert keyed by openId. It returns false without touching the database when info or its
	 * openId is null; the existence check and the write are two separate calls.
	 */
	public static boolean saveUserInfo(UserInfo info)
	{
		boolean success = false;
		Logger.debug("QQUserTableModel", "savePersonInfo:");
		if (info != null && info.openId != null)
		{
			if (hasUserInfo(info.openId))
			{
				success = updateUserInfo(info);
			}
			else
			{
				success = insertUserInfo(info);
			}
		}

		return success;
	}

	public static boolean saveLoginInfo(QQLoginInfo loginInfo)
	{
		boolean success = false;
		if (loginInfo != null && loginInfo.open_id != null)
		{
			if (hasUserInfo(loginInfo.open_id))
			{
				success = updateLoginInfo(loginInfo);
			}
			else
			{
				success = insertLoginInfo(loginInfo);
			}
		}

		return success;
	}

	/**
	 * open_id is always written, but each profile field is written only when non-empty, so on
	 * update an empty nickName leaves the stored nickname column unchanged instead of blanking it.
	 */
	private static ContentValues toUserValues(UserInfo info)
	{
		ContentValues values = new ContentValues();
		// ysdk info
		put(values,"open_id", info.openId);
		if (!StringUtil.isEmpty(info.userId))
		{
			putEncrypted(values,"user_id",info.userId);
		}
		if (!StringUtil.isEmpty(info.gender))
		{
			putEncrypted(values,"gender",info.gender);
		}
		if (!StringUtil.isEmpty(info.nickName))
		{
			putEncrypted(values,"nickname",info.nickName);
		}
		if (!StringUtil.isEmpty(info.pictureUrl))
		{
			putEncrypted(values,"pictureUrl",info.pictureUrl);
		}
		if (!StringUtil.isEmpty(info.country))
		{
			putEncrypted(values,"country",info.country);
		}
		if (!StringUtil.isEmpty(info.province))
		{
			putEncrypted(values,"province",info.province);
		}
		if (!StringUtil.isEmpty(info.city))
		{
			putEncrypted(values,"city",info.city);
		}

		// Both timestamps are set to now; an update drops create_at and keeps the stored one.
		put(values,"create_at",System.currentTimeMillis());
		put(values,"update_at",System.currentTimeMillis());

		return values;
	}

	/**
	 * Each token and its expiry are written as a pair only when the token is non-empty; for
	 * example, an empty payToken leaves the stored pay_token and pay_token_expire untouched. regc
	 * is written only when YsdkContext does not report it as invalid.
	 */
	private static ContentValues toLoginValues(QQLoginInfo loginInfo)
	{
		ContentValues values = new ContentValues();
		// qq 登录信息
		put(values,"open_id",loginInfo.open_id);

		if (!StringUtil.isEmpty(loginInfo.accessToken))
		{
			putEncrypted(values,"access_token",loginInfo.accessToken);
			put(values,"access_token_expire",loginInfo.accessTokenExpire);
		}
		if (!StringUtil.isEmpty(loginInfo.payToken))
		{
			putEncrypted(values,"pay_token",loginInfo.payToken);
			put(values,"pay_token_expire",loginInfo.payTokenExpire);
		}

		if (!StringUtil.isEmpty(loginInfo.pf))
		{
			putEncrypted(values,"pf",loginInfo.pf);
		}
		if (!StringUtil.isEmpty(loginInfo.pf_key))
		{
			putEncrypted(values,"pf_key",loginInfo.pf_key);
		}
		if (!YsdkContext.getInstance().isInvalidRegChannel(loginInfo.getRegChannel()))
		{
			putEncrypted(values,"regc",loginInfo.getRegChannel());
		}

		long loginTm = loginInfo.create_timestamp;
		// A create_timestamp of 0 is replaced by the current time. updateLoginInfo does not remove
		// create_at, so this value overwrites the stored one on every login save.
		if (loginTm == 0)
		{
			loginTm = System.currentTimeMillis();
		}
		put(values,"create_at",loginTm);
		put(values,"update_at",System.currentTimeMillis());
		// is_active is set to 1 on each login save; clearLoginInfo sets it back to 0.
		put(values,"is_active", 1);

		return values;
	}
	
	/**
	 * Mirrors readLoginInfo: reads the first row only, maps nulls to "", and sets the picture
	 * through setPictureUrl for ePlatform.QQ.
	 */
	private static UserInfo readUserInfo(Cursor c) {

		UserInfo info = new UserInfo();

		try {
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					// ysdk相關信息
					String openid = null;
					String userId = null;
					String nickName = null;
					String gender = null;
					String pictureUrl = null;
					String country = null;
					String province = null;
					String city = null;
					// ysdk相關信息
					openid = getString(c,"open_id");
					userId = getEncryptedString(c,"user_id");
					nickName = getEncryptedString(c,"nickname");
					gender = getEncryptedString(c,"gender");
					pictureUrl = getEncryptedString(c,"pictureUrl");
					country = getEncryptedString(c,"country");
					province = getEncryptedString(c,"province");
					city = getEncryptedString(c,"city");

					info.openId = null == openid ? "" : openid;
					info.userId = null == userId ? "" : userId;
					info.nickName = null == nickName ? "" : nickName;
					info.gender = null == gender ? "" : gender;
					info.setPictureUrl(ePlatform.QQ,
							null == pictureUrl ? "" : pictureUrl);
					info.country = null == country ? "" : country;
					info.province = null == province ? "" : province;
					info.city = null == city ? "" : city;

				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}
	
	/**
	 * Counts matching rows without a limit. It returns false when the cursor is null or getCount
	 * throws.
	 */
	private static boolean hasUserInfo(String openid)
	{
		boolean has = false;

		{
			Cursor c = DbHelper.getInstance().query(
					"qq_user_info", null,
					" open_id = ? ",
					new String[]{openid}, null, null, null, null);
			if (c != null)
			{
				try
				{
					has = c.getCount() > 0;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (c != null)
			{
				c.close();
			}
		}

		return has;
	}

	/**
	 * No filter and a limit of 1 ordered by update_at descending, so this returns the row saved or
	 * cleared most recently. An empty table yields a default QQLoginInfo.
	 */
	public static QQLoginInfo getLatestLoginInfo()
	{
		Cursor c = DbHelper.getInstance().query(
				"qq_user_info", null, null, null, null, null, " `update_at` DESC ",
				" 1 ");
		QQLoginInfo info = readLoginInfo(c);
		if (c != null)
		{
			c.close();
		}
		return info;
	}

	private static boolean insertUserInfo(UserInfo info)
	{
		Logger.debug("QQUserTableModel",
				"insertUserPersonInfo:");
		ContentValues values = toUserValues(info);
		// A result of -1 from insert is treated as failure.
		return DbHelper.getInstance().insert("qq_user_info", null, values) != -1;

	}
	
	private static boolean insertLoginInfo(QQLoginInfo loginInfo)
	{
		ContentValues values = toLoginValues(loginInfo);
		return DbHelper.getInstance().insert( "qq_user_info", null,
				values) != -1;
	}

	/**
	 * The null where clause makes this clear every row: tokens, pf values and regc are blanked,
	 * expiries and is_active are set to 0, and update_at is set to now, while profile columns are
	 * kept. It returns the number of rows changed.
	 */
	public static int clearLoginInfo()
	{
		ContentValues v = new ContentValues();
		v.put("access_token", "");
		v.put("access_token_expire", 0);
		v.put("pay_token", "");

		v.put("pay_token_expire", 0);
		v.put("pf", "");
		v.put("pf_key", "");
		v.put("is_active", 0);
		v.put("regc", "");
		v.put("update_at", System.currentTimeMillis());

		int rows = DbHelper.getInstance().update("qq_user_info",v,null,null);
		Logger.debug("QQUserTableModel",
				"clearUserLoginRet rows:" + rows);

		return rows;
	}
	
	private static boolean updateUserInfo(UserInfo info)
	{
		Logger.debug("QQUserTableModel",
				"updateUserPersonInfo:");
		ContentValues values = toUserValues(info);
		// Removing create_at keeps the creation time stored on first insert; only update_at moves
		// forward.
		values.remove("create_at");
	
		String whereClause = " `" + "open_id" + "` = ? ";
		String[] whereArgs = { info.openId };
		// Success means at least one row changed. If the row vanished after hasUserInfo, zero rows
		// are updated and this returns false.
		return DbHelper.getInstance().update(
				"qq_user_info", values, whereClause, whereArgs) != 0;
	}

	private static boolean updateLoginInfo(QQLoginInfo loginInfo)
	{
		ContentValues values = toLoginValues(loginInfo);
		String whereClause = " `" + "open_id" + "` = ? ";
		String[] whereArgs = { loginInfo.open_id };
		
		return DbHelper.getInstance().update("qq_user_info", values, whereClause,
				whereArgs) != 0;
	}

}
