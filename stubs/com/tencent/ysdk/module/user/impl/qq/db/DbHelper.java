// Stand-in for the YSDK QQ user database (com.tencent.ysdk.module.user.impl.qq.db.DbHelper):
// an SQLite file holding the qq_user_info table (most values stored encrypted as text).
package com.tencent.ysdk.module.user.impl.qq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ysdk.framework.YsdkContext;

public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper helper;
    private final Context context;

    private DbHelper(Context context) {
        super(context, "ysdk_qq_user.db", null, 1);
        this.context = context;
    }

    /** The open database of the context the library was started with. */
    public static synchronized SQLiteDatabase getInstance() {
        Context context = YsdkContext.getInstance().getContext();
        if (helper == null || helper.context != context) {
            helper = new DbHelper(context);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS qq_user_info ("
                + "open_id TEXT UNIQUE, user_id TEXT, nickname TEXT, gender TEXT, pictureUrl TEXT,"
                + " country TEXT, province TEXT, city TEXT,"
                + " access_token TEXT, access_token_expire INTEGER,"
                + " pay_token TEXT, pay_token_expire INTEGER,"
                + " pf TEXT, pf_key TEXT, regc TEXT,"
                + " create_at INTEGER, update_at INTEGER, is_active INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
