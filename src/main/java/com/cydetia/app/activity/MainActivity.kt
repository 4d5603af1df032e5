/*
 * Builds three FragmentContainers that share one WXSDKInstance, stacks their views in the pages
 * layout and keeps the visible index in current. Back, pause and resume forward to
 * containers[current]. The task SDKs start on the first resume and are torn down with the
 * Activity.
 */
package com.cydetia.app.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.cydetia.app.R
import com.cydetia.app.ui.home.FragmentContainer
import com.cydetia.app.util.AdmanagerUtil
import com.taobao.weex.WXSDKInstance

/**
 * The home page: one FragmentContainer a tab (game, video, task), switched by the tab buttons.
 * Back, pause and resume go to the visible container.
 */
class MainActivity : AppCompatActivity() {

    val containers = ArrayList<FragmentContainer>()
    var current = 0
    private var taskSdksStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val pages = findViewById<FrameLayout>(R.id.pages)!!
        val instance = WXSDKInstance(this)
        // TYPES and TABS share their order: tab i selects the container whose type is TYPES[i].
        for (type in TYPES) {
            val container = FragmentContainer(instance, null, null)
            container.createView()
            pages.addView(container.hostView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            container.setProperty("type", type)
            containers.add(container)
        }
        TABS.forEachIndexed { index, id -> findViewById<View>(id)!!.setOnClickListener { select(index) } }
        select(0)
    }

    fun select(index: Int) {
        current = index
        // Every container is told its state, so exactly one gets show(true).
        containers.forEachIndexed { i, container -> container.show(i == index) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is not called, so back never finishes the Activity by itself; the container
        // decides what happens.
        containers[current].onBackPress()
    }

    override fun onPause() {
        super.onPause()
        containers[current].onPause()
    }

    override fun onResume() {
        super.onResume()
        containers[current].onResume()
        // the task SDKs start once this Activity is resumed (they ask the resumed Activity for permissions)
        if (!taskSdksStarted) {
            taskSdksStarted = true
            AdmanagerUtil.init()
        }
    }

    override fun onDestroy() {
        // onDestroy is called only after init has run.
        if (taskSdksStarted) {
            AdmanagerUtil.onDestroy()
        }
        super.onDestroy()
    }

    companion object {
        val TYPES = arrayOf("game", "video", "task")
        val TABS = intArrayOf(R.id.tab_game, R.id.tab_video, R.id.tab_task)
    }
}
