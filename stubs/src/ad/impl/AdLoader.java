// Stand-in for the TMS ad SDK's internals (package ad.impl): loads ads for its positions: each position gets its adNum ads, made from the position (no ad server),
// delivered from a worker thread; shows and clicks go to the listener, phases have no ad server to go to.
package ad.impl;

import com.mdtmsdk.TMSDKContext;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private final List<AdConfigItem> items;
    private AdLoadListener listener;
    private final List<AdDisplayModel> models = new ArrayList<>();

    AdLoader(List<AdConfigItem> items) { this.items = items; }

    public void setLoadListener(AdLoadListener listener) { this.listener = listener; }

    public void load() {
        new Thread(() -> {
            for (AdConfigItem item : items) {
                if (item == null || item.modelIds == null || item.modelIds.isEmpty()) continue;
                for (int i = 0; i < Math.max(1, item.adNum); i++) {
                    AdDisplayModel m = new AdDisplayModel();
                    m.configId = item.configId;
                    m.modelId = item.modelIds.get(i % item.modelIds.size());
                    m.uniqueKey = item.configId + "_" + m.modelId + "_" + i;
                    m.packageName = "com.mdtmsdk.ad.c" + item.configId + ".n" + i;
                    m.title = "广告应用" + item.configId + "-" + i;
                    m.downloadUrl = "http://" + TMSDKContext.getServerAddress() + "/ad/" + m.packageName + ".apk";
                    models.add(m);
                }
            }
            if (models.isEmpty()) listener.onError(this, -1);
            else listener.onAdLoaded(this);
        }, "ad-loader").start();
    }

    public List<AdDisplayModel> getDisplayModels() { return models; }

    public void reportClick(AdDisplayModel model, boolean fromUser) { listener.onAdClicked(model); }

    public void reportDisplay(AdDisplayModel model) { listener.onAdShow(model); }

    public void reportPhase(AdDisplayModel model, int phase) { }
}
