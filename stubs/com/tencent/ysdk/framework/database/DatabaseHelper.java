// Stand-in for the YSDK framework's table helper (com.tencent.ysdk.framework.database.DatabaseHelper):
// reads and writes cursor/ContentValues fields; "encrypted" columns are stored AES-encrypted
// with a random key kept on the device, and read back decrypted.
package com.tencent.ysdk.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;

import com.tencent.ysdk.framework.YsdkContext;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DatabaseHelper {

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static String getText(Cursor cursor, String column) {
        return getString(cursor, column);
    }

    /** The column's value decrypted; "" stays "", and a value that does not decrypt gives null. */
    public static String getEncryptedString(Cursor cursor, String column) {
        String stored = getString(cursor, column);
        if (stored == null || stored.length() == 0) {
            return stored;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static void putString(ContentValues values, String column, String value) {
        values.put(column, value);
    }

    public static void putText(ContentValues values, String column, String value) {
        values.put(column, value);
    }

    public static void putLong(ContentValues values, String column, long value) {
        values.put(column, value);
    }

    public static void put(ContentValues values, String column, String value) {
        values.put(column, value);
    }

    public static void put(ContentValues values, String column, long value) {
        values.put(column, value);
    }

    /** Stores Base64(iv + AES-CBC(value)). */
    public static void putEncrypted(ContentValues values, String column, String value) {
        if (value == null) {
            values.putNull(column);
            return;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] ct = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] all = new byte[16 + ct.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(ct, 0, all, 16, ct.length);
            values.put(column, Base64.encodeToString(all, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt " + column, e);
        }
    }

    /** The device's column key, made once. */
    private static synchronized SecretKeySpec key() {
        SharedPreferences sf = YsdkContext.getInstance().getContext()
                .getSharedPreferences("ysdk_db", Context.MODE_PRIVATE);
        String hex = sf.getString("column_key", null);
        byte[] key;
        if (hex == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            sf.edit().putString("column_key", Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(hex, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }
}
