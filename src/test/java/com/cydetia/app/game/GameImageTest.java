/*
 * Checks that the SDK's image loader is the app's CmGameImageLoader. Loading a game icon must
 * first put the placeholder resource into the view and later, asynchronously, the decoded bitmap.
 */
package com.cydetia.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cmgame.account.GameDataTask;

import com.cmcm.cmgame.GameSdk;
import com.cmcm.cmgame.R;
import com.cydetia.app.CmGameImageLoader;

import game.sdk.core.GameInfoStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameImageTest extends GameTestBase {
    @Test
    public void gameIconLoadsThroughTheAppsImageLoaderAfterThePlaceholder() throws Exception {
        assertTrue(GameSdk.getImageLoader() instanceof CmGameImageLoader);
        new GameDataTask().run();
        String icon = GameInfoStore.getGameInfo().getGameList().get(0).getIconUrl();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        GameSdk.getImageLoader().loadImage(view.getContext(), icon, view, R.drawable.cmgame_sdk_default_image);
        assertEquals(R.drawable.cmgame_sdk_default_image, shadowOf(view.getDrawable()).getCreatedFromResId());
        // A created-from resource id of -1 means the drawable no longer comes from a resource, so
        // the fetched image has replaced the placeholder.
        waitFor(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
        // The icon served for the test is 16 pixels wide, which shows that the downloaded file is
        // what reached the view.
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
