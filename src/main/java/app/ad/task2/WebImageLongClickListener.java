/*
 * Handles a long press in a CpaWebActivity's WebView. For an image or a linked image, it shows a
 * confirm dialog asking whether to save the picture. The positive button passes the hit-test
 * result to ImageSaveClickListener.
 */
package app.ad.task2;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class WebImageLongClickListener implements View.OnLongClickListener {
    public final CpaWebActivity activity;

    public WebImageLongClickListener(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView webView = CpaWebActivity.getWebView(activity);
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("保存图片到本地");
            builder.setPositiveButton("确认", new ImageSaveClickListener(this, result));
            // A null listener makes the negative button just dismiss the dialog.
            builder.setNegativeButton("取消", null);
            builder.create().show();
            // Returning true consumes the long press so the WebView's default handling is skipped;
            // other hit types return false and fall through.
            return true;
        }
        return false;
    }
}
