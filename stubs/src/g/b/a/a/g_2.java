// Stand-in for blankj utilcode's FragmentUtils (obfuscated g.b.a.a.g_2, not served): add, show and hide fragments.
package g.b.a.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class g_2 {
    /** add(fm, fragment, containerId). */
    public static void a(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /** show(fragment). */
    public static void b(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /** hide(fragment). */
    public static void a(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
