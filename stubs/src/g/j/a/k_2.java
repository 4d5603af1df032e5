// Stand-in for ImmersionBar (obfuscated g.j.a.k_2, not served): status-bar styling, which has no effect here.
package g.j.a;

import androidx.fragment.app.Fragment;

public final class k_2 {
    /** with(fragment). */
    public static k_2 a(Fragment fragment) {
        return new k_2();
    }

    /** transparentStatusBar(). */
    public k_2 L() {
        return this;
    }

    /** statusBarDarkFont(boolean). */
    public k_2 b(boolean dark) {
        return this;
    }

    /** init(). */
    public void x() {
    }
}
