/*
 * A serializable holder of public fields with no logic. Its touch fields have the same names and
 * types as those of AdContainerView.Touch, and its play fields hold the times of a video ad.
 */
package com.draralio.sdk.ui.ad.ylad.entity;

import java.io.Serializable;

/**
 * The values put into an ad's tracking addresses: the ad's size, the touch of a click (down and up,
 * on screen and in the view, with their times), the play times of a video ad.
 */
public class AdReportParams implements Serializable {
    public int with, reqWith, height, reqHeight;
    public long timeStamp;
    public int dScreenX, dScreenY, dViewX, dViewY, uScreenX, uScreenY, uViewX, uViewY;
    public long downTime, upTime;
    public long videoTime, beginTimeMill, endTimeMill, currentMill;
    public int playType;
}
