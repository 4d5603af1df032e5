// Stand-in for the game-center SDK's image-loader interface: the host app hands one in at init.
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String url, ImageView view, int placeholder);
}
