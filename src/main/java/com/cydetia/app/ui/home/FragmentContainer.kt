/*
 * Lets a Weex page embed a native Fragment inside a component. The host view is inflated first and
 * given a generated id. When the page sets the "type" property, setFragment builds the matching
 * fragment and addFragment attaches it into that view through the activity's support fragment
 * manager. The page then drives the fragment through the JSMethod calls for show, back, pause and
 * resume. The host view must exist before "type" arrives, and the context must be a
 * FragmentActivity.
 */
package com.cydetia.app.ui.home

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.eeui.framework.extend.module.eeuiCommon
import app.eeui.framework.extend.module.eeuiParse

import com.cydetia.app.R
import com.cydetia.app.fragment.GameFragment
import com.cydetia.app.ui.task.TaskFragment
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXVContainer

import com.blankj.utilcode.util.FragmentUtils

open class FragmentContainer(instance: WXSDKInstance?, container: WXVContainer<*>?, data: BasicComponentData<*>?) : WXVContainer<ViewGroup?>(instance, container, data) {

    private var mView: View? = null

    var fragment: Fragment? = null

    override fun initComponentHostView(context: Context): ViewGroup {
        mView = (context as Activity).layoutInflater.inflate(R.layout.layout_fragment_container, null)
        // addFragment passes this generated id as the container id, so the fragment is placed
        // inside this view.
        mView!!.id = View.generateViewId()
        return mView as ViewGroup
    }

    override fun setProperty(key: String, param: Any): Boolean {
        // Properties this component handles itself return true and are not passed on to the base
        // container.
        return (initProperty(key, param)) || super.setProperty(key, param)
    }

    private fun initProperty(key: String, param: Any): Boolean {
        when (eeuiCommon.camelCaseName(key)) {
            "type" -> {
                setFragment(eeuiParse.parseStr(param, null))
                return true
            }

        }
        return false
    }

    @JSMethod
    open fun show(visible: Boolean) {
        fragment?.let {
            if (visible)
                FragmentUtils.show(it)
            else
                FragmentUtils.hide(it)
        }
    }

    @JSMethod
    open fun onBackPress() {
        (fragment as? GameFragment)?.onBackKeyDown()
    }


    @JSMethod
    open fun onPause() = fragment?.onPause()


    @JSMethod
    open fun onResume() {
        (fragment as? GameFragment)?.refresh()
    }



    private fun setFragment(type: String?) {
        // Any other value, including null, leaves fragment as it was.
        when (type) {
            "game" -> fragment = GameFragment()
            "video" -> fragment = VideoFragment()
            "task" -> fragment = TaskFragment()
        }
        fragment?.let {
            addFragment()
        }
    }

    open fun addFragment() {
        fragment?.let {
            val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
            FragmentUtils.add(supportFragmentManager, it, mView!!.id)
        }
    }

    companion object {
        private const val TAG = "FragmentContainer"
    }


}
