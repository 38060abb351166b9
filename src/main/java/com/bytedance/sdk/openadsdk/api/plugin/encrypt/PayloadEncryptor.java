package com.bytedance.sdk.openadsdk.api.plugin.encrypt;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.JProtect;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class PayloadEncryptor {

    private static SecureRandom newSecureRandom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable ignore) {
                return new SecureRandom();
            }
        }
        return new SecureRandom();
    }

    public static String generateToken() {  //生成随机Token，长度32
        String rand32 = randomHex(16);
        if (rand32 == null || rand32.length() != 32) {
            return null;
        }
        return rand32;
    }

    public static String randomHex(int nBytes) {
        Random random = newSecureRandom();         // 获取随机对象
        try {
            byte[] buffer = new byte[nBytes];
            random.nextBytes(buffer);
            return BytesEncoder.toHex(buffer);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Encrypt a plain text
     *
     * @param plainText plain text need to be encrypted
     * @return encrypted payload: VER(1) token(32) key(16) CTXT(n)
     */
    @Keep
    @JProtect
    public static String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return plainText;
        }
//        encrypt method :
//
//        1.Select a random 32 characters Token.
//        2.Switch the order of the first 16 characters and the second 16 characters.
//        3.Select a random 16 characters secret key.
//        4.Encrypt the payload using the switched Token & key, result in CTXT
//        5.Concatenate all results -> | '3' | token(32) | key(16) | CTXT |

        String token = generateToken();
        String swapToken = swapHalves(token, 32);
        String key = generateKey();
        String enStr = null;
        if (swapToken != null && key != null) {
            enStr = SymmetricCipher.encrypt(plainText, key, swapToken);
        }
        if (enStr == null) {
            return null;
        }
        StringBuilder encrypted = new StringBuilder("3");  // 3 means algo version
        encrypted.append(token).append(key).append(enStr);
        return encrypted.toString();
    }

    // only works for strings whose length is even numbers
    public static String swapHalves(String src, int len) {
        if (src == null || src.length() != len) {
            return null;
        }
        int half = len / 2;
        String front = src.substring(0, half);
        String rear = src.substring(half, len);
        return rear + front;
    }

    @Keep
    @JProtect
    public static JSONObject encryptPayload(JSONObject obj) {
        JSONObject json = new JSONObject();
        if (obj == null) {
            return json;
        }
        try {
            String str = encrypt(obj.toString());
            if (!TextUtils.isEmpty(str)) {
                json.put("message", str);
                json.put("cypher", 3);
            } else {
                json.put("message", obj.toString());
                json.put("cypher", 0);
            }
        } catch (Throwable ignore) {
            try {
                json.put("message", obj.toString());
                json.put("cypher", 0);
            } catch (Throwable ignore1) {
            }
        }
        return json;
    }

    public static String generateKey() {  //生成随机key，长度16
        String rand16 = randomHex(8);
        if (rand16 == null || rand16.length() != 16) {
            return null;
        }
        return rand16;
    }

}
