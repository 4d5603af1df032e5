// Stand-in for blankj utilcode's EncodeUtils.
package com.blankj.utilcode.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EncodeUtils {
    /** The Base64 of the text's UTF-8 bytes, without line breaks. */
    public static byte[] base64Encode(String input) {
        return Base64.encode(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
