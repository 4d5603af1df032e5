/*
 * Inflates the title bar layout into itself, finds the title, back, feedback and service views,
 * and gives each button a listener built from the bar and its context. The background colour is
 * read once, while the bar is built, from the SDK config preferences; an empty or missing value
 * keeps the layout's own background. The static getters give code that holds a bar its title view
 * and the stored activity URL, and setUrlActivity only records that URL for them.
 */
package com.drabevia.sdk.mduisdk.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

import app.ad.task2.AdConfigKeys;
import feedback.ui.FeedbackClickListener;
import feedback.ui.FinishActivityClickListener;
import feedback.ui.ServiceClickListener;

/**
 * Title bar of the task pages: back (closes the page unless a listener is set), title, and the
 * feedback and customer-service buttons. Its colour is the configured mdtec_title_color.
 */
public class TitleBar extends RelativeLayout {
    private final TextView titleView;
    private final TextView backView;
    private final View feedbackView;
    private final View serviceView;
    private String activityUrl = "";

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this bar; the
        // findViewById calls below can only find them after this inflate.
        LayoutInflater.from(context).inflate(R.layout.metec_ui_title_bar, this, true);
        titleView = findViewById(R.id.tv_title_bar);
        backView = findViewById(R.id.tv_back);
        feedbackView = findViewById(R.id.tv_feedback);
        serviceView = findViewById(R.id.tv_service);
        backView.setOnClickListener(new FinishActivityClickListener(this, context));
        feedbackView.setOnClickListener(new FeedbackClickListener(this, context));
        serviceView.setOnClickListener(new ServiceClickListener(this, context));
        // The stored value must be a string that Color.parseColor accepts, such as "#FF3366"; the
        // default "" skips the call.
        String color = context.getSharedPreferences(AdConfigKeys.configPrefsName, Context.MODE_PRIVATE).getString(AdConfigKeys.titleColorKey, "");
        if (!TextUtils.isEmpty(color)) {
            setBackgroundColor(Color.parseColor(color));
        }
    }

    public static TextView getTitleView(TitleBar bar) {
        return bar.titleView;
    }

    public static String getActivityUrl(TitleBar bar) {
        return bar.activityUrl;
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * One visibility value drives both the feedback and the service buttons, so this method never
     * shows them apart.
     */
    public void setFeedbackVisible(int visibility) {
        feedbackView.setVisibility(visibility);
        serviceView.setVisibility(visibility);
    }

    public void setUrlActivity(String url) {
        activityUrl = url;
    }

    /**
     * Replaces the finishing listener set in the constructor; passing null leaves the back view
     * with no click action.
     */
    public void setBackPressListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
