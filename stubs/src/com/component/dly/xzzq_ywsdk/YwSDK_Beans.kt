// Stand-in for the YwSDK's data classes (not served): the task page's download JSON, the file to fetch,
// and the EventBus message the SDK posts.
package com.component.dly.xzzq_ywsdk

import android.os.Bundle
import java.io.Serializable

class YwSDK_DownloadInfo {
    var taskId: String? = null
    var downloadUrl: String? = null
    var appName: String? = null
    var contentType: String? = null
    var userTaskDataId: String? = null
    var packageSize: String? = null
    var packageName: String? = null
}

class YwSDK_FileInfo(
    val taskId: String?,
    val url: String?,
    val appName: String?,
    val contentType: String?,
    val userTaskDataId: String?,
    var length: Long,
    var finished: Int
) : Serializable

class YwSDK_EventBusEntity(val msg: String, val data: Bundle)
