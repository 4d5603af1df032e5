/*
 * A one-call helper around a fragment replace transaction.
 */
package com.draralio.sdk.ui.comment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtil {
    /** Shows the fragment in the container, in place of the one there. */
    public static void replace(int containerId, FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null) return;
        // commitAllowingStateLoss runs asynchronously and does not throw after state is saved, but
        // the change is lost if the state is restored.
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
