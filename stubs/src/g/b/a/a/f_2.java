// Stand-in for blankj utilcode's EncryptUtils (obfuscated g.b.a.a.f_2, not served).
package g.b.a.a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class f_2 {
    /** encryptMD5ToString(String): upper-case hex of the MD5 digest. */
    public static String a(String data) {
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
