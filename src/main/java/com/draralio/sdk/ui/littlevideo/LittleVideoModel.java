/*
 * Builds each content-server request as a parameter map carrying the user id, and answers through
 * the given subscriber or a LikeCallBack. A logged-out like is toggled on the MediaInfo at once
 * and kept in MemoryCache by video id, where checkLike finds it for other MediaInfo objects of the
 * same video. A logged-in like changes the MediaInfo only when the server's LikeAnswer arrives.
 */
package com.draralio.sdk.ui.littlevideo;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.user.YLUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The content server's videos and likes. A like goes to the server when the user is logged in;
 * otherwise it stays on the device, kept in {@link MemoryCache} for the run.
 */
public class LittleVideoModel {

    public interface LikeCallBack {
        void likeCallBack(int position, MediaInfo mediaInfo);
    }

    /**
     * One Request serves every call of this model.
     */
    public final Request request = new Request();

    /** A page of little videos; of one creator's when cpId is set. */
    public void loadPage(int page, int size, String cpId, NSubscriber2<ArrayList<MediaInfo>> answer) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("user_id", YLUser.getInstance().getUserId());
        // An empty cpId counts as none.
        if (cpId != null && !cpId.isEmpty()) params.put("cp_id", cpId);
        request.request(Urls.getUrl(Urls.LITTLE_VIDEO), params, answer);
    }

    /** Likes the video, or takes its like back when it is liked. */
    public void likeVideo(MediaInfo mediaInfo, int position, LikeCallBack callBack) {
        if (!YLUser.getInstance().isLogin()) {
            // The count moves before the flag flips, since both read the old isLike: 5 likes and
            // not liked becomes 6 likes and liked.
            mediaInfo.setLike_num(mediaInfo.getLike_num() + (mediaInfo.isLike() ? -1 : 1));
            mediaInfo.setIsLike(mediaInfo.isLike() ? 0 : 1);
            MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
            // The callback runs at once, inside this call.
            callBack.likeCallBack(position, mediaInfo);
            return;
        }
        Map<String, String> params = likeParams(mediaInfo);
        // The request asks for the opposite of the current state; the MediaInfo itself waits for
        // the answer.
        params.put("like", mediaInfo.isLike() ? "0" : "1");
        request.post(Urls.getUrl(Urls.LIKE), params, new LikeAnswer(mediaInfo, position, callBack));
    }

    /** Brings the video's like state up to date: the one kept on the device, then the server's. */
    public void checkLike(MediaInfo mediaInfo, int position, LikeCallBack callBack) {
        if (mediaInfo == null) return;
        Object kept = MemoryCache.getInstance().get(mediaInfo.getVideo_id());
        // A cached object that is this very MediaInfo is already up to date, so it is skipped.
        if (kept instanceof MediaInfo && kept != mediaInfo) {
            mediaInfo.setIsLike(((MediaInfo) kept).isLike() ? 1 : 0);
            mediaInfo.setLike_num(((MediaInfo) kept).getLike_num());
            callBack.likeCallBack(position, mediaInfo);
        }
        // For a logged-in user the callback may run twice: once from the cache, then with the
        // server's state.
        if (YLUser.getInstance().isLogin()) {
            request.request(Urls.getUrl(Urls.LIKE), likeParams(mediaInfo), new LikeAnswer(mediaInfo, position, callBack));
        }
    }

    private static Map<String, String> likeParams(MediaInfo mediaInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", mediaInfo.getVideo_id());
        params.put("user_id", YLUser.getInstance().getUserId());
        return params;
    }

    /** The server's like state of a video (is_like, like_num), copied onto it. */
    public static class LikeAnswer extends NSubscriber2<MediaInfo> {
        public final MediaInfo mediaInfo;
        public final int position;
        public final LikeCallBack callBack;

        public LikeAnswer(MediaInfo mediaInfo, int position, LikeCallBack callBack) {
            this.mediaInfo = mediaInfo;
            this.position = position;
            this.callBack = callBack;
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(MediaInfo state) {
            // The callback gets the position given when the request was sent; rows may have moved
            // since then.
            mediaInfo.setIsLike(state.isLike() ? 1 : 0);
            mediaInfo.setLike_num(state.getLike_num());
            callBack.likeCallBack(position, mediaInfo);
        }
    }
}
