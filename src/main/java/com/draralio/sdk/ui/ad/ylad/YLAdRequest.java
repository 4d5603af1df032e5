/*
 * Sends one direct ad request for a slot and turns the reply into an AdEntity for a YLAdListener.
 * MTAdRequestHelper builds the request parameters from the slot entity and MTAdResponseHelper
 * parses the reply. Every outcome is reported with the code 202, which YLAdEngine's inner listener
 * treats as a direct-request result.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.text.TextUtils;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestHelper;
import com.draralio.sdk.ui.ad.request.mt.MTAdResponseHelper;

import java.util.UUID;

public class YLAdRequest extends Request {


    public void requestAd(final AdEntity adEntity, final YLAdListener adListener) {
        String adSlotId = adEntity.getAdSlotId();
        // A slot without an id sends nothing and calls no listener method.
        if (TextUtils.isEmpty(adSlotId)) return;
        request(Urls.getAdUrl("/s?"), MTAdRequestHelper.getRequestParam(adEntity),
                new NSubscriber2<MTAdEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (adListener != null) {
                            adListener.onError(202, adEntity, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(MTAdEntity mtAdEntity) {
                        super.onNext(mtAdEntity);
                        if (adListener == null) return;
                        // A null result means the reply held no ad for this slot, and it is
                        // reported as an error with the message "no ad".
                        AdEntity entity = MTAdResponseHelper.getAdEntity(adSlotId,mtAdEntity);
                        if (entity != null) {
                            // Each success gets a new random request id. The requesting entity's
                            // source is used only when the reply has none, and its idx, index,
                            // position and channel fields are copied over.
                            entity.setReqId(UUID.randomUUID().toString());
                            entity.setSuccess(true);
                            if (entity.getAdSource() == null) {
                                entity.setAdSource(adEntity.getAdSource());
                            }
                            entity.setIdx(adEntity.getIdx());
                            entity.setIndex(adEntity.getIndex());
                            entity.setPosition(adEntity.getPosition());
                            entity.setChannelID(adEntity.getChannelID());
                            // Passing isReq true with no view tells YLAdEngine's inner listener to
                            // render the entity itself through its adapter.
                            adListener.onSuccess(202, true, null, entity);

                        } else {
                            adListener.onError(202, adEntity, "no ad");

                        }
                    }
                });
    }

}
