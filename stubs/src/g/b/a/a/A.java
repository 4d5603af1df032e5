// Stand-in for blankj utilcode's ToastUtils (obfuscated g.b.a.a.A, not served).
package g.b.a.a;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public final class A {
    /** showShort(text), on the UI thread. */
    public static void a(final String text) {
        Utils.a(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.c(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
