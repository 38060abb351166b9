/*
 * Keeps pending rows, each a json text and a flag, in a SQLite table so they survive restarts
 * until removed. Callers insert a row before sending it, call deleteJson with the same text once
 * it is done, and call query to get whatever is left in write order. Subclasses reuse the same
 * schema and methods under another database and table name through the protected constructor.
 * Every method catches and prints its own exceptions, so a failure shows only as a 0 id, a silent
 * no-op, or an empty or partial list.
 */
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

    // 数据库版本号
    private static final int DATABASE_VERSION = 1;

    // 数据库表的ID字段
    public static final String FIELD_ID = "_id";
    // 数据（统计上传的 JSON，或订单标识）
    public static final String FIELD_JSON = "json";
    // 标记（统计类型：1注册，2登录，3充值，5设备初始化；或订单确认请求的参数）
    public static final String FIELD_flag = "flag";
    // 数据库表名
    private final String tableName;

    public DbHelper(Context context) {
        this(context, "xiaoao_platform_db", "platform_list");
    }

    /**
     * SQLiteOpenHelper opens the file lazily: onCreate runs on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    protected DbHelper(Context context, String databaseName, String tableName) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据库表
        String sql = "Create table " + tableName
                + "("
                + "_id integer primary key autoincrement,"
                + FIELD_JSON + " text,"
                + FIELD_flag + " text"
                + ");";
        // No column is unique, so the same json text can be queued more than once.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 更新
        String sql = " DROP TABLE IF EXISTS " + tableName;
        // Dropping the table discards every queued row. This runs only when DATABASE_VERSION is
        // raised above the version stored on the device.
        db.execSQL(sql);
        onCreate(db);
    }

    public long insert(String value,String flag) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(FIELD_JSON, value);
            cv.put(FIELD_flag, flag);
            // Returns the new row id. SQLite's insert returns -1 on failure without throwing, and
            // a caught exception gives 0, so neither value is a real id.
            return db.insert(tableName, null, cv);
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
            // Deletes every row whose json equals the argument exactly, so two queued rows with
            // identical text are both removed at once.
            db.delete(tableName, where, whereValue);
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
            // Ascending _id gives write order, because autoincrement ids only ever grow.
            cursor = db.query(tableName, null, null, null, null, null, FIELD_ID + " asc");
            while (cursor.moveToNext()) {
                DataInfo dataInfo = new DataInfo();
                dataInfo.setJson(cursor.getString(cursor.getColumnIndex(FIELD_JSON)));
                dataInfo.setFlag(cursor.getString(cursor.getColumnIndex(FIELD_flag)));
                list.add(dataInfo);
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when reading stops part-way, and the rows gathered so far
            // are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the DbHelper that built it.
     */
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
