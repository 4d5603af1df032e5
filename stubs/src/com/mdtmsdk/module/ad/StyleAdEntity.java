// Stand-in for the TMS SDK (renamed com.mdtmsdk): a styled ad, made from the display model the loader gave.
package com.mdtmsdk.module.ad;

import ad.impl.AdDisplayModel;

public class StyleAdEntity extends BaseAdEntity {
    public enum AD_TYPE { APP, H5 }

    public AD_TYPE mAdType = AD_TYPE.APP;
    public String mUniqueKey;
    public String mPkgName;
    public String mDownloadUrl;
    public String mMainTitle;
    public String mSubTitle;
    public String mIconUrl;

    public static StyleAdEntity parserFormAdDisplayModel(AdDisplayModel model) {
        if (model == null || model.packageName == null) {
            return null;
        }
        StyleAdEntity entity = new StyleAdEntity();
        entity.mUniqueKey = model.uniqueKey;
        entity.mPkgName = model.packageName;
        entity.mDownloadUrl = model.downloadUrl;
        entity.mMainTitle = model.title;
        entity.mSubTitle = model.title;
        return entity;
    }
}
