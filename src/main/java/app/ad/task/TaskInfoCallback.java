/*
 * Answers the claim request made when a task is picked from the list. On code 1 it fills the
 * shared TaskInfo from the cached AdData for id, stores it in AdBeanCache for the monitor and
 * starts the download through the event logger. Any other code shows the response body, and a
 * transport error shows a fixed toast.
 */
package app.ad.task;

import android.app.Activity;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.common.AdData;

import java.util.ArrayList;
import java.util.Arrays;

import app.ad.task.cache.AdBeanCache;
import download.ToastUtils;

/**
 * The appismy answer for a task clicked in the list: when the server lets the user take it (code 1),
 * the task becomes the one watched and its APK download starts; else the server's message is shown.
 */
public class TaskInfoCallback extends SafeCallback {
    public final AsoManager manager;
    public final String id;
    public final TaskInfo info;
    public final AdData ad;
    public final Activity activity;

    public TaskInfoCallback(AsoManager manager, String id, TaskInfo info, AdData ad, Activity activity) {
        this.manager = manager;
        this.id = id;
        this.info = info;
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, Exception exception) {
        ToastUtils.show(activity, "任务暂时被抢完了，稍后再试试吧");
    }

    @Override
    public void onSuccess(Object result, HttpResponse response) {
        if (response.getCode() != 1) {
            ToastUtils.show(activity, response.getBody());
            return;
        }
        // The task fields come from the cached entry for id, while the name and text shown come
        // from ad; with no cached entry nothing is stored or downloaded.
        AdData data = manager.getAdCache().get(id);
        if (data == null) {
            return;
        }
        info.setPackageName(data.getPackage_name());
        info.setId(data.getId());
        int duration = data.getDuration();
        // A duration below 1 falls back to the sign-in duration, e.g. duration 0 with sign
        // duration 60 gives 60.
        info.setDuration(duration < 1 ? data.getSign_duration() : duration);
        info.setFinished(true);
        info.setLabel(data.getFrom());
        if (!TextUtils.isEmpty(data.getActivities())) {
            info.setActivities(new ArrayList<>(Arrays.asList(data.getActivities().split(","))));
        }
        String desc = TextUtils.isEmpty(ad.getDescription()) ? ad.getSign_description() : ad.getDescription();
        info.setExtraInfo("当前体验的任务为：[" + ad.getName() + "]\n" + desc);
        // set keeps the active time and activities already recorded when the package is the same
        // one watched before.
        AdBeanCache.set(info);
        manager.eventLogger.download(activity, data);
    }

    @Override
    public Object parseResult(HttpResponse response) {
        return null;
    }
}
