// Stand-in for the ad SDK's symmetric cipher (com.bytedance.sdk.openadsdk.api.plugin.encrypt.SymmetricCipher):
// AES-128/CBC/PKCS5, the key's 16 characters as the key bytes, the 32 hex characters of iv as the
// IV, the result in Base64.
package com.bytedance.sdk.openadsdk.api.plugin.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipher {

    public static String encrypt(String plain, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String encrypted, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(BytesEncoder.fromHex(iv)));
        return cipher;
    }
}
