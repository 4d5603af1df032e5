// Stand-in for the game SDK's native signer (libnative-gamesdk, not shipped): the same call, in Java.
package com.gm.commonlib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class gpvm {
    /** The lower-case hex MD5 of the first len characters of body, in UTF-8. */
    public static String stringFromJNI(String body, int len) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(body.substring(0, len).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
