// Stand-in for blankj utilcode's EncodeUtils (obfuscated g.b.a.a.e_2, not served).
package g.b.a.a;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class e_2 {
    /** base64Encode(String). */
    public static byte[] a(String input) {
        return Base64.encode(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
