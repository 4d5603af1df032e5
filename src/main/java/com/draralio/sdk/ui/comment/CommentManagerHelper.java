/*
 * Looks through a FragmentManager for an open CommentFragment and closes the first one found.
 */
package com.draralio.sdk.ui.comment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draralio.sdk.ui.comment.list.CommentFragment;

public class CommentManagerHelper {
    /** False, and closes it, while a comment panel is open; true when there is none. */
    public static boolean canBack(FragmentManager fragmentManager) {
        if (fragmentManager == null) return true;
        // Stops at the first CommentFragment found. close() only queues its removal, so the
        // fragment can still be listed until that transaction runs.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof CommentFragment) {
                ((CommentFragment) fragment).close();
                return false;
            }
        }
        return true;
    }
}
