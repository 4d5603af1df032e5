// Stand-in for the YwSDK's device-info helper (not served): ids, installed apps and device facts for the task page.
package com.component.dly.xzzq_ywsdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID

class YwSDK_EquipmentInfoUtils {
    companion object {
        fun getAllAppInfo(context: Context): JSONArray {
            val pm = context.packageManager
            val apps = JSONArray()
            for (info in pm.getInstalledPackages(0)) {
                apps.put(JSONObject().put("packageName", info.packageName).put("versionName", info.versionName))
            }
            return apps
        }

        fun getAndroidId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        /** Without a readable IMEI the SDK falls back on the Android id. */
        fun getImei(context: Context): String = getAndroidId(context)

        fun getImeiAll(context: Context): String = getImei(context)

        fun writeUUIDToFile(): String {
            val file = File(Environment.getExternalStorageDirectory(), ".ywsdk_uuid")
            if (file.isFile) {
                return file.readText()
            }
            val uuid = UUID.randomUUID().toString()
            file.parentFile?.mkdirs()
            file.writeText(uuid)
            return uuid
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun getDevicesInfo(context: Context): String {
            val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
            return JSONObject()
                .put("brand", Build.BRAND)
                .put("model", Build.MODEL)
                .put("osVersion", Build.VERSION.RELEASE)
                .put("appVersion", pkg.versionName)
                .put("androidId", getAndroidId(context))
                .toString()
        }
    }
}
