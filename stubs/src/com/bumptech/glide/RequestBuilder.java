// Stand-in for Glide's RequestBuilder: placeholder(res).error(res).into(view) shows the placeholder, fetches the
// http(s) or data: URL off the main thread, then shows the image, or the error image when it fails.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private int placeholder;
    private int error;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder placeholder(int res) {
        placeholder = res;
        return this;
    }

    public RequestBuilder error(int res) {
        error = res;
        return this;
    }

    /**
     * Unlike Glide, an earlier load into the same view is not cancelled, so a slower earlier fetch
     * can land after a later one; nothing is cached, and each call fetches again.
     */
    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            final Bitmap bitmap = fetch();
            main.post(() -> {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (error != 0) {
                    view.setImageResource(error);
                }
            });
        });
    }

    private Bitmap fetch() {
        try {
            byte[] bytes;
            if (url.startsWith("data:")) {
                bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            } else {
                try (InputStream in = new URL(url).openStream()) {
                    bytes = in.readAllBytes();
                }
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
