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
	// 数据库表的标题字段
	public static final String FIELD_TITLE = "login_account";
	
	public static final String FIELD_flag = "login_pwd";
	// 数据库表名
	private static final String TABLE_NAME = "login_list";

	/**
	 * 数据库控制对象LoginDbHelper的构造函数
	 * 
	 * @param context
	 */
	public LoginDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库表
		String sql = "Create table " + TABLE_NAME
				+ "(" 
				+ "_id integer primary key autoincrement,"
				+ FIELD_TITLE + " text,"
				+ FIELD_flag + " text"
				+ ");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				FIELD_ID + " desc");
		return cursor;
	}
	
	public Cursor getSelect() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[]{FIELD_TITLE}, null, null, null, null,
				FIELD_ID + " desc");
		return cursor;
	}

	public long insert(String value,String flag) {
		 try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(FIELD_TITLE, value);
			cv.put(FIELD_flag, flag);
			long row = db.insert(TABLE_NAME, null, cv);
			return row;
		 }catch (Exception e) {
			e.printStackTrace();
		}
		 return 0;
		
	}
	
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
	}
	
	public void deleteJson(String json) {
		try{
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_TITLE + "=?";
		String[] whereValue = { json };
		db.delete(TABLE_NAME, where, whereValue);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void update(int id, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_ID + "=?";
		String[] whereValue = { Integer.toString(id) };

		ContentValues cv = new ContentValues();
		cv.put(LoginDbHelper.FIELD_TITLE, value);
		
		db.update(TABLE_NAME, cv, where, whereValue);
	}

	public ArrayList<LoginDataInfo> query() {

		ArrayList<LoginDataInfo> qUrl = new ArrayList<LoginDataInfo>();

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = null;
		try {
			cursor = db
					.query(TABLE_NAME, null, null, null, null, null, FIELD_ID
							+ " desc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					qUrl.add(parserOrder(cursor));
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
		return qUrl;

	}
	
	private LoginDataInfo parserOrder(Cursor cursor) {

		LoginDataInfo dataInfo = new LoginDataInfo();
		dataInfo.setPwd(cursor.getString(cursor
				.getColumnIndex(FIELD_flag)));
		dataInfo.setAccountid(cursor.getString(cursor
				.getColumnIndex(FIELD_TITLE)));

		return dataInfo;
	}
	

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
