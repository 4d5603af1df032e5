/*
 * Closes the MarketDetailActivity whether the confirm dialog is accepted or cancelled, so neither
 * choice leaves the user on that screen.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import app.ad.task.dialog.ConfirmDialog;

public class DialogCloseCallback implements ConfirmDialog.OnConfirmListener {
    public final MarketDetailActivity activity;

    public DialogCloseCallback(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();

    }

    @Override
    public void onCancel() {
        activity.finish();
    }

}
