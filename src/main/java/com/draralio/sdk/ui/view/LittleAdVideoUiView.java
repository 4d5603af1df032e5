/*
 * Builds its two text children in code on top of LikeView's tap handling: the title pinned to the
 * bottom start corner, the heart to the end and centred vertically. setAdEntity fills the title,
 * setLike switches the heart's selected state, reset clears both so the view can be reused, and
 * beginAn replays the title's fade-in.
 */
package com.draralio.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.widget.LikeView;

/**
 * The layer over a little-video ad page that plays a video: the ad's title, a heart that a double
 * tap fills, and the title's fade-in when the page starts.
 */
public class LittleAdVideoUiView extends LikeView {
    public final TextView title, heart;

    public LittleAdVideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(0xffffffff);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        heart = new TextView(context);
        heart.setText("♥");
        heart.setTextSize(28);
        // The colour comes from a colour state list, so setSelected in setLike is what switches
        // the heart between its plain and liked colours.
        heart.setTextColor(getResources().getColorStateList(R.color.yl_like_color, null));
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setAdEntity(AdEntity adEntity) {
        // Only the first material's title is read, so the entity must have at least one material
        // or get(0) throws.
        title.setText("[广告] " + adEntity.getMaterials().get(0).getTitle());
    }

    public void setDoubleLikeListener(OnGestureListener listener) {
        // The listener gets single taps from LikeView as well as double ones.
        setOnGestureListener(listener);
    }

    public void setLike(boolean like) {
        heart.setSelected(like);
    }

    public void reset() {
        setLike(false);
        title.setText("");
    }

    public void beginAn() {
        // Alpha is reset to 0 first, so each call replays the full 500 ms fade even if an earlier
        // fade had finished.
        title.setAlpha(0f);
        title.animate().alpha(1f).setDuration(500).start();
    }
}
