// Stand-in for eeui's eeuiParse (app.eeui.framework, not served): reads an attribute value as a string.
package app.eeui.framework.extend.module;

public class eeuiParse {
    public static String parseStr(Object value, String defaultVal) {
        return value == null ? defaultVal : String.valueOf(value);
    }
}
