/*
 * A single shared instance that the host fills with its page holder and comment callback. The
 * comment type defaults to LIST_AND_INPUT. The ad size is not stored here but read through from
 * YLUIConfig.
 */
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.littlevideo.LittleVideoViewHolder;

/**
 * The host's settings of the little videos: its own page holder, a callback told of comment taps,
 * the comment panel's kind, and the size of the ad pages.
 */
public class LittleVideoConfig {
    private static final LittleVideoConfig instance = new LittleVideoConfig();

    public interface CommentCallback {
        void onCommentClick(String videoId);
    }

    /** The comment panel: the list with a box to write one. */
    public enum CommentType {
        /**
         * CommentFragment compares its int commentType against this value 1 to decide whether to
         * show the input bar.
         */
        LIST_AND_INPUT(1);

        private final int value;

        CommentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public LittleVideoViewHolder viewHolder;
    public CommentCallback commentCallback;
    public CommentType commentType = CommentType.LIST_AND_INPUT;

    public static LittleVideoConfig getInstance() {
        return instance;
    }

    public LittleVideoViewHolder getViewHolder() {
        return viewHolder;
    }

    public CommentCallback getCommentCallback() {
        return commentCallback;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    /** Width and height in dp, as set through {@link YLUIConfig#setlittleAdSize}; 0 until set. */
    public int[] getAdSize() {
        // Returns YLUIConfig's own array rather than a copy, so a caller writing into it changes
        // the size for every reader.
        return YLUIConfig.getInstance().littleAdSize;
    }
}
