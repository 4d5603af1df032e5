// Stand-in for the YwSDK's package receiver (not served): posts "package_added" / "package_remove" on EventBus.
package com.component.dly.xzzq_ywsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.greenrobot.eventbus.EventBus

class YwSDK_MyInstalledReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pkg = intent.data?.schemeSpecificPart
        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED ->
                EventBus.getDefault().post(YwSDK_EventBusEntity("package_added", Bundle().apply { putString("add_package", pkg) }))
            Intent.ACTION_PACKAGE_REMOVED ->
                EventBus.getDefault().post(YwSDK_EventBusEntity("package_remove", Bundle().apply { putString("remove_package", pkg) }))
        }
    }
}
