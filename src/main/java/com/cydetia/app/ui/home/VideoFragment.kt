package com.cydetia.app.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cydetia.app.base.config.EEUIConfig
import com.draralio.sdk.common.net.Request
import com.draralio.sdk.entity.Channel
import com.draralio.sdk.net.NSubscriber2
import com.draralio.sdk.net.Urls
import com.draralio.sdk.ui.R
import com.draralio.sdk.ui.ad.entity.AdConfig
import com.draralio.sdk.ui.feed.FeedFragment
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment
import com.draralio.sdk.uibase.ui.widget.LoadingView
import com.draralio.sdk.user.YLUser

/**
 * The video tab: a tab a channel that the content server lists, loaded (after the ad config) when
 * the tab first shows; a channel shows its feed, the little-video channel the little videos. The
 * logged-in user is the content SDK's user; hiding the tab hides (and so pauses) the channel shown.
 */
class VideoFragment : Fragment() {
    lateinit var tabs: LinearLayout
    lateinit var loading: LoadingView
    val channels = ArrayList<Channel>()
    val pages = ArrayList<Fragment?>()
    var current = -1
    var started = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        tabs = LinearLayout(context)
        root.addView(HorizontalScrollView(context).apply { addView(tabs) })
        val body = FrameLayout(context)
        body.addView(FrameLayout(context).apply { id = R.id.yl_video_pages })
        loading = LoadingView(context, null)
        loading.setOnRetryListener { load() }
        body.addView(loading)
        root.addView(body, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) start()
    }

    /** The first time the tab shows, its channels load; each time, the user is brought up to date. */
    private fun start() {
        YLUser.getInstance().setUserId(if (EEUIConfig.isLogin()) EEUIConfig.userId() else "")
        if (!started) {
            started = true
            load()
        }
    }

    fun load() {
        loading.show()
        AdConfig.getInstance().load { Request().request(Urls.getUrl(Urls.CHANNELS), null, ChannelAnswer(this)) }
    }

    fun showChannels(list: List<Channel>) {
        if (view == null) return
        loading.dismiss()
        channels.addAll(list)
        list.forEachIndexed { index, channel ->
            tabs.addView(TextView(requireContext()).apply {
                text = channel.name
                setPadding(32, 24, 32, 24)
                setOnClickListener { select(index) }
            })
            pages.add(null)
        }
        if (list.isNotEmpty()) select(0)
    }

    @Suppress("DEPRECATION")
    fun select(index: Int) {
        val transaction = childFragmentManager.beginTransaction()
        if (current >= 0) pages[current]?.let {
            transaction.hide(it)
            it.userVisibleHint = false
        }
        val page = pages[index] ?: (if (channels[index].isLittleVideo) LittleVideoFragment.newInstance()
                else FeedFragment.newInstance(channels[index])).also {
            pages[index] = it
            transaction.add(R.id.yl_video_pages, it)
        }
        transaction.show(page).commitNow()
        page.userVisibleHint = true
        current = index
        for (i in 0 until tabs.childCount) (tabs.getChildAt(i) as TextView).setTextColor(if (i == index) Color.RED else Color.DKGRAY)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) start()
        val page = pages.getOrNull(current) ?: return
        childFragmentManager.beginTransaction().apply { if (hidden) hide(page) else show(page) }.commit()
    }

    /** The channels of the content server. */
    class ChannelAnswer(val fragment: VideoFragment) : NSubscriber2<ArrayList<Channel>>() {
        override fun onError(e: Throwable) {
            if (fragment.view != null) fragment.loading.show(LoadingView.Type.NONET)
        }

        override fun onNext(list: ArrayList<Channel>) {
            fragment.showChannels(list)
        }
    }
}
