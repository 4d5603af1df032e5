package app.ad.task2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.TbsWebActivity;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;

/**
 * Polls once a second for the foreground app after a task item is clicked. It works only on what
 * == 1 messages. When the top package equals the activity's task package, it clears the activity
 * handler's pending work, reports activate and a reward with status 2, then empties the task
 * package.
 */
public class TbsTaskHandler extends Handler {
    public final TbsWebActivity activity;

    public TbsTaskHandler(TbsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 1) {
            return;
        }
        String[] pkgAndActivity = AppUtil.getTopActivity(this.activity);
        String packageName = pkgAndActivity[0];
        String topActivity = pkgAndActivity[1];
        // An empty package from getTopActivity ends polling, because this path posts no retry.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.i("TbsWebActivity", "topActivity:" + topActivity + "   mTaskPackage:" + TbsWebActivity.getTaskPackage(this.activity));
        if (packageName.equals(TbsWebActivity.getTaskPackage(this.activity))) {
            TbsWebActivity.getHandler(this.activity).removeCallbacksAndMessages(null);
            TbsWebActivity.getReporter(this.activity).uploadTbsStatus(TbsWebActivity.getDomain(this.activity), TbsWebActivity.getAdKey(this.activity), "activate", null);
            TbsWebActivity.getReporter(this.activity).reportReward(TbsWebActivity.getDomain(this.activity), TbsWebActivity.getAdKey(this.activity), "2", TbsWebActivity.getTaskPackage(this.activity), new TbsRewardCallback(this));
            // Emptying the task package stops later checks from matching the same app again.
            TbsWebActivity.setTaskPackage(this.activity, "");
            return;
        }
        // Any other foreground package re-sends what 1 after 1000 ms, so polling goes on until a
        // match or an empty package.
        Message retry = Message.obtain();
        retry.what = 1;
        sendMessageDelayed(retry, 1000L);
        Logger.d("TbsWebActivity", "sendMessageDelayed");
    }
}
