/*
 * Holds a preference key, a server host and a secret key as mutable static fields, plus static
 * methods that turn fixed literals into strings in the same base-33 way as AdConfigKeys. Each
 * method parses its literal with radix 33 and builds a String from the BigInteger's bytes using
 * the platform default charset.
 */
package app.ad.task2;

import java.math.BigInteger;

public class ServerConstants {
    /**
     * Same text as AdConfigKeys.bgColorKey; FileChooserActivity reads the status bar colour
     * through this one.
     */
    public static String bgColorKey = "mdtec_bg_color";
    public static String serverHost = "ad-server.example";
    public static String secretKey = "YOUR_SECRET_KEY";

    public static String decodeValue1() {
        String key = "34noerhnwp487i3qlq8nruooc0gddu8i";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue2() {
        String key = "3k0ws";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue3() {
        // The leading minus makes the parsed value negative, so toByteArray returns
        // two's-complement bytes and the resulting string differs from that of the unsigned
        // literal.
        String key = "-425h0daa7qsohd2nf35tp1k5tl3kq45rc37war";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue4() {
        String key = "-2g23t9ewie64euub8iewig9i0urnlibr9uanrp8o0oe2ho7wksgdvd";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }
}
