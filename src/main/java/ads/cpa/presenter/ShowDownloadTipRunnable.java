/*
 * Shows a toast on the presenter's activity saying that the current ad bean's app, named by its
 * subtitle, is starting to download.
 */
package ads.cpa.presenter;

import download.ToastUtils;

public class ShowDownloadTipRunnable implements Runnable {
    public final SgCpaPresenter presenter;

    public ShowDownloadTipRunnable(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ToastUtils.show(presenter.getActivity(), "开始下载" + presenter.getCurrentAdBean().getMSubTitle() + "，请稍候");
    }
}
