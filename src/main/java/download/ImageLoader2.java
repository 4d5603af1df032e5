/*
 * load starts a new thread for each call, fetches the address through ServerBase.rewrite, and
 * posts the decoded bitmap to the view on the main looper, with no cancellation or cache. The
 * other two methods are synchronous helpers for files the user picked.
 */
package download;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cydetia.app.base.network.ServerBase;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its address into a view (fetched on a worker thread), and reads picked image
 * files.
 */
public class ImageLoader2 {
    /**
     * Views may only be changed on the main thread, so results go through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(String url, ImageView view) {
        // Bad input returns at once, without starting a thread.
        if (url == null || url.isEmpty() || view == null) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(ServerBase.rewrite(url)).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // An undecodable answer gives null and leaves the view as it was; exceptions are
                // dropped in the same way.
                if (bitmap != null) {
                    MAIN.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
            }
        }).start();
    }

    public static Bitmap decodeBitmap(String path) {
        // decodeFile also gives null for a missing or undecodable file.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The file path of a picked content or file Uri, or null. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are asked for the DATA column; a null cursor, no row, or any exception gives
        // null. Try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
