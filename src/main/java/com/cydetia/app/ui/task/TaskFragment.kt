/*
 * Shows a task web page inside a GameFragment-based screen and keeps that page in step with the
 * user's login. getUrl builds a signed address from the device id and the user id. onViewCreated
 * wires the WebView clients and loads that address. The login bus event and request 1001 in
 * onActivityResult each rebuild and reload it. Registration on BusUtils in onViewCreated is paired
 * with unregistering in onDestroyView.
 */
package com.cydetia.app.ui.task

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.blankj.utilcode.util.Utils
import com.component.dly.xzzq_ywsdk.YwSDK_EquipmentInfoUtils
import com.cydetia.app.R
import com.cydetia.app.activity.LoginActivity
import com.cydetia.app.base.config.EEUIConfig
import com.cydetia.app.fragment.GameFragment
import com.cydetia.app.util.WebviewUtils

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils

class TaskFragment : GameFragment() {


    override fun getUrl(): String {
        val app = Utils.getApp()
        val did = YwSDK_EquipmentInfoUtils.getImei(app)
        var uid = EEUIConfig.userId()
        // Both "0" and an empty id count as no user, so uid "0" is sent as "1" in both the signed
        // string and the URL.
        if (uid == "0" || uid == "") {
            uid = "1"   //没登录用户
        }
        val phone = "1"
        val id = "332"

        // The signed string is the Base64 of the fields in a fixed alphabetical order with a
        // trailing &, for example device=<imei>&id=332&phone=1&uid=1& for a user who is not logged
        // in.
        val s = String(EncodeUtils.base64Encode("device=" + did + "&id=" + id + "&phone=" + phone + "&uid=" + uid + "&"), Charsets.UTF_8)

        // Signature: lower-case MD5 of the Base64 parameters plus the key
        val sign = EncryptUtils.encryptMD5ToString(s + "YOUR_SIGN_KEY").lowercase()
        val urls = "http://xyzqdsp.niaogebiji.com/sspmdl/access?id=332&uid=" + uid + "&device=" + did + "&phone=1" +
                "&sign=" + sign
        return urls
    }

    private lateinit var client: MyWebChromeClientJieTu
    private lateinit var webview: WebView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 reloads the page so that it picks up the current user id, and every result
        // is still passed on to client.
        if (requestCode == 1001) {
            webview.loadUrl(getUrl())
        }
        client.onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        BusUtils.unregister(this)
    }


    @BusUtils.Bus(tag = LoginActivity.LOGIN_TAG)
    fun onLoginEvent() {
        webview.loadUrl(getUrl())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        BusUtils.register(this)
        val activity = getActivity()!!
        client = MyWebChromeClientJieTu(activity, this, null, null)
        webview = mRootView.findViewById<WebView>(R.id.web_view)!!

        webview.webChromeClient = client
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The loading overlay is changed only while the activity is not finishing.
                if (this@TaskFragment.activity?.isFinishing == false) {
                    val rl = mRootView.findViewById<RelativeLayout>(R.id.loading)!!
                    rl.visibility = View.GONE
                }

                //如果用户没登录就跳转到登录页
                url?.let {
                    // A detail page opened without a login sends the user to LoginActivity, and
                    // the login event that follows reloads the task page.
                    if (it.contains("detailh5") && !EEUIConfig.isLogin() && isAdded) {
                        val intent = Intent(this@TaskFragment.activity, LoginActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (this@TaskFragment.activity?.isFinishing == false) {
                    val rl = mRootView.findViewById<RelativeLayout>(R.id.loading)!!
                    rl.visibility = View.VISIBLE
                }
            }

            // only the task site's own pages open beside the bridges; other sites open outside
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Hosts are compared against a freshly built getUrl, and URLs with non-network
                // schemes also stay in the WebView, because returning false lets it load them.
                if (!URLUtil.isNetworkUrl(url) || Uri.parse(url).host == Uri.parse(getUrl()).host) {
                    return false
                }
                try {
                    // If no app can open the link, the error is only printed, and returning true
                    // still cancels the navigation.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }
        }
        webview.loadUrl(getUrl())
        WebviewUtils.setLongClick(webview)

        // Page scripts reach AndroidInterface under the name partyMethod.
        webview.addJavascriptInterface(AndroidInterface(this), "partyMethod")
    }


}
