/*
 * Passes the url and the target view to the image loader that GameSdk holds, together with the
 * SDK's default image resource. That loader must have been set at init.
 */
package game.ad.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.GameSdk;
import com.cmcm.cmgame.R;

/**
 * Loads ad images through the image loader the host app handed to the SDK's init.
 */
public final class ImageLoader {
    public static void load(Context context, String url, ImageView view) {
        GameSdk.getImageLoader().loadImage(context, url, view, R.drawable.cmgame_sdk_default_image);
    }
}
