/*
 * An activity that opens the system image picker for a WebView upload and hands the chosen image
 * back through one of two callbacks: uploadFile takes a single Uri, uploadFiles takes an array. A
 * picked image is decoded and inserted into the MediaStore so the page receives a fresh content
 * Uri, with the original Uri used if that fails. Both callbacks are cleared after they are
 * answered so a page can open the chooser again. onCreate colours the status bar from the colour
 * saved in the SDK preferences.
 */
package app.ad.task2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;

import app.ad.task2.util.DeviceInfo;
import app.ad.task2.util.ImageUtil;
import app.ad.task2.util.Logger;

public class FileChooserActivity extends Activity {
    /**
     * Single-Uri callback; any caller that sets it gets the same result handling as uploadFiles.
     */
    public ValueCallback<Uri> uploadFile;
    /**
     * Both chooser methods use this code, so onActivityResult cannot tell which one was started
     * and answers whichever callbacks are set.
     */
    public final static int CHOOSE_REQUEST_CODE = 0x9001;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri resultUri = null;
        Logger.verbose("requestCode===", requestCode + "====");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE:

                    try {
                        Uri sourceUri = data.getData();
                        // Re-encodes the picked image: resolve a file path, decode it to a bitmap,
                        // insert that into the MediaStore and parse the returned string. Any
                        // exception on this path, such as a null path or bitmap, falls back to the
                        // Uri the picker returned.
                        String path = ImageUtil.getPath(this, sourceUri);
                        Bitmap bitmap = ImageUtil.decodeBitmap(path);
                        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        resultUri = Uri.parse(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != data && resultCode == RESULT_OK) {
                            resultUri = data.getData();
                        }
                    }


                    // Each callback is answered at most once and then cleared, since WebView
                    // expects a file chooser callback to be invoked exactly once.
                    if (null != uploadFile) {
                        uploadFile.onReceiveValue(resultUri);
                        uploadFile = null;
                    }
                    if (null == uploadFiles) {
                        break;
                    }
                    // No picked file reaches the page as null, as for a cancel.
                    uploadFiles.onReceiveValue(resultUri == null ? null : new Uri[]{resultUri});
                    break;

                default:
                    return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null == uploadFiles) {
                return;
            }
            uploadFiles.onReceiveValue(null);
        } else {
            return;
        }
        uploadFiles = null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The colour is stored under "mdtec_bg_color"; an empty value falls back to white.
        // Color.parseColor throws on a value it cannot parse.
        String statuBarColor = this.getSharedPreferences(AdConfigKeys.configPrefsName, Context.MODE_PRIVATE).getString(ServerConstants.bgColorKey, "");
        if (TextUtils.isEmpty(statuBarColor)) {
            statuBarColor = "#ffffff";
        }
        // Dark status bar icons are always requested, to match the light default background.
        changStatusIconCollor(true);
        // API 21 and later colour the status bar directly; older versions get a view of status bar
        // height added to the decor view and filled with the colour.
        if (Build.VERSION.SDK_INT >= 21) {
            FileChooserActivity.this.getWindow().setStatusBarColor(Color.parseColor(statuBarColor));
        } else {
            ViewGroup decorView = (ViewGroup) FileChooserActivity.this.getWindow().getDecorView();
            int statusBarHeight = DeviceInfo.getStatusBarHeight(this);
            View statusView = new View(this);
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            statusView.setBackgroundColor(Color.parseColor(statuBarColor));
            decorView.addView(statusView, mLayoutParams);
        }
    }

    //5.0以下，调用的该方法
    public void openFileChooserBelow5() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent finalIntent = Intent.createChooser(intent, "Image Chooser");
        startActivityForResult(finalIntent, CHOOSE_REQUEST_CODE);
    }

    public ValueCallback<Uri[]> uploadFiles;

    //5.0以上，调用的该方法
    public void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent finalIntent = Intent.createChooser(intent, "Choose");
        startActivityForResult(finalIntent, CHOOSE_REQUEST_CODE);

    }

    /**
     * On API 23 and later, true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so icons draw dark and false
     * clears it, leaving the other flags untouched; below API 23 nothing changes.
     */
    public void changStatusIconCollor(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            if (decorView != null) {
                int flags = decorView.getSystemUiVisibility();
                if (dark) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

}
