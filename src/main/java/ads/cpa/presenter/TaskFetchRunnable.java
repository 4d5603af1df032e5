/*
 * Fetches coin tasks synchronously from the coin manager. When the call returns code 0 with at
 * least one task, the presenter requests ads for those tasks. Any other code, or an empty list, is
 * sent to reportError and signalled as empty to both the listener and the load callback;
 * exceptions are only printed.
 */
package ads.cpa.presenter;

import com.tmsdk.module.coin.CoinTaskType;

import java.util.ArrayList;

public class TaskFetchRunnable implements Runnable {
    public final SgCpaPresenter presenter;

    public TaskFetchRunnable(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            ArrayList<CoinTaskType> coinTaskTypes = new ArrayList<>();
            // GetTasks fills coinTaskTypes in place and returns a result code, so code 0 with an
            // empty list still takes the empty branch.
            int coinResultCode = presenter.getCoinManager().GetTasks(presenter.buildCoinRequestInfo(), null, coinTaskTypes);
            if (coinResultCode == 0 && coinTaskTypes.size() > 0) {
                presenter.requestAdsForTasks(coinTaskTypes);
            } else {
                presenter.reportError(coinResultCode, "sgtask.gettasks", "");
                if (presenter.getListener() != null) {
                    presenter.getListener().onAdEmpty();
                }
                if (presenter.getAdLoadCallback() != null) {
                    presenter.getAdLoadCallback().onAdEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
