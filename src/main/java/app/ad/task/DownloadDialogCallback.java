/*
 * On confirmation, marks the MarketDetailActivity as skippable, tells the user the market app is
 * downloading, and runs a DownloadTask on TaskRunner. The task gets the system DownloadManager and
 * the ad's market URL, name, id and package. Cancelling does nothing.
 */
package app.ad.task;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.Toast;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import app.ad.task.dialog.ConfirmDialog;

public class DownloadDialogCallback implements ConfirmDialog.OnConfirmListener {
    public final MarketDetailActivity activity;

    public DownloadDialogCallback(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        MarketDetailActivity.setCanSkip(activity, true);
        Toast.makeText(activity, "正在下载" + this.activity.adData.getMarketName(), Toast.LENGTH_LONG).show();
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadTask downloadTask = new DownloadTask(this.activity, this.activity.adData.getMarketUrl(), this.activity.adData.getMarketName(), downloadManager, this.activity.adData.getId(), "market", this.activity.adData.getMarketPackage());
        TaskRunner.execute(downloadTask);

    }

    @Override
    public void onCancel() {

    }

}
