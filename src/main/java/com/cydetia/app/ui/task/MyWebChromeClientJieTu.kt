package com.cydetia.app.ui.task

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** Lets a task page pick a screenshot to upload: the picker is started from the fragment, the file goes back to the page. */
class MyWebChromeClientJieTu(
    val activity: Activity,
    val fragment: Fragment,
    var uploadMessage: ValueCallback<Uri>?,
    var uploadMessageAboveL: ValueCallback<Array<Uri>>?
) : WebChromeClient() {

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        uploadMessageAboveL?.onReceiveValue(null)
        uploadMessageAboveL = filePathCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        fragment.startActivityForResult(Intent.createChooser(intent, "选择截图"), FILE_CHOOSER_RESULT_CODE)
        return true
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
            return
        }
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        uploadMessage?.onReceiveValue(uri)
        uploadMessage = null
        uploadMessageAboveL?.onReceiveValue(uri?.let { arrayOf(it) })
        uploadMessageAboveL = null
    }

    companion object {
        const val FILE_CHOOSER_RESULT_CODE = 10000
    }
}
