/*
 * Holds a fixed key string and six methods that each turn a base-33 literal into a string through
 * the BigInteger's byte array. getFailureMessage hands out the E result.
 */
package app.ad.task;

import java.math.BigInteger;

public class CipherKeys {

    /**
     * InitRunnable uses the whole value as the decrypt key and its first eight characters as the
     * suffix appended before signing.
     */
    public static String cipherKey = "ce3e7c8d567106cd";

    public static String decodeSaltA() {
        return new String(new BigInteger("-425h0daa7qsohd2nf35tp1k5tl3kq45rc37war", 33).toByteArray());
    }

    public static String decodeSaltB() {
        return new String(new BigInteger("-n10mrm9a9t1mernwmkutfelnodtg", 33).toByteArray());
    }

    public static String decodeSaltC() {
        return new String(new BigInteger("3k0ws", 33).toByteArray());
    }

    public static String decodeSaltD() {
        return new String(new BigInteger("34noerhnwp487i3qlq8nruooc0gddu8i", 33).toByteArray());
    }

    public static String decodeSaltE() {
        return new String(new BigInteger("-qftrdnn58jv0kq8nsp29m9m7h773bnfija0g17d8wab4qti", 33).toByteArray());
    }

    public static String decodeSaltF() {
        return new String(new BigInteger("-2g23t9ewie64euub8iewig9i0urnlibr9uanrp8o0oe2ho7wksgdvd", 33).toByteArray());
    }

    /** The message a failed submit hands the host; one of the two tip literals of this kind, called as it is. */
    public static String getFailureMessage() {
        // The same text comes back on every call; nothing is cached.
        return decodeSaltE();
    }
}
