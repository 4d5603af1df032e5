/*
 * Runs SDK start-up. It initialises the TMS SDK with the test or production config and sets up the
 * download helper. In test mode it swaps API endpoints to test hosts, then asks the model for app
 * init. Next it checks the device id against two saved encrypted copies, one in shared preferences
 * and one in a file under public external storage. It rewrites a copy that is missing or differs
 * and sets model.enabled. If enabled is true at the end, the id read from the file and the current
 * id are reported.
 */
package app.ad.task;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.tmsdk.TMSDKContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import ads.cpa.presenter.ApiUrls;
import app.util.Logger;
import app.ad.task.download.DownloadHelper;
import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.SpUtil;
import download.NetUtils;

public class InitRunnable implements Runnable {
    
    public final AdManager2 model;
    public final Activity activity;
    public final TaskCallback callback;
    
    public InitRunnable(AdManager2 model, Activity activity, TaskCallback callback) {
        this.model = model;
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // TMS SDK logging follows AsoManager.debugFlag.
        TMSDKContext.setTMSDKLogEnable(AsoManager.debugFlag);
        
        Logger.debug("MdAdModel", "init result =" + (AsoManager.testMode
                ? TMSDKContext.init(activity, new TestTmsConfig(this))
                : TMSDKContext.init(activity, new ProductionTmsConfig(this))));
        
        DownloadHelper.getInstance().init(activity);
        
        // These assignments come before requestAppInit. In production, ApiUrls and NetUtils keep
        // their own values.
        if (AsoManager.testMode) {
            ApiUrls.userTaskUrl = "https://testad.example/api/sgtask/usertask";
            ApiUrls.monitorUrl = "https://testad.example/api/sgtask/monitor";
            ApiUrls.submitBatchTaskUrl = "https://testad.example/api/sgtask/submitbatchtask";
            ApiUrls.orderOkUrl = "https://testad.example/api/sgtask/orderok";
            NetUtils.errorUrl = "https://testad.example/api/sgtask/error";
        }
        
        model.requestAppInit(activity, callback, "");
        
        // Line breaks are stripped from the stored value before it is checked or decrypted.
        String adImei = model.getSharedString(activity, AppConfigKeys.adImeiKey)
                .replace("\n", "");
        String imei = DeviceInfo.getImei(activity);
        
        // Store the encrypted device id again when none is saved or the saved one no longer matches
        if (TextUtils.isEmpty(adImei)) {
            SpUtil.putString(activity, AppConfigKeys.adConfigKey, AppConfigKeys.adImeiKey,
                    SignUtil.sign(imei + CipherKeys.cipherKey.substring(0, 8)));
            model.enabled = true;
        } else {
            String decryptedImei = SignUtil.decrypt(CipherKeys.cipherKey, adImei)
                    .replace("ce3e7c8d", "");
            if (!decryptedImei.equals(imei)) {
                SpUtil.putString(activity, AppConfigKeys.adConfigKey, AppConfigKeys.adImeiKey,
                        SignUtil.sign(imei + CipherKeys.cipherKey.substring(0, 8)));
                model.enabled = true;
            }
        }
        
        // The directory's creation result is not checked. If it cannot be made, the read below
        // fails with an IOException and the catch handles it.
        File publicDir = Environment.getExternalStoragePublicDirectory("");
        String dirPath = publicDir + "/mdtecimei/";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        
        String fileImei = "";
        try {
            // Only the first line of the file is read.
            BufferedReader in = new BufferedReader(new FileReader(dirFile + "/" + "mdtecfzb.txt"));
            fileImei = in.readLine();
            in.close();
            
            // On a mismatch, the file is rewritten with the current id, and fileImei keeps the
            // decrypted old id. reportImei then receives both the old id and the new one.
            if (fileImei != null && !imei.equals(SignUtil.decrypt(CipherKeys.cipherKey, fileImei)
                    .replace("ce3e7c8d", ""))) {
                fileImei = SignUtil.decrypt(CipherKeys.cipherKey, fileImei).replace("ce3e7c8d", "");
                model.enabled = true;
                model.saveImeiToFile(SignUtil.sign(imei + CipherKeys.cipherKey.substring(0, 8)));
            } else {
                fileImei = SignUtil.decrypt(CipherKeys.cipherKey, fileImei).replace("ce3e7c8d", "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file is written with sign(imei) and no suffix. fileImei
            // stays empty, and enabled is not set here.
            model.saveImeiToFile(SignUtil.sign(imei));
        }
        
        // reportImei runs only while the model is enabled; the checks above enable it on any missing
        // or mismatched id.
        if (model.enabled) {
            model.reportImei(activity, fileImei, imei);
        }
    }
}
