// Stand-in for DoraemonKit (obfuscated g.f.a.a_2, not served): the debug panel, which is not installed here.
package g.f.a;

import android.app.Application;

public final class a_2 {
    /** install(app). */
    public static void a(Application app) {
    }
}
