/*
 * Uses AES in ECB mode with PKCS5 padding. sign() Base64-encodes the cipher text and decrypt()
 * decodes it, and both go through crypt, which returns "" on any failure.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad.task.CipherKeys;

/**
 * The "sign" of the task SDKs' requests: the parameter string itself, AES-encrypted with the SDK's
 * 16-character key and Base64-encoded, so that the server reads the parameters back out of it.
 */
public class SignUtil {
    public static String sign(String params) {
        return crypt(Cipher.ENCRYPT_MODE, CipherKeys.cipherKey, params);
    }

    /** The text that sign() encrypted with this key, or "" when data is no such text. */
    public static String decrypt(String key, String data) {
        return crypt(Cipher.DECRYPT_MODE, key, data);
    }

    private static String crypt(int mode, String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must number 16, 24 or 32; any other length fails init and
            // gives "".
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                // Padding rounds up to the next 16 bytes: 5 bytes encrypt to 16 (24 Base64
                // characters) and 16 bytes to 32 (44 characters). NO_WRAP keeps the result on one
                // line.
                return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
