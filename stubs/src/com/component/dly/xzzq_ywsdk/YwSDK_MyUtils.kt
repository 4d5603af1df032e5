// Stand-in for the YwSDK's app helper (not served): launch, download and uninstall task apps.
package com.component.dly.xzzq_ywsdk

import android.content.Context
import android.content.Intent
import android.net.Uri

class YwSDK_MyUtils {
    companion object {
        fun launchAppByPackageName(context: Context, packageName: String): Intent? =
            context.packageManager.getLaunchIntentForPackage(packageName)

        fun startDownloadService(context: Context, action: String, fileInfo: YwSDK_FileInfo, packageName: String?) {
            val intent = Intent(context, YwSDK_MyDownloadService::class.java)
                .setAction(action)
                .putExtra(YwSDK_MyDownloadService.EXTRA_FILE_INFO, fileInfo)
                .putExtra(YwSDK_MyDownloadService.EXTRA_PACKAGE, packageName)
            context.startService(intent)
        }

        fun uninstallApk(context: Context, packageName: String) {
            val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
