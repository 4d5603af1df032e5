/*
 * Shows a permission hint screen that asks the user to find the named app and enable a permission.
 * The name comes from the intent's name extra. The icon URL comes from the shared preferences: it
 * is loaded when present, and the logo is hidden when missing. Touches on the content area go to
 * TipTouchListener.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.task.AppConfigKeys;
import app.ad.task.TipTouchListener;
import download.ImageLoader2;

/**
 * 开启权限提示页
 */
public class TipActivity extends Activity {

    public RelativeLayout contentLayout;

    public TextView appNameText;

    public ImageView logoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdtec_activity_tip_ll);
        appNameText = findViewById(R.id.mdtec_tv_app_name);
        logoView = findViewById(R.id.mdtec_iv_logo);
        contentLayout = findViewById(R.id.metec_content_ll);
        String appName = getIntent().getStringExtra("name");
        SharedPreferences appSdk = getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE);
        String iconUrl = appSdk.getString("iconUrl", "");
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader2.load(iconUrl, logoView);
        } else {
            logoView.setVisibility(View.GONE);
        }

        // A missing name extra is null, and string concatenation prints it as null.
        appNameText.setText("请找到 [" + appName + "] 应用，并开启权限");
        contentLayout.setOnTouchListener(new TipTouchListener(this));
    }
}
