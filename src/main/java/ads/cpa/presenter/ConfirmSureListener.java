/*
 * Rebuilds the presenter's ad list without the entry whose unique key matches the presenter's
 * current key once the reward dialog is confirmed. It then pushes the shorter list to both the
 * listener and the load callback, or signals empty when nothing remains.
 */
package ads.cpa.presenter;

import android.util.Log;

import com.drabevia.sdk.mdsdk.common.AdData;

import java.util.ArrayList;
import java.util.List;

public class ConfirmSureListener implements TaskRewardDialog.SureListener {
    public final SgCpaPresenter presenter;

    public ConfirmSureListener(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSure() {
        Log.e("AdDebug", "onSure");
        List<AdData> newList = new ArrayList<>();
        if (presenter.getAdDataList() != null && presenter.getAdDataList().size() > 0) {
            for (AdData adData : presenter.getAdDataList()) {
                // Example: entries with keys A, B and C and a current key B leave A and C; a list
                // holding only B ends in notifyEmpty.
                if (!adData.getmUniqueKey().equals(presenter.getUniqueKey())) {
                    newList.add(adData);
                }
            }
            if (newList.size() > 0) {
                // When the presenter is not notifying, a non-empty filtered list is dropped
                // without any call: neither success nor empty is sent.
                if (presenter.isNotifying()) {
                    if (presenter.getListener() != null) {
                        presenter.getListener().onLoadAdSuccess(newList);
                    }
                    if (presenter.getAdLoadCallback() != null) {
                        presenter.getAdLoadCallback().onLoadAdSuccess(newList);
                    }
                }
            } else {
                presenter.notifyEmpty();
            }
        } else {
            presenter.notifyEmpty();
        }
    }
}
