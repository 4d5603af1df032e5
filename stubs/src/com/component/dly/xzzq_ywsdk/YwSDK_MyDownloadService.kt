// Stand-in for the YwSDK's download service (not served): fetches the task APK to DOWNLOAD_PATH/<appName>.apk
// and posts "upload_progress" (Bundle int "progress") and "download_finish" (Bundle string "path") on EventBus.
package com.component.dly.xzzq_ywsdk

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class YwSDK_MyDownloadService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val info = intent?.getSerializableExtra(EXTRA_FILE_INFO) as? YwSDK_FileInfo ?: return START_NOT_STICKY
        Thread { download(info) }.start()
        return START_NOT_STICKY
    }

    private fun download(info: YwSDK_FileInfo) {
        val dir = File(DOWNLOAD_PATH)
        dir.mkdirs()
        val target = File(dir, info.appName + ".apk")
        val conn = URL(info.url).openConnection() as HttpURLConnection
        try {
            val total = if (conn.contentLengthLong > 0) conn.contentLengthLong else info.length
            conn.inputStream.use { input ->
                FileOutputStream(target).use { out ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var lastPercent = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        val percent = if (total > 0) (done * 100 / total).toInt().coerceAtMost(100) else 0
                        if (percent != lastPercent) {
                            lastPercent = percent
                            info.finished = percent
                            post("upload_progress", Bundle().apply { putInt("progress", percent) })
                        }
                    }
                }
            }
            post("download_finish", Bundle().apply { putString("path", target.absolutePath) })
        } catch (e: Exception) {
            target.delete()
            post("download_fail", Bundle().apply { putString("error", e.toString()) })
        } finally {
            conn.disconnect()
        }
    }

    private fun post(msg: String, data: Bundle) {
        EventBus.getDefault().post(YwSDK_EventBusEntity(msg, data))
    }

    companion object {
        const val EXTRA_FILE_INFO = "fileInfo"
        const val EXTRA_PACKAGE = "packageName"

        @JvmField
        var DOWNLOAD_PATH: String = File(Environment.getExternalStorageDirectory(), "ywsdk/download").absolutePath
    }
}
