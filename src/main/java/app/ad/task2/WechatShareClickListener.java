package app.ad.task2;

import android.view.View;
import android.widget.PopupWindow;

import app.info.AppInfo2;
import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.ShareConfig;
import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class WechatShareClickListener implements View.OnClickListener {
    public final WechatTaskWebViewActivity activity;

    public final View anchorView;

    public final AppInfo2 task;

    public WechatShareClickListener(WechatTaskWebViewActivity activity, @SuppressWarnings("all") View anchorView, AppInfo2 task) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Shares with type 1 and the task author. The click is then reported as
        // WechatMomentsShareCli with no callback, and activity.sharePopup is closed only if it is showing.
        ShareConfig.share(activity, 1, anchorView, task.getAuthor());
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("type", "WechatMomentsShareCli");
        HttpUtil.report(params, activity, null);
        if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
        }
    }
}
