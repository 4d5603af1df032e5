/*
 * Build it through newInstance, which puts the video id in its arguments. Call setCommentType
 * before the view is created, because onCreateView reads it once to show or hide the input bar. A
 * load in onCreateView and a post from send() both answer through an Answer, which redraws the
 * whole list via show(). close() removes the fragment, and onDestroyView then hides the container
 * the panel sat in.
 */
package com.draralio.sdk.ui.comment.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.user.YLUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The comment panel of a video: its comments from the content server, and, with the type
 * {@link LittleVideoConfig.CommentType#LIST_AND_INPUT}, a box to post one.
 */
public class CommentFragment extends Fragment {
    /**
     * Used both as the argument key and as the request parameter name for the video.
     */
    public static final String VIDEO_ID = "video_id";

    public static class Comment {
        public String user;
        public String content;
    }

    /**
     * Compared with the CommentType values. The default 0 matches none of them, so the input bar
     * stays hidden unless this is set.
     */
    public int commentType;
    public String videoId;
    public TextView title;
    public LinearLayout list;
    public EditText input;
    public ViewGroup panel;

    public static CommentFragment newInstance(String videoId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_ID, videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that onDestroyView can hide it. It is null when the fragment has no container.
        panel = container;
        View view = inflater.inflate(R.layout.yl_fragment_comment, container, false);
        // requireArguments throws if the fragment was created without arguments.
        videoId = requireArguments().getString(VIDEO_ID);
        title = view.findViewById(R.id.comment_title);
        list = view.findViewById(R.id.comment_list);
        input = view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_close).setOnClickListener(v -> close());
        view.findViewById(R.id.comment_input_bar).setVisibility(
                commentType == LittleVideoConfig.CommentType.LIST_AND_INPUT.getValue() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.comment_send).setOnClickListener(v -> send());
        Map<String, String> params = new HashMap<>();
        params.put(VIDEO_ID, videoId);
        // This load runs every time the view is created, so returning from the back stack reloads
        // the list.
        new Request().request(Urls.getUrl(Urls.COMMENTS), params, new Answer(this));
        return view;
    }

    private void send() {
        String content = input.getText().toString().trim();
        // Whitespace-only text trims to empty, so "   " posts nothing.
        if (TextUtils.isEmpty(content)) return;
        Map<String, String> params = new HashMap<>();
        params.put(VIDEO_ID, videoId);
        params.put("user_id", YLUser.getInstance().getUserId());
        params.put("content", content);
        // The box is cleared as soon as the post is sent, whatever the server then answers.
        input.setText("");
        // A post's answer has the same list type as a load, so it replaces the shown list.
        new Request().post(Urls.getUrl(Urls.COMMENTS), params, new Answer(this));
    }

    public void show(ArrayList<Comment> comments) {
        // An answer that arrives after the view is gone is dropped, since title and list would
        // belong to a destroyed view.
        if (getView() == null) return;
        // The title counts only what this answer returned; for example, 3 comments give "3条评论".
        title.setText(comments.size() + "条评论");
        list.removeAllViews();
        for (Comment comment : comments) {
            TextView item = new TextView(getContext());
            item.setText(comment.user + "：" + comment.content);
            list.addView(item);
        }
    }

    public void close() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the panel's container hides with it
        if (panel != null) panel.setVisibility(View.GONE);
    }

    /** The comments of the video, as the server answers a load or a post. */
    public static class Answer extends NSubscriber2<ArrayList<Comment>> {
        public final CommentFragment fragment;

        public Answer(CommentFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Failures are ignored, and the list keeps whatever it showed last.
         */
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(ArrayList<Comment> comments) {
            fragment.show(comments);
        }
    }
}
