package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.util.EventTracker;

/**
 * A hint over the usage-access settings: which app to find and switch on. A tap closes it.
 */
public class TipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metec_ui_activity_tip);
        ((TextView) findViewById(R.id.mdtec_tv_app_name)).setText("请找到 [" + getIntent().getStringExtra("name") + "] 应用，并开启权限");
        String iconUrl = getSharedPreferences(AdConfigKeys.configPrefsName, 0).getString("iconUrl", "");
        ImageView logo = findViewById(R.id.mdtec_iv_logo);
        if (TextUtils.isEmpty(iconUrl)) {
            logo.setVisibility(View.GONE);
        } else {
            EventTracker.loadImage(iconUrl, logo);
        }
        findViewById(R.id.metec_content_ll).setOnClickListener(v -> finish());
    }
}
