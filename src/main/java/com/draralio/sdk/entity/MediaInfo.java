/*
 * A serializable video record whose snake_case field names are the keys Gson reads from JSON. The
 * like count, comment count and like flag can be changed, so the UI can update a video in place
 * after a like or a comment. The ad flags and extraEntity hold per-session state attached to the
 * video.
 */
package com.draralio.sdk.entity;

import java.io.Serializable;

/**
 * A video of the content server, with its creator (provider) and its like and comment counts.
 */
public class MediaInfo implements Serializable {
    public String video_id;
    public String title;
    public String img;
    public String url;
    public int like_num;
    public int comment_num;
    /**
     * The like flag as a number: isLike treats only 1 as liked.
     */
    public int is_like;
    public Provider provider;
    public String taskID;
    public String prid;
    /** Set once its pre-roll (post-roll) ad was asked for. */
    public boolean isPreAD, isPostAD;
    /**
     * transient, so the attached ad is left out when the video is serialized and is null after it
     * is deserialized.
     */
    public transient Object extraEntity;

    /**
     * The creator object nested in a video, with its own id and name.
     */
    public static class Provider implements Serializable {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public boolean isLike() {
        return is_like == 1;
    }

    public void setIsLike(int isLike) {
        this.is_like = isLike;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int likeNum) {
        this.like_num = likeNum;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int commentNum) {
        this.comment_num = commentNum;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    /** An ad shown with this video, when there is one. */
    public Object getExtraEntity() {
        return extraEntity;
    }
}
