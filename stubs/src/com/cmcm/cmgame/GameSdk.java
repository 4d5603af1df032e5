// Stand-in for the game-center SDK's entry point (com.cmcm.cmgame, not served): its init takes the app's id, the
// game server's host and the app's image loader, which the SDK's own code then uses.
package com.cmcm.cmgame;

import android.app.Application;

import game.sdk.core.util.AppContext;

public final class GameSdk {
    private static IImageLoader imageLoader;

    public static void init(Application app, String appId, String host, IImageLoader loader) {
        AppContext.init(app, appId, host);
        imageLoader = loader;
    }

    public static IImageLoader getImageLoader() {
        return imageLoader;
    }
}
