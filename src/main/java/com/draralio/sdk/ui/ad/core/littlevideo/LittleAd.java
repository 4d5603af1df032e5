/*
 * Plans where ad placeholders go inside a content list, and starts loading each placeholder's ad
 * on demand. request reads the configured slots from AdConfig and finds the last ad already in the
 * list, or places the first slot. It then walks forward, inserting fresh AdEntity copies at gaps
 * given by each slot's idx and rotating through the slots. Once every slot has been used, it
 * repeats them when looping is on, or else falls back to the common slot. requestAd loads one
 * placeholder through a new LittleAdItem, using the activity and listener saved by the latest
 * request call.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class LittleAd {

    public static final String TAG = "LittleAd";

    public Activity mActivity;
    public List<AdEntity> adEntities; //开发者选择返回的小视频列表
    public AdEntity commonEntity; //开发者选择返回的小视频公共位

    public final int mCountFirst = 4;
    public final int mCountCommon = 4;
    //服务器视频广告列表
    public static List<AdEntity> mRequestAdList;
    //服务器回来的备份广告位列表
    public static List<AdEntity> mRemainAdConfigList;

    public AdListener mAdListener;
    public List<LittleAdItem> mChildItems;

    public boolean isLoop = false;
    /**
     * Number of ads inserted by addNewAd since the last reset; request resets it only when the
     * list holds no ad yet, and compares it with the slot count to tell when the configured slots
     * are used up.
     */
    public int count = 0;

    /**
     * Destroys each tracked LittleAdItem and empties mRequestAdList, which is static and therefore
     * shared by every instance.
     */
    public void destroy() {
        if (mChildItems != null) {
            for (LittleAdItem adItem : mChildItems) {
                adItem.destroy();
            }
        }

        if (mRequestAdList != null) {
            mRequestAdList.clear();
        }
    }


    /**
     * 在数据列表中按广告位间隔插入广告对象
     *
     * @param listener      代理广告的回调
     * @param activity      广告的activity
     * @param data          取值内容
     * @param activeAdCount 插入位置需超过的下限
     * @param curEntity     当前的广告对象
     * @return 最后插入的广告对象
     */
    public AdEntity request(AdListener listener, Activity activity, List data, int activeAdCount, AdEntity curEntity) {
        mAdListener = listener;
        mActivity = activity;
        // The slot list is read from AdConfig once per instance and then kept, while the common
        // slot is reread on every call.
        if (adEntities == null) {
            adEntities = AdConfig.getInstance().getLittleVideoAd();
        }
        commonEntity = AdConfig.getInstance().getLittleCommonAd();

        if (adEntities == null || adEntities.isEmpty()) return null;
        isLoop = AdConfig.getInstance().isLittleLoop();

        int startPos_first_Ad = 0;

        if (data == null || data.isEmpty()) {
            return null;
        }

        if (curEntity == null) {
            count = 0;

            // Scans from the end, so curEntity becomes the last ad already in the list;
            // startPos_first_Ad becomes that ad's slot index in adEntities, or stays 0 when its
            // slot id is not configured.
            for (int pos = data.size() - 1; pos >= 0; pos--) {
                Object item = data.get(pos);
                if (!(item instanceof AdEntity))
                    continue;

                AdEntity adEntityChild = (AdEntity) item;

                boolean contains = false;
                for (int j = 0; j < adEntities.size(); j++) {
                    AdEntity ad = adEntities.get(j);
                    if (adEntityChild.getAdSlotId().equals(ad.getAdSlotId())) {
                        contains = true;
                        startPos_first_Ad = j;
                        break;
                    }
                }
                if (contains == false) {
                    curEntity = adEntityChild;
                    break;
                } else {
                    curEntity = adEntityChild;
                    break;
                }
            }
        } else {
            for (int j = 0; j < adEntities.size(); j++) {
                AdEntity ad = adEntities.get(j);
                if (curEntity.getAdSlotId().equals(ad.getAdSlotId())) {
                    startPos_first_Ad = j;
                    break;
                }
            }
        }

        if (curEntity == null) {
            //先加入第一个主动位
            AdEntity firstAd = adEntities.get(0);
            int adPos = firstAd.getIdx();
            // The first slot's position is doubled plus one until it reaches activeAdCount: with
            // idx 2 and activeAdCount 10 it goes 2, 5, 11; with idx 0 and a positive activeAdCount
            // it goes 0, 1, 3, 7 and so on.
            while (adPos < activeAdCount) {
                adPos = adPos + adPos + 1;
            }
            // A position equal to data.size() appends; a larger one means the list is too short,
            // nothing is placed and request returns null.
            if (adPos <= data.size()) {
                addNewAd(data, adPos, firstAd);
                firstAd.setPosition(adPos);
                //第一个广告位
                curEntity = firstAd;
            }
        }

        if (curEntity == null) {
            return null;
        }

        // Moves to the slot after the one found or placed, wrapping around: with three slots and
        // the last at index 2, the next is index 0.
        startPos_first_Ad = (startPos_first_Ad + 1) % adEntities.size();
        while (curEntity != null) {
            // Positions come from setPosition on the configured template, so after the first step
            // curEntity is a template holding the index of its most recent insertion.
            if (curEntity.getPosition() >= data.size()) {
                break;
            }

            AdEntity adreq = null;
            if (count >= adEntities.size()) {
                if (isLoop) {
                    // With a gap of zero at every slot, each ad would go right after the one before
                    // and the list would grow without end, so the loop stops.
                    boolean hasGap = false;
                    for (AdEntity ad : adEntities) {
                        if (ad.getIdx() > 0) hasGap = true;
                    }
                    if (!hasGap) {
                        break;
                    }
                    adreq = adEntities.get(startPos_first_Ad);
                    // Same placement rule as the first pass below, continuing the rotation through
                    // the slots.
                    int startpos = curEntity.getPosition() + adreq.getIdx() + 1;
                    while (startpos <= activeAdCount) {
                        startpos = startpos + adreq.getIdx() + 1;
                    }
                    // Unlike the first ad, later ads never append at the very end: a position
                    // equal to the list size stops placement.
                    if (startpos >= data.size()) {
                        break;
                    }
                    addNewAd(data, startpos, adreq);
                    adreq.setPosition(startpos);
                    startPos_first_Ad = (startPos_first_Ad + 1) % (adEntities.size());
                } else {

                    // Without looping and without a common slot, or with a common slot whose gap
                    // of zero would repeat it without end, placement stops once every configured
                    // slot has been used.
                    if (commonEntity == null || commonEntity.getIdx() < 1) {
                        break;
                    }
                    adreq = commonEntity;
                    // The common slot does not rotate; it is placed again and again at its own gap
                    // after the last ad.
                    int commonPos = curEntity.getPosition() + adreq.getIdx() + 1;
                    while (commonPos <= activeAdCount) {
                        commonPos = commonPos + adreq.getIdx() + 1;
                    }
                    if (commonPos >= data.size()) {
                        break;
                    }
                    addNewAd(data, commonPos, adreq);
                    adreq.setPosition(commonPos);
                }
            } else {
                adreq = adEntities.get(startPos_first_Ad);
                // Next position is the previous one plus the slot's gap plus one, pushed on by
                // further gaps while still at or below activeAdCount: previous 11, idx 3 and
                // activeAdCount 20 give 15, then 19, then 23.
                int startpos = curEntity.getPosition() + adreq.getIdx() + 1;
                while (startpos <= activeAdCount) {
                    startpos = startpos + adreq.getIdx() + 1;
                }
                if (startpos >= data.size()) {
                    break;
                }
                addNewAd(data, startpos, adreq);
                adreq.setPosition(startpos);
                startPos_first_Ad = (startPos_first_Ad + 1) % (adEntities.size());
            }
            // The template just placed becomes the anchor for the next position.
            curEntity = adreq;
        }
        // Returns the last anchor: the template of the last ad placed, or the list's own last ad
        // (or the first placed ad) when nothing further fitted.
        return curEntity;
    }

    /**
     * Starts loading the ad for one placeholder, skipping null, already loaded and in-flight
     * entities; the requesting flag is set before the load starts, so a second call during the
     * load returns early.
     */
    public void requestAd(AdEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        if (adEntity.isSuccess()) {
            return;
        }
        if (adEntity.isRequesting()) {
            return;
        }
        //设置请求中
        adEntity.setRequesting(true);

        //将ADEntity 实体类跟Item 成功对接
        LittleAdItem item = new LittleAdItem();
        // The load gets the activity and listener saved by the latest request call, with null as
        // the second argument.
        item.request(mActivity, null, adEntity, mAdListener);
    }

    private List<AdEntity> getAdConfigEntity(String pos, boolean isRefresh) {
        List<AdEntity> list = null;

        if (isRefresh) {
            list = AdConfig.getInstance().requestLittleAd(pos, isRefresh, mCountFirst);
        } else {
            //排下序
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });
            if (mRemainAdConfigList == null || mRemainAdConfigList.isEmpty()) {
                list = AdConfig.getInstance().requestLittleAd(pos, isRefresh, mCountFirst);
            } else {
                //如果备份大于原计划，取同样的广告数
                int sizeC = mRemainAdConfigList.size();
                list = new ArrayList<>();
                if (sizeC >= mCountFirst) {
                    for (int i = 0; i < mCountFirst; i++) {
                        list.add(mRemainAdConfigList.remove(0));
                    }
                } else {
                    list.add(mRemainAdConfigList.remove(0));
                }
            }
        }


        return list;
    }

    private void addToList(AdEntity adEntity, List<AdEntity> comArrayList) {
        boolean isIn = false;
        for (AdEntity ta : comArrayList) {
            if (ta.getIndex() == adEntity.getIndex()) {
                isIn = true;
            }
        }
        if (!isIn) {
            comArrayList.add(adEntity);
        }
    }

    /**
     * Inserts a copy of the template rather than the template itself, so each placement has its
     * own request id and position while the template only tracks the latest one; a position past
     * the end is ignored and not counted.
     */
    private void addNewAd(List list, int adPosition, AdEntity template) {
        if (adPosition > list.size()) {
            return;
        }
        count++;
        AdEntity ad = new AdEntity();
        ad.setAdSlotId(template.getAdSlotId());
        ad.setIdx(template.getIdx());
        ad.setIndex(0);
        ad.setIs_loop(template.getIs_loop());
        ad.setAdSource(template.getAdSource());
        ad.setAdPos(template.getAdPos());
        // A fresh UUID per copy gives repeated placements of one slot different request ids in the
        // show and click reports.
        ad.setReqId(UUID.randomUUID().toString());
        ad.setPosition(adPosition);
        list.add(adPosition, ad);
    }

}
