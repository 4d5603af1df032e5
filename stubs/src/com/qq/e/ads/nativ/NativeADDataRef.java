// Stand-in for the GDT ad SDK (com.qq.e, not served): the data of one native ad.
package com.qq.e.ads.nativ;

/**
 * No exposure or click reporting, unlike GDT's NativeADDataRef.
 */
public class NativeADDataRef {
    private final String title, desc, imgUrl;

    public NativeADDataRef(String title, String desc, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
