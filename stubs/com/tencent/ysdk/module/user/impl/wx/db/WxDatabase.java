// Stand-in for the YSDK WeChat user database (com.tencent.ysdk.module.user.impl.wx.db.WxDatabase):
// an SQLite file holding the wx_user_info table.
package com.tencent.ysdk.module.user.impl.wx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ysdk.framework.YsdkContext;

/**
 * Keeps one helper for the current library context, rebuilt when that context changes, and creates
 * wx_user_info in an SQLite file at schema version 1.
 */
public class WxDatabase extends SQLiteOpenHelper {
    private static WxDatabase helper;
    private final Context context;

    private WxDatabase(Context context) {
        super(context, "ysdk_wx_user.db", null, 1);
        this.context = context;
    }

    /** The open database of the context the library was started with. */
    public static synchronized SQLiteDatabase getInstance() {
        Context context = YsdkContext.getInstance().getContext();
        if (helper == null || helper.context != context) {
            helper = new WxDatabase(context);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS wx_user_info ("
                + "open_id TEXT UNIQUE, user_id TEXT, nickname TEXT, gender TEXT, pictureUrl TEXT,"
                + " country TEXT, province TEXT, city TEXT,"
                + " access_token TEXT, access_token_expire INTEGER,"
                + " refresh_token TEXT, refresh_token_expire INTEGER,"
                + " pf TEXT, pf_key TEXT, regc TEXT,"
                + " create_at INTEGER, update_at INTEGER, is_active INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
