/*
 * A single shared instance caches the server's slot config after a successful load and turns a
 * position's page into new AdEntity templates on every call. Until config is set, page finds
 * nothing, so the list methods return an empty list and getLittleCommonAd returns null. Templates
 * are fresh objects each time, so callers may fill them in; each one's fallback source comes from
 * the page's bottom ads, keyed by slot id.
 */
package com.draralio.sdk.ui.ad.entity;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.configs.FeedConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad-slot config of the ad server ({@link MTAdConfig}), loaded once, handing out the slots of a
 * position as ad templates: slot id, fallback source, and in idx the gap before it (first_pos for
 * the first slot, interval_num for the next ones).
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    /**
     * Null until a load brings data; a failed load leaves it null, so the next load call asks
     * again.
     */
    public MTAdConfig.Config config;

    public static AdConfig getInstance() {
        return instance;
    }

    /** Loads the config unless it is there, then runs done on the main thread (also when it failed). */
    public void load(Runnable done) {
        if (config != null) {
            done.run();
            return;
        }
        new Request().request(Urls.getAdUrl(Urls.AD_CONFIG), null, new NSubscriber2<MTAdConfig>() {
            @Override
            public void onError(Throwable e) {
                done.run();
            }

            @Override
            public void onNext(MTAdConfig mtAdConfig) {
                config = mtAdConfig.getData();
                // The feed player style goes to FeedConfig only when data came back.
                if (config != null) FeedConfig.getInstance().setPlayerStyle(config.getFeed_play());
                done.run();
            }
        });
    }

    private MTAdConfig.PageConfig page(String position) {
        if (config == null || config.getAd_list() == null) return null;
        for (MTAdConfig.PageConfig p : config.getAd_list()) {
            // Exact match on the position string; the first page with it wins, and position must
            // not be null.
            if (position.equals(p.getPosition())) return p;
        }
        return null;
    }

    private AdEntity template(MTAdConfig.PageConfig page, String adId, int idx) {
        AdEntity entity = new AdEntity();
        entity.setAdSlotId(adId);
        entity.setAdPos(page.getPosition());
        entity.setIdx(idx);
        entity.setIs_loop(page.getIs_loop());
        if (page.getChannel_id() != null) entity.setChannelID(page.getChannel_id());
        if (page.getBottomAds() != null) entity.setAdSource(page.getBottomAds().get(adId));
        return entity;
    }

    public List<AdEntity> requestAd(String position) {
        List<AdEntity> list = new ArrayList<>();
        MTAdConfig.PageConfig page = page(position);
        if (page == null || page.getAd_ids() == null) return list;
        for (String id : page.getAd_ids()) {
            // idx is first_pos for the first id and interval_num for the rest: first_pos 3,
            // interval_num 5 and three ids give idx 3, 5, 5, with index 0, 1, 2.
            AdEntity entity = template(page, id, list.isEmpty() ? page.getFirst_pos() : page.getInterval_num());
            entity.setIndex(list.size());
            list.add(entity);
        }
        return list;
    }

    /** The position's interval_num: the videos between two of its slots after the first. */
    public int getInterval(String position) {
        return page(position).getInterval_num();
    }

    public List<AdEntity> requestLittleAd(String pos, boolean isRefresh, int count) {
        List<AdEntity> list = requestAd(pos);
        // Keeps at most count slots and copies the sublist so the result does not share the full
        // list; count 2 of 4 slots gives slots 0 and 1.
        return list.size() > count ? new ArrayList<>(list.subList(0, count)) : list;
    }

    public List<AdEntity> getLittleVideoAd() {
        return requestAd(AdConstants.AdName.LITTLE_VIDEO.value);
    }

    /** The slot placed after the configured ones run out, when the position does not loop. */
    public AdEntity getLittleCommonAd() {
        MTAdConfig.PageConfig page = page(AdConstants.AdName.LITTLE_VIDEO.value);
        if (page == null || page.getRepeated_id() == null || page.getRepeated_id().isEmpty()) return null;
        // Unlike requestAd, this sets no index on the template.
        return template(page, page.getRepeated_id(), page.getInterval_num());
    }

    public boolean isLittleLoop() {
        MTAdConfig.PageConfig page = page(AdConstants.AdName.LITTLE_VIDEO.value);
        // Loop is on only when is_loop is exactly the string "1".
        return page != null && "1".equals(page.getIs_loop());
    }
}
