// Stand-in for blankj utilcode's EncryptUtils.
package com.blankj.utilcode.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {
    /** Upper-case hex of the MD5 digest of the text's UTF-8 bytes. */
    public static String encryptMD5ToString(String data) {
        // Null text throws here; utilcode returns an empty string for null or empty text.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
