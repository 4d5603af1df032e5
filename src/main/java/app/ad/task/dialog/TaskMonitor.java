/*
 * Builds the search-guide dialog once: report fills in the rank and icon and shows it, refresh
 * shows it again after it was hidden, and dismiss closes it. The reported flag ties these
 * together, since only a report not yet dismissed lets refresh bring the dialog back. The button
 * calls the listener without closing the dialog.
 */
package app.ad.task.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;

import app.ad.task.TipDialog;
import download.ImageLoader2;

/**
 * The search guide of the market task: where the app ranks and its icon; its button goes on to the
 * market search (the listener).
 */
public class TaskMonitor {
    public final Activity activity;
    public final TipDialog.OnConfirmListener listener;
    public final Dialog dialog;
    public final TextView describeView;
    public final ImageView iconView;
    /**
     * True from report until dismiss.
     */
    public boolean reported;

    public TaskMonitor(Activity activity, TipDialog.OnConfirmListener listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new Dialog(activity, R.style.mdTaskDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.mdtec_tip_dialog_ll_new, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("搜索指引");
        describeView = view.findViewById(R.id.tv_describe);
        iconView = view.findViewById(R.id.mdtec_iv_icon);
        TextView button = view.findViewById(R.id.tv_download);
        button.setText("去搜索");
        button.setOnClickListener(new TaskMonitorClickListener(this));
        dialog.setContentView(view);
    }

    /** Shows the guide: the rank of the app in the search, and its icon. */
    public void report(String rank, String logoUrl) {
        describeView.setText("关键词已复制，到应用市场搜索后，在第" + rank + "名左右找到下面图标的应用，下载并打开");
        ImageLoader2.load(logoUrl, iconView);
        reported = true;
        // The flag is set even when the activity is finishing and nothing is shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /** Back on the page with the guide not followed yet: it shows again. */
    public void refresh() {
        // Nothing happens without a report, when the dialog is already showing or when the
        // activity is finishing.
        if (reported && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        reported = false;
        dialog.dismiss();
    }
}
