/*
 * A static table of server hosts and paths; getUrl and getAdUrl only join a host to a path
 * constant, so getUrl(FEED) is HOST followed by "/content/feed".
 */
package com.draralio.sdk.net;

/**
 * Addresses of the content server and of the ad server. Requests go through
 * {@link com.draralio.sdk.common.net.Request}, which points them at the setting server.base when
 * it is set.
 */
public class Urls {
    public static final String HOST = "http://content.example";
    public static final String AD_HOST = "http://ad.content.example";

    /**
     * Every path starts with a slash and the hosts end without one, so plain concatenation gives a
     * well-formed URL.
     */
    public static final String CHANNELS = "/content/channels";
    public static final String FEED = "/content/feed";
    public static final String LITTLE_VIDEO = "/content/little";
    public static final String LIKE = "/content/like";
    public static final String COMMENTS = "/content/comments";
    public static final String REPORT = "/content/report";
    public static final String AD_CONFIG = "/ad/config";

    public static String getUrl(String path) {
        return HOST + path;
    }

    public static String getAdUrl(String path) {
        return AD_HOST + path;
    }
}
