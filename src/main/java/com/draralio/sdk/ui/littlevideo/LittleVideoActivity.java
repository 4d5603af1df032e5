/*
 * start passes the list, position, creator and page count through static fields set before the
 * activity is created, not through the intent. The fragment is added only on a fresh start, since
 * on re-creation the fragment manager restores it.
 */
package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * The little videos of one creator, opened from the creator's list at the video tapped: the pager
 * starts there, and loads more of the creator's videos.
 */
public class LittleVideoActivity extends FragmentActivity {
    public static List videoList;
    /** The pages of the creator's list loaded so far. */
    public static int nowPage;
    public static String cpId;
    /**
     * The presenter reads this, and rewrites it to the row it plays after a reload.
     */
    public static int nowPosition;

    public static void start(Context context, List list, int position, String creatorId, int page) {
        videoList = list;
        nowPosition = position;
        cpId = creatorId;
        nowPage = page;
        Intent intent = new Intent(context, LittleVideoActivity.class);
        // Starting from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LittleVideoFragment.newInstance(null, LittleVideoPresenter.FROM_CP_DETAIL)).commit();
        }
    }
}
