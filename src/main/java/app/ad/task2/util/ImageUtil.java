package app.ad.task2.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.cydetia.app.base.network.ServerBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import download.ImageLoader2;

/**
 * Image and file helpers of the task SDK; picked files and loaded images go through the shared download.ImageLoader2.
 */
public class ImageUtil {
    public static String getPath(Context context, Uri uri) {
        return ImageLoader2.getRealPath(context, uri);
    }

    /** Decodes the file, halving it until its longer side is at most 1280 px. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getAppIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    public static void loadImage(String url, ImageView view) {
        ImageLoader2.load(url, view);
    }

    /** Saves the image at the URL into the Pictures folder and has the gallery scan it; runs on a worker thread. */
    public static void saveImage(String url, Context context) {
        try (InputStream in = new URL(ServerBase.rewrite(url)).openStream()) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, name == null || name.isEmpty() ? System.currentTimeMillis() + ".png" : name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(HttpUtil.readAll(in));
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtil2.show(context, "保存成功");
        } catch (Exception e) {
            ToastUtil2.show(context, "保存失败");
        }
    }
}
