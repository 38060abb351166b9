/*
 * Keeps saved login accounts and their passwords in one SQLite table through SQLiteOpenHelper.
 * Rows are read newest first by ordering on the autoincrement _id. The table is created in
 * onCreate, and onUpgrade drops and recreates it, so raising DATABASE_VERSION discards every saved
 * account. query() turns rows into LoginDataInfo objects, while select and getSelect hand back raw
 * cursors that the caller must close.
 */
package com.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class LoginDbHelper extends SQLiteOpenHelper {

	// 数据库名
	private static final String DATABASE_NAME = "login_db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;
	
	// 数据库表的ID字段
	public static final String FIELD_ID = "_id";
	// 数据库表的账号字段
	public static final String FIELD_ACCOUNT = "login_account";
	
	public static final String FIELD_PWD = "login_pwd";
	// 数据库表名
	private static final String TABLE_NAME = "login_list";

	/**
	 * 数据库控制对象LoginDbHelper的构造函数
	 * 
	 * @param context
	 */
	public LoginDbHelper(Context context) {
		// The database file is opened lazily; onCreate runs on the first getReadableDatabase or
		// getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库表
		String sql = "Create table " + TABLE_NAME
				+ "(" 
				+ "_id integer primary key autoincrement,"
				+ FIELD_ACCOUNT + " text,"
				+ FIELD_PWD + " text"
				+ ");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		// The drop comes before onCreate, because "Create table" has no IF NOT EXISTS and would
		// fail on an existing table.
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * All columns, newest first; the caller owns the cursor and must close it.
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_NAME, null, null, null, null, null,
				FIELD_ID + " desc");
	}
	
	/**
	 * Returns only the account column, still newest first.
	 */
	public Cursor getSelect() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_NAME, new String[]{FIELD_ACCOUNT}, null, null, null, null,
				FIELD_ID + " desc");
	}

	/**
	 * Returns the new row id, -1 when SQLiteDatabase.insert fails, or 0 when an exception is
	 * thrown. The account column has no uniqueness rule, so saving the same account twice creates
	 * two rows.
	 */
	public long insert(String account,String pwd) {
		 try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(FIELD_ACCOUNT, account);
			cv.put(FIELD_PWD, pwd);
			return db.insert(TABLE_NAME, null, cv);
		 }catch (Exception e) {
			e.printStackTrace();
		}
		 return 0;
		
	}
	
	/**
	 * Deletes by row id; an id with no matching row deletes nothing.
	 */
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
	}
	
	/**
	 * Compares the argument with the account column and removes every matching row, including
	 * duplicates. Errors are printed and swallowed.
	 */
	public void deleteJson(String json) {
		try{
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_ACCOUNT + "=?";
		String[] whereValue = { json };
		db.delete(TABLE_NAME, where, whereValue);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Only the account column changes; the stored password is kept.
	 */
	public void update(int id, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_ID + "=?";
		String[] whereValue = { Integer.toString(id) };

		ContentValues cv = new ContentValues();
		cv.put(LoginDbHelper.FIELD_ACCOUNT, value);
		
		db.update(TABLE_NAME, cv, where, whereValue);
	}

	/**
	 * If an exception occurs partway, the rows collected so far are returned; the finally block
	 * closes the cursor in every case.
	 */
	public ArrayList<LoginDataInfo> query() {

		ArrayList<LoginDataInfo> list = new ArrayList<LoginDataInfo>();

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = null;
		try {
			cursor = db
					.query(TABLE_NAME, null, null, null, null, null, FIELD_ID
							+ " desc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					list.add(parseLogin(cursor));
					cursor.moveToNext();
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;

	}
	
	/**
	 * The cursor must include both columns, as the full-column query in query() does;
	 * getColumnIndex returns -1 for a missing column.
	 */
	private LoginDataInfo parseLogin(Cursor cursor) {

		LoginDataInfo dataInfo = new LoginDataInfo();
		dataInfo.setPwd(cursor.getString(cursor
				.getColumnIndex(FIELD_PWD)));
		dataInfo.setAccountid(cursor.getString(cursor
				.getColumnIndex(FIELD_ACCOUNT)));

		return dataInfo;
	}
	

	/**
	 * A non-static inner class, so each instance is tied to a LoginDbHelper, which parseLogin
	 * supplies.
	 */
	public class LoginDataInfo {

	    String pwd,accountid;

	    public String getAccountid() {
			return accountid;
		}

		public void setAccountid(String accountid) {
			this.accountid = accountid;
		}


		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
	}
}
