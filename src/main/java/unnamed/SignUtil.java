/*
 * Signs request parameters and turns them into a query string. sign copies the parameters into a
 * key-sorted map, joins them as key=value pairs with no separator and strips backslashes. It then
 * inserts the app key into that text at position t modulo 15, hashes the result with MD5 and adds
 * the lowercase hex digest under s. buildQuery then joins the same sorted map with & for sending.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * Casts both keys to String, so every key must be a String; the order is plain
     * String.compareTo.
     */
    static class ParamComparator implements Comparator<Object> {
        public ParamComparator() {
        }

        public int compareStrings(String str1, String str2) {
            return str1.compareTo(str2);
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareStrings((String) obj, (String) obj2);
        }
    }

    public static Map<String, Object> sign(String appkey, Map<String, Object> param) {
        Map<String, Object> signParam = sortedMap(param);
        String s = joinParams(signParam).replaceAll("\\\\", "");
        // Example: t = 47 gives 47 % 15 = 2, so app key abcdef becomes ab + joined text + cdef;
        // the app key needs at least that many characters or substring throws, and t must be
        // numeric text.
        int len = Integer.parseInt((String) signParam.get("t")) % 15;
        // s is added after joining, so it is never part of its own hash, but buildQuery emits it
        // in sorted position among the other keys.
        signParam.put("s", md5(appkey.substring(0, len) + s + appkey.substring(len)).toLowerCase());
        return signParam;
    }

    /**
     * Returns null for a null or empty map; a null value becomes key= with nothing after it.
     */
    public static String buildQuery(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if ((entry == null) || (entry.getKey() == null)) {
                continue;
            }
            if (entry.getValue() == null) {
                query.append(entry.getKey()).append("=").append("").append("&");
            } else {
                query.append(entry.getKey()).append("=").append(entry.getValue().toString()).append("&");
            }
        }
        // Drops the final &, e.g. a=1&b=2& becomes a=1&b=2.
        return query.substring(0, query.length() - 1);
    }

    public static Map<String, Object> sortedMap(Map<String, Object> param) {
        if (param == null || param.isEmpty()) {
            return null;
        }

        Map<String, Object> tm = new TreeMap<String, Object>(new ParamComparator());

        tm.putAll(param);

        return tm;
    }

    public static String joinParams(Map<String, Object> param) {
        if (param == null || param.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // Pairs are concatenated with nothing between them, e.g. bundle=x and t=47 give
        // bundle=xt=47.
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            if ((entry == null) || (entry.getKey() == null)) {
                continue;
            }

            if (entry.getValue() == null) {
                sb.append(entry.getKey()).append("=").append("");
            } else {
                sb.append(entry.getKey()).append("=").append(entry.getValue().toString());
            }
        }

        return sb.toString();
    }

    /**
     * Null or empty input gives the empty string; getBytes encodes with the platform default
     * charset.
     */
    public static String md5(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }

        try {
            StringBuffer sb = new StringBuffer();

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] result = md5.digest(param.getBytes());

            for (byte b : result) {
                // Masking with 0xff maps a negative byte to 0 through 255; a single hex digit gets
                // a leading zero so each byte gives two characters, e.g. 10 gives 0a.
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return "";
    }
}
