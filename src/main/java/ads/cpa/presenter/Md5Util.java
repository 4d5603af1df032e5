/*
 * Turns a string into a 32-character lowercase hex MD5 digest of its bytes, encoded with the
 * platform default charset.
 */
package ads.cpa.presenter;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String string) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e("CommonUtil", "getMD5 (NoSuchAlgorithmException)", e);
        }

        // BigInteger drops leading zeros, so the loop pads the front back up to 32 digits. For
        // example, a digest whose first byte is 0x0a yields 31 digits, and one zero is added.
        StringBuilder hex = new StringBuilder(new BigInteger(1, hash).toString(16));
        int desLen = 32;
        int curLen = hex.length();
        for (int j = 0; j < desLen - curLen; j++) {
            hex.insert(0, "0");
        }

        return hex.toString();
    }
}
