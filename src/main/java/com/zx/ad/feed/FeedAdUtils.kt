package com.zx.ad.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

object FeedAdUtils {
    /**
     * Builds the self-rendered feed view (the ad's title and description) and registers it with
     * the ad: the view reports show, a click on the title onAdClicked and on the description
     * onAdCreativeClick. Callers that set the ad's dislike callback themselves pass null.
     */
    fun getFeedAdFromFeedInfo(
        feedAd: TTFeedAd,
        activity: Activity,
        dislikeCallback: TTAdDislike.DislikeInteractionCallback?,
        listener: TTNativeAd.AdInteractionListener
    ): View? {
        dislikeCallback?.let { feedAd.setDislikeCallback(activity, it) }
        val title = TextView(activity).apply { text = feedAd.title }
        val description = TextView(activity).apply { text = feedAd.description }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(title)
            addView(description)
        }
        feedAd.registerViewForInteraction(root, listOf(title), listOf(description), listener)
        return root
    }
}
