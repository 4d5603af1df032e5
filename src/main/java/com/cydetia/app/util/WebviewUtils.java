/*
 * Lets a user save a WebView image to external storage. A long press on an image opens a confirm
 * dialog, and a background thread then downloads and decodes the picture and writes it as JPEG
 * into a fixed folder. A media scanner broadcast then makes the gallery list the file, and each
 * outcome is shown as a toast posted to the UI thread.
 */
package com.cydetia.app.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;

import app.base.activity.ActivityTracker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class WebviewUtils {

    //保存图片后更新相册，保证能够在相册里找到保存的图片
    public static void onSaveSuccess(final File file) {
        // Posted to the UI thread because this is reached from the download thread, and a toast
        // needs a thread with a Looper.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(Utils.getApp(), "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void save2Album(Bitmap bmp, String url) {
        // mkdir creates only this one level and its result is ignored, so if the folder can't be
        // made, opening the stream below throws and the failure toast is shown.
        File appDir = new File(Environment.getExternalStorageDirectory(), "相册名称");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String[] names = url.split("/");
        String fileName = names[names.length - 1];
        final File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The image is always re-encoded as JPEG at quality 100, whatever the source format or
            // file extension.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            onSaveSuccess(file);
        } catch (IOException e) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getApp(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }


    /**
     * 设置保存图片
     */
    public static void setLongClick(final WebView webView) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult result = webView.getHitTestResult();
                // Only plain images and linked images are handled; returning false leaves every
                // other long press to the WebView's default handling.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTracker.getCurrentActivity());
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The URL comes from the hit result captured at long-press time, and
                            // the download runs on a new thread because network access is not
                            // allowed on the main thread.
                            String picUrl = result.getExtra();
                            new Thread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            url2bitmap(picUrl);
                                        }
                                    }
                            ).start();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });
    }

    public static void url2bitmap(final String picUrl) {
        try {
            URL url = new URL(picUrl);
            URLConnection conn = url.openConnection();
            // The cast assumes an http or https URL, so any other scheme, or a malformed URL, ends
            // in the catch below with a failure toast.
            int fileLength = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream inStream = conn.getInputStream();
            // content length is -1 when the server does not send it
            BufferedInputStream bis = fileLength > 0 ? new BufferedInputStream(inStream, fileLength) : new BufferedInputStream(inStream);
            // decodeStream returns null for bytes it can't decode, and in that case nothing is
            // saved and no toast appears.
            Bitmap mbitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inStream.close();
            if (mbitmap != null) {
                save2Album(mbitmap, picUrl);
            }
        } catch (Exception e) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getApp(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }
}
