// Stand-in for DoraemonKit (not served): the debug panel, which is not installed here.
package com.didichuxing.doraemonkit;

import android.app.Application;

public final class DoraemonKit {
    /**
     * Installs nothing here, unlike DoraemonKit, whose install sets up its floating debug tools.
     */
    public static void install(Application app) {
    }
}
