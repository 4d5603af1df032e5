/*
 * Runs one share through ShareConfig using the listener's activity, anchor view and task author
 * with a fixed 0 argument, then reports a "WechatFriendShareCli" event through HttpUtil with a
 * null third argument.
 */
package app.ad.task2;

import java.util.HashMap;
import java.util.Map;

import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.ShareConfig;

public class ShareRunnable implements Runnable {

    public final WechatPopupClickListener listener;

    public ShareRunnable(WechatPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener's fields are read only when run executes, so they must already be set by
        // then.
        ShareConfig.share(listener.activity, 0, listener.anchorView, listener.task.getAuthor());
        Map<String, Object> dataReport = new HashMap<>();
        dataReport.put("type", "WechatFriendShareCli");
        HttpUtil.report(dataReport, listener.activity, null);
    }

}
