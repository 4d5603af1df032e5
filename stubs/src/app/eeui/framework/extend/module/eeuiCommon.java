// Stand-in for eeui's eeuiCommon (app.eeui.framework, not served): the name helper that component attributes go through.
package app.eeui.framework.extend.module;

public class eeuiCommon {
    /** "fragment-type" and "fragment_type" become "fragmentType". */
    public static String camelCaseName(String name) {
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '-' || c == '_') {
                upper = out.length() > 0;
            } else {
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }
}
