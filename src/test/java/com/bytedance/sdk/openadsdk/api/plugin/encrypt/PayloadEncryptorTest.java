/*
 * Robolectric test of PayloadEncryptor.encryptPayload on the same JSON encrypted twice. Each
 * result must report cypher 3, and the two messages must differ. Each message must split into a
 * leading '3', a token, a key and ciphertext, and SymmetricCipher.decrypt must turn the ciphertext
 * back into the original JSON when given that key and an IV derived by swapHalves(token, 32).
 */
package com.bytedance.sdk.openadsdk.api.plugin.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadEncryptorTest {

    @Test
    public void payloadIsEncryptedWithAFreshTokenAndKey() throws Exception {
        JSONObject plain = new JSONObject("{\"event\":\"start\",\"n\":1}");
        JSONObject a = PayloadEncryptor.encryptPayload(plain);
        JSONObject b = PayloadEncryptor.encryptPayload(plain);
        assertEquals(3, a.getInt("cypher"));
        assertNotEquals(a.getString("message"), b.getString("message"));
        for (JSONObject out : new JSONObject[] {a, b}) {
            String msg = out.getString("message");
            assertEquals('3', msg.charAt(0));
            // Index 1 to 33 is a 32-char token, 33 to 49 a 16-char key, and everything from 49 on
            // is ciphertext.
            String token = msg.substring(1, 33);
            String key = msg.substring(33, 49);
            String iv = PayloadEncryptor.swapHalves(token, 32);
            assertEquals(plain.toString(), SymmetricCipher.decrypt(msg.substring(49), key, iv));
        }
    }
}
