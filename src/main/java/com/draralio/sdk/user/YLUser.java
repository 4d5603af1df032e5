/*
 * Holds one process-wide user id; an empty id means the user is logged out.
 */
package com.draralio.sdk.user;

/**
 * The user of the content SDK: the host app's logged-in user, set by the host.
 */
public class YLUser {
    private static final YLUser instance = new YLUser();
    private String userId = "";

    public static YLUser getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        // Storing null as empty keeps getUserId and isLogin free of null.
        this.userId = userId == null ? "" : userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLogin() {
        return !userId.isEmpty();
    }
}
