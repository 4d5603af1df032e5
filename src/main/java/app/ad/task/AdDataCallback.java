/*
 * Finishes loading a non-sign task. On success it fills the shared TaskInfo from the ad cached
 * under adId and saves it to AdBeanCache. It then logs a download event. Either failure only shows
 * a toast. It reaches the owner UsageAccessGuide through signCallback to get the controller, the
 * activity and the dialog's ad, so the record mixes fields from the cached ad and from the
 * dialog's ad.
 */
package app.ad.task;

import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.common.AdData;

import app.ad.task.cache.AdBeanCache;
import download.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AdDataCallback implements TaskCallback {

    public final SignTaskStartListener signCallback;
    public final TaskInfo taskRecord;
    public final String adId;

    public AdDataCallback(SignTaskStartListener signCallback, String adId, TaskInfo taskRecord) {
        this.signCallback = signCallback;
        this.adId = adId;
        this.taskRecord = taskRecord;
    }

    @Override
    public void onSuccess(String response) {
        // The response text is never read; success only means the cached ad may now be used. With
        // no cache, or no entry for adId, it returns and leaves taskRecord untouched.
        if (AsoManager.adCacheOf(signCallback.owner.controller) == null) {
            return;
        }
        AdData adData = AsoManager.adCacheOf(signCallback.owner.controller).get(adId);
        if (adData == null) {
            return;
        }
        taskRecord.setPackageName(adData.getPackage_name());
        taskRecord.setId(adData.getId());
        // Falls back to sign_duration, then floors at 0. For example, duration 0 and sign_duration
        // -5 give 0.
        int duration = adData.getDuration();
        if (duration < 1)
            duration = adData.getSign_duration();
        if (duration < 1)
            duration = 0;
        taskRecord.setDuration(duration);
        taskRecord.setFinished(true);
        taskRecord.setLabel(adData.getFrom());
        if (!TextUtils.isEmpty(adData.getActivities())) {
            // The comma-separated names become the activity list. When the field is empty, the
            // record keeps whatever list it already had.
            String[] activities = adData.getActivities().split(",");
            ArrayList<String> activitiesList = new ArrayList<String>();
            for (int i = 0; i < activities.length; i++) {
                activitiesList.add(activities[i]);
            }
            taskRecord.setActivities(activitiesList);
        }
        // Replaces the setFinished(true) above: the record counts as finished only when the
        // dialog's ad reports isSign() equal to 1.
        taskRecord.setFinished(signCallback.owner.adData.isSign() == 1);
        String desc = signCallback.owner.adData.getDescription();
        if (TextUtils.isEmpty(desc)) {
            desc = signCallback.owner.adData.getSign_description();
        }
        // The description falls back to the sign description when empty, and the text is prefixed
        // with the dialog ad's name.
        taskRecord.setExtraInfo("当前体验的任务为：[" + signCallback.owner.adData.getName() + "]\n" + desc);
        AdBeanCache.set(taskRecord);
        AsoManager.eventLoggerOf(signCallback.owner.controller).download(signCallback.owner.activity, adData);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(signCallback.owner.activity, errorMsg);
    }

    @Override
    public void onFailure() {
        ToastUtils.show(signCallback.owner.activity, "任务暂时被抢完了，稍后再试试吧");
    }
}
