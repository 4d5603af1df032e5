/*
 * On a long press in the ASO web view, offers to save the image under the finger. Image and
 * image-link hits show a confirm dialog whose positive button starts SaveImageClickListener with
 * the hit result.
 */
package app.ad.task2;

import android.app.AlertDialog;
import android.view.View;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.tencent.smtt.sdk.WebView;

public class AsoLongClickListener implements View.OnLongClickListener {
    public final AsoWebViewActivity activity;

    public AsoLongClickListener(AsoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView.HitTestResult hitTest = AsoWebViewActivity.getWebView(this.activity).getHitTestResult();
        // Returning true only for image hits consumes the long press; any other hit returns false,
        // so the view's default long-press handling still runs.
        if (hitTest.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTest.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("提示");
            builder.setMessage("保存图片到本地");
            builder.setPositiveButton("确认", new SaveImageClickListener(this, hitTest));
            builder.setNegativeButton("取消", null);
            builder.create().show();
            return true;
        }
        return false;
    }
}
