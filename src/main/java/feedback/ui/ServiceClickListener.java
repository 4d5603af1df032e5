/*
 * Opens TbsWebActivity on the service page. The URL comes from the "kfurl" config preference and
 * falls back to a fixed page when it is empty. The intent carries the URL under "URL", true under
 * "isServicePage" and a fixed title under "TITLE". The stored context starts the activity
 * directly, and the title bar takes no part.
 */
package feedback.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drabevia.sdk.mduisdk.TbsWebActivity;
import com.drabevia.sdk.mduisdk.customview.TitleBar;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.util.SpUtil;

public class ServiceClickListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public final Context context;

    public ServiceClickListener(TitleBar titleBar, Context context) {
        this.titleBar = titleBar;
        this.context = context;
    }

    public void onClick(View v) {
        Intent in = new Intent(this.context, TbsWebActivity.class);
        String url = SpUtil.getString(this.context, AdConfigKeys.configPrefsName, "kfurl", "");
        // Falls back to the default service page when no URL is configured.
        if (TextUtils.isEmpty(url)) {
            url = "https://temp-chat.mstatik.com/widget/standalone.html?eid=YOUR_EID";
        }
        in.putExtra("URL", url);
        in.putExtra("isServicePage", true);
        in.putExtra("TITLE", "\u5ba2\u670d\u53cd\u9988");
        this.context.startActivity(in);
    }
}
