// Stand-in for the TMS ad SDK's internals (package ad.impl): its log, over android.util.Log.
package ad.impl;

import android.util.Log;

public final class AdLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void v(String tag, String msg) { Log.v(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
