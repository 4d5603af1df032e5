/*
 * Fetches the coin task types for a CpaWebActivity through its coin task manager. On success it
 * stores them on the activity and requests the task list with the activity's request info. A
 * nonzero return code or an empty list is reported through uploadErrorCode with the activity's ids
 * and extraInfo, followed by handleTaskFailure. Any exception also ends in handleTaskFailure.
 */
package app.ad.task2;

import android.util.Log;

import app.ad.task2.util.Logger;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

import java.util.ArrayList;

public class FetchCoinTasksRunnable implements Runnable {
    public final CpaWebActivity activity;

    public FetchCoinTasksRunnable(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // GetTasks fills this list as an output argument and returns a code where 0 means
            // success.
            ArrayList lists = new ArrayList();
            int ret = CpaWebActivity.getCoinTaskManager(activity).GetTasks(CpaWebActivity.getSdkManager(activity).getCoinInfo(), null, lists);
            Logger.d("CpaWebActivity", "ret:" + ret + "coinTaskTypes:" + lists);
            // A return of 0 with an empty list still counts as a failure.
            if (ret != 0 || lists.size() <= 0) {
                CpaWebActivity.getSdkManager(activity).uploadErrorCode(ret, "sgtask.gettasks", CpaWebActivity.getTaskId(activity) + "", CpaWebActivity.getUserId(activity), CpaWebActivity.getDeviceId(activity), CpaWebActivity.getChannel(activity), activity.extraInfo);
                CpaWebActivity.handleTaskFailure(activity);
                return;
            }
            CpaWebActivity.setCoinTaskTypes(activity, lists);
            CpaWebActivity.requestSgTasks(activity, CpaWebActivity.getTaskRequestInfo(activity));

        } catch (Exception e) {
            e.printStackTrace();
            CpaWebActivity.handleTaskFailure(activity);
            Log.e("hyw", "Exception:" + e.getMessage());
        }
    }
}
