// Stand-in for the TMS SDK's styled ad (Tencent TMS, not served): the fields the task SDK reads and sets.
package com.tmsdk.module.ad;

public class StyleAdEntity extends BaseAdEntity {
    public enum AD_STYLE { TITLE_AD }

    public enum AD_TYPE { APP, H5 }

    public AD_STYLE mAdStyle;
    public AD_TYPE mAdType;
    public int mStyleId;
    public String mBtnText;
    public String mDownloadUrl;
    public String mIconUrl;
    public String mJumpUrl;
    public String mMainTitle;
    public String mPkgName;
    public String mSubTitle;
    public String mVideoUrl;
}
