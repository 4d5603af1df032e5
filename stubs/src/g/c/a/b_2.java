// Stand-in for Glide (obfuscated g.c.a.b_2, not served): with(context).load(url).placeholder(res).error(res).into(view).
// Shows the placeholder, fetches the http(s) or data: URL off the main thread, then shows the image, or the error
// image when it fails.
package g.c.a;

import android.content.Context;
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

public final class b_2 {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });

    /** with(context) */
    public static Requests d(Context context) {
        return new Requests();
    }

    public static final class Requests {
        /** load(url) */
        public Request a(String url) {
            return new Request(url);
        }
    }

    public static final class Request {
        private final String url;
        private int placeholder;
        private int error;

        Request(String url) {
            this.url = url;
        }

        /** placeholder(res) */
        public Request c(int res) {
            placeholder = res;
            return this;
        }

        /** error(res) */
        public Request a(int res) {
            error = res;
            return this;
        }

        /** into(view) */
        public void a(final ImageView view) {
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
}
