/*
 * Runs when the user confirms the sign-task dialog. It first requires usage access. On Android 6
 * and above it then requires write and then read external storage, returning after requesting
 * whichever is missing, so the user must confirm again. It then builds a TaskInfo for the owner's
 * ad. For index 1 it reads the controller's ad cache directly. Otherwise it has the controller
 * load ads and lets AdDataCallback fill the record.
 */
package app.ad.task;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabevia.sdk.mdsdk.common.AdData;

import app.ad.task.cache.AdBeanCache;
import download.AppUtils;
import download.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SignTaskStartListener implements TipDialog.OnConfirmListener {

    public final UsageAccessGuide owner;

    public SignTaskStartListener(UsageAccessGuide owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Without usage access, the dialog closes with a toast and nothing else happens.
        if (!AppUtils.hasUsageAccess(owner.activity)) {
            ToastUtils.show(owner.activity, "还没有设置好哦");
            owner.controller.permissionDialog.dismiss();
            return;
        }

        owner.controller.permissionDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckExternal = ContextCompat.checkSelfPermission(owner.controller.appContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckExternal != PackageManager.PERMISSION_GRANTED) {
                // Only one permission is requested per confirm, both with request code 1. A user
                // missing both needs two rounds.
                ActivityCompat.requestPermissions(owner.activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return;
            }

            int permissionCheck = ContextCompat.checkSelfPermission(owner.controller.appContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(owner.activity, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return;
            }

        }

        TaskInfo taskRecord = new TaskInfo();
        String adId = owner.adData.getId();
        // These statics are set before either path, so they name this ad even if loading later
        // fails.
        AsoManager.currentFrom = owner.adData.getFrom();
        AsoManager.currentPackage = owner.adData.getPackage_name();

        if (owner.index == 1) {
            if (AsoManager.adCacheOf(owner.controller) == null) {
                return;
            }
            // The cache must hold adId here; the entry is used without a null check.
            AdData adData = AsoManager.adCacheOf(owner.controller).get(adId);
            taskRecord.setPackageName(adData.getPackage_name());
            taskRecord.setId(adData.getId());
            // Falls back to sign_duration with no floor: -1 in both fields stays -1.
            int duration = adData.getDuration();
            if (duration < 1)
                duration = adData.getSign_duration();

            taskRecord.setDuration(duration);
            // Stays true on this path; no isSign check follows.
            taskRecord.setFinished(true);
            String desc = owner.adData.getDescription();
            if (TextUtils.isEmpty(desc)) {
                desc = owner.adData.getSign_description();
            }
            taskRecord.setExtraInfo("当前体验的任务为：[" + owner.adData.getName() + "]\n" + desc);
            taskRecord.setLabel(adData.getFrom());
            // This path reads sign_activities, while the callback path reads activities.
            if (!TextUtils.isEmpty(adData.getSign_activities())) {
                String[] activities = adData.getSign_activities().split(",");
                ArrayList<String> activitiesList = new ArrayList<String>();
                for (int i = 0; i < activities.length; i++) {
                    activitiesList.add(activities[i]);
                }
                taskRecord.setActivities(activitiesList);
            }

            // Only this path stores the index as the record's from value.
            taskRecord.setFrom(owner.index);
            AdBeanCache.set(taskRecord);
            AsoManager.eventLoggerOf(owner.controller).download(owner.activity, adData);
        } else {
            // The record is filled later in AdDataCallback.onSuccess. The ad id, package name and
            // from value go to loadAds.
            owner.controller.loadAds(owner.activity, new AdDataCallback(this, adId, taskRecord),
                    adId, owner.adData.getPackage_name(), owner.adData.getFrom());
        }
    }
}
