/*
 * Handles the server reply to the user task request: the JSON is parsed into SgResponse, its data
 * is stored on the presenter, and the presenter's AdData list is rebuilt from each ShouGuanAdBean
 * with type fixed to "4". For type 103 beans that have an entity it also records the order id and
 * reports a display event. It ends by handing the shared list to the listener and the load
 * callback; both failure forms signal empty instead.
 */
package ads.cpa.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabevia.sdk.mdsdk.common.AdData;
import com.drabevia.sdk.mdsdk.shouguan.bean.SgResponse;
import com.drabevia.sdk.mdsdk.shouguan.bean.ShouGuanAdBean;
import com.tmsdk.module.ad.StyleAdEntity;

import app.ad.task.TaskCallback;
import app.util.Logger;

public class TaskResponseCallback implements TaskCallback {
    public final SgCpaPresenter presenter;

    public TaskResponseCallback(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        Logger.i("SgCpaPresenter", "onFailure response:" + response);
        if (presenter.getListener() != null) {
            presenter.getListener().onAdEmpty();
        }
        if (presenter.getAdLoadCallback() != null) {
            presenter.getAdLoadCallback().onAdEmpty();
        }
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("SgCpaPresenter", "sendUserTask onSuccess response:" + response);
        // A null or empty response does nothing, so in that case neither success nor empty reaches
        // the listeners.
        if (!TextUtils.isEmpty(response)) {
            SgResponse sgResponse;
            try {
                // Malformed JSON goes to onFailure, so callers get onAdEmpty; Gson throws
                // JsonSyntaxException, a subclass of JsonParseException, for such input.
                sgResponse = new Gson().fromJson(response, SgResponse.class);
            } catch (JsonParseException e) {
                onFailure(response);
                return;
            }
            Logger.i("SgCpaPresenter", "sendUserTask response:" + response);
            presenter.setShouGuanAdBeans(sgResponse.getData());
            // 处理数据
            presenter.getAdDataList().clear();
            for (ShouGuanAdBean data : presenter.getShouGuanAdBeans()) {
                AdData adItemBean = new AdData();
                adItemBean.setLogo(data.getMIconUrl());
                adItemBean.setType("4");
                adItemBean.setDescription(data.getMMainTitle());
                adItemBean.setPackage_name(data.getMPkgName());
                adItemBean.setDownload_link(data.getMDownloadUrl());
                adItemBean.setName(data.getMSubTitle());
                adItemBean.setUprice(data.getUprice());
                adItemBean.setPrice(data.getPrice());
                adItemBean.setExchange(Double.valueOf(data.getExchange()));
                // Size, the two exdw totals and the unique key are stored as strings by
                // concatenation; for example, size 12 is stored as "12", and a null key would
                // become the text null.
                adItemBean.setSize(data.getSize() + "");
                adItemBean.setUsign_price_total(data.getUsign_price_total());
                adItemBean.setUprice_all(data.getUprice_all());
                adItemBean.setPrice_all_exdw(data.getPrice_all_exdw() + "");
                adItemBean.setSign_price_total_exdw(data.getSign_price_total_exdw() + "");
                adItemBean.setmUniqueKey(data.getmUniqueKey() + "");
                adItemBean.setTask_type(data.getTask_type());
                adItemBean.setId(data.getId());
                adItemBean.setFrom(data.getFrom());
                presenter.getAdDataList().add(adItemBean);
                // Only type 103 beans whose key maps to an entity are reported as displayed; type
                // 104 beans join the list without a display event.
                StyleAdEntity adEntity = presenter.findOrCreateEntity(data.getmUniqueKey());
                if (adEntity != null && data.getTask_type() == 103) {
                    // Each qualifying bean overwrites the order id, so when there are several type
                    // 103 beans the presenter keeps the last one's.
                    presenter.setOrderId(data.getOrder_id());
                    presenter.getAdManager().onAdDisplay(adEntity);
                    presenter.reportAdStatus("onAdDisplay", adEntity, data.getTask_type(), "");
                    Logger.d("SgCpaPresenter", "下载任务展示mAdManager.onAdDisplay");
                }
            }
            // Listeners get the presenter's own list, not a copy, so later changes to it are
            // visible to them.
            if (presenter.getListener() != null) {
                presenter.getListener().onLoadAdSuccess(presenter.getAdDataList());
            }
            if (presenter.getAdLoadCallback() != null) {
                presenter.getAdLoadCallback().onLoadAdSuccess(presenter.getAdDataList());
            }
        }
    }

    @Override
    public void onFailure() {
        Logger.i("SgCpaPresenter", "onFailure ");
        if (presenter.getListener() != null) {
            presenter.getListener().onAdEmpty();
        }
        if (presenter.getAdLoadCallback() != null) {
            presenter.getAdLoadCallback().onAdEmpty();
        }
    }
}
