package com.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 待向支付服务器确认的应用宝订单：flag 为确认请求的参数，确认成功后按 json 删除
 */
public class DbYsdkHelper extends SQLiteOpenHelper {

	// 数据库名
	private static final String DATABASE_NAME = "ysdk_order_db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	// 数据库表的ID字段
	public static final String FIELD_ID = "_id";
	// 订单标识，确认成功后按它删除
	public static final String FIELD_JSON = "order_json";
	// 确认请求的 POST 参数
	public static final String FIELD_flag = "order_params";
	// 数据库表名
	private static final String TABLE_NAME = "ysdk_order_list";

	public DbYsdkHelper(Context context) {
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
