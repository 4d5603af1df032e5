package app.ad.task2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabevia.sdk.mduisdk.TbsWebActivity;

import app.ad.task2.util.Logger;

public class TbsInstallReceiver extends BroadcastReceiver {
    public final TbsWebActivity activity;

    public TbsInstallReceiver(TbsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();
        if (packageName != null && packageName.length() > 0 && packageName.contains("package:")) {
            packageName = packageName.replace("package:", "");
        }
        Logger.i("TbsWebActivity", "安装了:" + packageName + "包名的程序");
        TbsWebActivity.getHandler(this.activity).sendEmptyMessage(1);
        Logger.d("TbsWebActivity", "sendMessageDelayed");
        TbsWebActivity.setTaskPackage(this.activity, packageName);
        TbsWebActivity.getReporter(this.activity).uploadTbsStatus(TbsWebActivity.getDomain(this.activity), TbsWebActivity.getAdKey(this.activity), "install", null);
    }
}
