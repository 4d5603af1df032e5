/*
 * All three entry points share fetch. It tags the view with the requested address, reads and
 * decodes the bitmap on the IO dispatcher, and sets it on the main dispatcher only if the tag
 * still holds that address. The tag therefore makes the last request for a view win, for example
 * in recycled rows.
 */
package com.draralio.sdk.uibase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.ui.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Loads images into views, from the server or from a data: address: the placeholder first, the
 * image once fetched, unless the view was given another address meanwhile.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        fetch(view, url, 0, 0);
    }

    public static void loadWithDefault(ImageView view, String url, int defaultRes) {
        fetch(view, url, defaultRes, 0);
    }

    public static void loadRound(ImageView view, String url, int radiusPx, int placeholderRes) {
        fetch(view, url, placeholderRes, radiusPx);
    }

    private static void fetch(ImageView view, String url, int placeholderRes, int radiusPx) {
        // A placeholder of 0 leaves whatever image the view already shows.
        if (placeholderRes != 0) view.setImageResource(placeholderRes);
        // The tag is set before the empty check, so an empty address still makes any earlier load
        // for this view drop its result.
        view.setTag(R.id.yl_image_url, url);
        if (TextUtils.isEmpty(url)) return;
        YLCoroutineScope.instance.execute(Dispatcher.IO, () -> {
            Bitmap bitmap;
            // For a data address, the text after the first comma is Base64-decoded:
            // data:<type>;base64,<payload> yields the payload bytes.
            try (InputStream in = url.startsWith("data:")
                    ? new ByteArrayInputStream(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT))
                    : Request.connect(url).getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Any read or decode failure ends the load silently, and the view keeps its
                // placeholder.
                return;
            }
            // decodeStream gives null for bytes it cannot decode.
            if (bitmap == null) return;
            YLCoroutineScope.instance.execute(Dispatcher.MAIN, () -> {
                // Drops the result if the view was given another address while this one was
                // loading.
                if (!url.equals(view.getTag(R.id.yl_image_url))) return;
                // A positive radius wraps the bitmap in a rounded drawable; the 0 passed by load
                // and loadWithDefault gives square corners.
                if (radiusPx > 0) {
                    RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    round.setCornerRadius(radiusPx);
                    view.setImageDrawable(round);
                } else {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }
}
