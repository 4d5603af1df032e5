// Stand-in for the YwSDK task-wall SDK (com.component.dly.xzzq_ywsdk, not served): the media user id
// and the query the task-wall page is opened with.
package com.component.dly.xzzq_ywsdk

class YwSDK {
    companion object {
        var mMediaUserId: String = ""

        fun getSupplementUrl(): String = "mediaUserId=" + mMediaUserId + "&platform=android"
    }
}
