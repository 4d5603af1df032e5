package app.ad.task2;

import android.app.Activity;
import android.os.Environment;

import com.mdtmsdk.TMSDKContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.ad.task2.util.DeviceInfo;
import app.ad.task2.util.Logger;

/**
 * Background init: starts the TMS context, asks appinit for the config, keeps the device id in the
 * preferences and in the id file (a changed id is reported to mdic), then uploads the installed apps.
 */
public class SdkInitTask implements Runnable {
    public final DeviceReporter reporter;
    public final Activity activity;
    public final Callback callback;

    public SdkInitTask(DeviceReporter reporter, Activity activity, Callback callback) {
        this.reporter = reporter;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        TMSDKContext.init(activity, AdManager2.useTestEnv ? new TestTmsConfig(this) : new ProdTmsConfig(this));
        reporter.submitInit(activity, callback, "");

        String imei = DeviceInfo.getImei(activity);
        AdManager2 manager = AdManager2.getInstance(activity);
        String stored = manager.getPrefString(AdConfigKeys.imeiPrefsName);
        File dir = new File(Environment.getExternalStoragePublicDirectory(""), "mdtecimei");
        dir.mkdirs();
        String fileImei = "";
        try (BufferedReader in = new BufferedReader(new FileReader(new File(dir, "mdtecfzb.txt")))) {
            String line = in.readLine();
            fileImei = line == null ? "" : line;
        } catch (IOException e) {
            Logger.d("mdsdk", "no imei file");
        }
        if (!imei.equals(fileImei)) {
            reporter.writeImeiFile(imei);
        }
        if (!imei.equals(stored)) {
            manager.setStringPref(AdConfigKeys.imeiPrefsName, imei);
            reporter.submitImeiChange(activity, stored.isEmpty() ? fileImei : stored, imei);
        }
        reporter.reportDevice(activity);
    }
}
