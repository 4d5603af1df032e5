/*
 * Builds the query from the slot's id, position, channel and size plus fixed device fields; the
 * LinkedHashMap keeps the keys in insertion order.
 */
package com.draralio.sdk.ui.ad.request.mt;

import android.os.Build;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.user.YLUser;

import java.util.LinkedHashMap;
import java.util.Map;

/** The query of a direct ad request for a slot. */
public class MTAdRequestHelper {
    public static Map<String, String> getRequestParam(AdEntity adEntity) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("ad_id", adEntity.getAdSlotId());
        p.put("pos", adEntity.getAdPos());
        p.put("channel", adEntity.getChannelID());
        // Width and height are truncated to whole numbers, e.g. 360.7 becomes 360.
        p.put("w", String.valueOf((int) adEntity.getWith()));
        p.put("h", String.valueOf((int) adEntity.getHeight()));
        p.put("os", "android");
        p.put("model", Build.MODEL);
        p.put("user_id", YLUser.getInstance().getUserId());
        return p;
    }
}
