// Stand-in for the game-center SDK's image-loader interface (obfuscated g.d.a.p): the host app hands one in at init.
package g.d.a;

import android.content.Context;
import android.widget.ImageView;

public interface p {
    void loadImage(Context context, String url, ImageView view, int placeholder);
}
