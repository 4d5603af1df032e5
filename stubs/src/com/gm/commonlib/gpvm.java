// Stand-in for the game SDK's native signer (libnative-gamesdk, not shipped): the same call, in Java.
package com.gm.commonlib;

import com.blankj.utilcode.util.EncryptUtils;

public class gpvm {
    /** The lower-case hex MD5 of the first len characters of body, in UTF-8. */
    public static String stringFromJNI(String body, int len) {
        return EncryptUtils.encryptMD5ToString(body.substring(0, len)).toLowerCase();
    }
}
