/*
 * Tap and gesture handlers are attached once per holder, when it is created. At tap time they read
 * the item stored on the holder, or the heart's tag, and the holder's adapter position, so a
 * recycled page acts on the video now bound to it. Each listener is optional and set from outside;
 * an unset one makes its gesture do nothing.
 */
package com.draralio.sdk.ui.littlevideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Binds a full-screen little-video page: its cover until the video shows, its title and creator,
 * its heart and comment counts. A tap pauses or resumes, a double tap likes, the heart likes or
 * takes the like back, the comment count opens the comments.
 */
public class LittleVideoViewHolder extends ItemViewHolder<MediaInfo, LittleVideoViewHolder.InnerViewHolder> {

    public interface LittleVideoCommentListener {
        void onClickComment(MediaInfo mediaInfo);
    }

    /**
     * The double tap passes the page's video, holder and position; the single tap passes no video.
     */
    public interface OnLikeViewListener {
        void onDoubleClick(MediaInfo mediaInfo, InnerViewHolder holder, int position);

        void onSingleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface LittleVideoLikeListener {
        void onClickLike(MediaInfo mediaInfo, InnerViewHolder holder, int position);
    }

    public LittleVideoCommentListener commentListener;
    public OnLikeViewListener onLikeViewListener;
    public LittleVideoLikeListener heartListener;

    /** The pages need nothing of the list's layout manager. */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setCommentListener(LittleVideoCommentListener listener) {
        this.commentListener = listener;
    }

    public void setOnLikeViewListener(OnLikeViewListener listener) {
        this.onLikeViewListener = listener;
    }

    public void setHeartListener(LittleVideoLikeListener listener) {
        this.heartListener = listener;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        InnerViewHolder holder = new InnerViewHolder(inflater.inflate(R.layout.yl_item_little_video, parent, false));
        holder.likeView.setOnGestureListener(new LikeView.OnGestureListener() {
            @Override
            public void onDoubleClick() {
                // getAdapterPosition is read at the gesture and is RecyclerView.NO_POSITION (-1)
                // for a page being removed; listeners receive it unchecked.
                if (onLikeViewListener != null) onLikeViewListener.onDoubleClick(holder.mediaInfo, holder, holder.getAdapterPosition());
            }

            @Override
            public void onSingleClick() {
                if (onLikeViewListener != null) onLikeViewListener.onSingleClick(holder, holder.getAdapterPosition());
            }
        });
        holder.heart.setOnClickListener(v -> {
            // The heart reads the video from its tag, which each bind sets to the same item as
            // holder.mediaInfo.
            if (heartListener != null) heartListener.onClickLike((MediaInfo) v.getTag(), holder, holder.getAdapterPosition());
        });
        holder.comment.setOnClickListener(v -> {
            if (commentListener != null) commentListener.onClickComment(holder.mediaInfo);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo item) {
        holder.mediaInfo = item;
        holder.heart.setTag(item);
        holder.title.setText(item.getTitle());
        // A video with no provider shows an empty author instead of a bare @.
        holder.author.setText(item.getProvider() == null ? "" : "@" + item.getProvider().getName());
        holder.play.setVisibility(View.GONE);
        // Pages are reused, so the play icon and the mobile tip left by the previous video are
        // hidden here.
        holder.isMobileShow(false);
        // The counts are drawn by updateInfo, which a like can call on its own to redraw them
        // without a full bind.
        holder.updateInfo(item);
        ImageLoader.load(holder.cover, item.getImg());
    }

    /**
     * Holds the views of one page, looked up once, plus the video last bound to it.
     */
    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        public MediaInfo mediaInfo;
        public View play, mobileTip;
        public TextView heart, comment, title, author;
        public ViewGroup playerLayout, stillLayout;
        public ImageView cover;
        public LikeView likeView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            play = itemView.findViewById(R.id.ic_play);
            mobileTip = itemView.findViewById(R.id.mobile_tip);
            heart = itemView.findViewById(R.id.like);
            comment = itemView.findViewById(R.id.comment);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
            playerLayout = itemView.findViewById(R.id.layout_player);
            stillLayout = itemView.findViewById(R.id.layout_content);
            cover = itemView.findViewById(R.id.cover);
            likeView = itemView.findViewById(R.id.like_view);
        }

        /**
         * Redraws only the heart state and the two counts from the given video; the video is not
         * stored.
         */
        public void updateInfo(MediaInfo mediaInfo) {
            heart.setSelected(mediaInfo.isLike());
            heart.setText("♥ " + mediaInfo.getLike_num());
            comment.setText("评论 " + mediaInfo.getComment_num());
        }

        public void isMobileShow(boolean isShow) {
            mobileTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
