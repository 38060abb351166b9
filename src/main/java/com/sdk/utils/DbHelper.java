package com.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 平台统计数据的待发队列：上传前入库，上传成功后按内容删除，未成功的在启动和 onPause 时重发
 */
public class DbHelper extends SQLiteOpenHelper {

	// 数据库名
	private static final String DATABASE_NAME = "xiaoao_platform_db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	// 数据库表的ID字段
	public static final String FIELD_ID = "_id";
	// 上传的 JSON
	public static final String FIELD_JSON = "platform_json";
	// 统计类型：1注册，2登录，3充值，5设备初始化
	public static final String FIELD_flag = "platform_flag";
	// 数据库表名
	private static final String TABLE_NAME = "platform_list";

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库表
		String sql = "Create table " + TABLE_NAME
				+ "("
				+ "_id integer primary key autoincrement,"
				+ FIELD_JSON + " text,"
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

	public long insert(String value,String flag) {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(FIELD_JSON, value);
			cv.put(FIELD_flag, flag);
			return db.insert(TABLE_NAME, null, cv);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void deleteJson(String json) {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			String where = FIELD_JSON + "=?";
			String[] whereValue = { json };
			db.delete(TABLE_NAME, where, whereValue);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按写入顺序返回全部记录
	 */
	public ArrayList<DataInfo> query() {

		ArrayList<DataInfo> list = new ArrayList<DataInfo>();

		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.query(TABLE_NAME, null, null, null, null, null, FIELD_ID + " asc");
			while (cursor.moveToNext()) {
				DataInfo dataInfo = new DataInfo();
				dataInfo.setJson(cursor.getString(cursor.getColumnIndex(FIELD_JSON)));
				dataInfo.setFlag(cursor.getString(cursor.getColumnIndex(FIELD_flag)));
				list.add(dataInfo);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public class DataInfo {

		String json,flag;

		public String getJson() {
			return json;
		}

		public void setJson(String json) {
			this.json = json;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}
}
