/*
 * Covers FeedAdManager's two render paths, chosen by the static TTFeedAd.express flag: a
 * self-rendered view built from the ad's title and description, and an express view the SDK
 * renders. tearDown resets the flag so it cannot leak into later tests.
 */
package com.zx.ad.feed

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zx.ad.ADManager
import com.zx.ad.CONFIG
import com.zx.ad.Recorder
import com.zx.ad.idle
import com.zx.ad.newActivity
import com.zx.ad.newContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedAdManagerTest {
    @Before
    fun setUp() {
        ADManager.mAdConfig = CONFIG
    }

    @After
    fun tearDown() {
        TTFeedAd.express = false
    }

    @Test
    fun selfRenderedAdIsBuiltIntoTheContainerAndDislikeClosesIt() {
        val activity = newActivity()
        val container = activity.newContainer()
        val recorder = Recorder()
        FeedAdManager(activity, container, recorder.listener())
        idle()
        val feedView = container.getChildAt(0) as ViewGroup
        // Child 0 is the title TextView, which is registered as a click view, so the click reports
        // onAdClick.
        feedView.getChildAt(0).performClick()
        // A long click on the feed view counts as a dislike: it reports onClose and removes the
        // view from the container.
        feedView.performLongClick()
        assertEquals(listOf("onAdShow", "onAdClick", "onClose"), recorder.names)
        assertEquals(0, container.childCount)
        val (info, requestId) = recorder.records().first()
        assertEquals("feed-1", info.placementId)
        assertEquals("5", info.adType)
        assertEquals(info.requestId, requestId)
    }

    @Test
    fun expressAdIsRenderedIntoTheContainer() {
        TTFeedAd.express = true
        val activity = newActivity()
        val container = activity.newContainer()
        val recorder = Recorder()
        FeedAdManamger(activity, container, recorder.listener())
        idle()
        val adView = container.getChildAt(0)
        adView.performClick()
        assertEquals(listOf("onAdShow", "onAdClick"), recorder.names)
        // A click on the express ad leaves the same view in the container.
        assertSame(adView, container.getChildAt(0))
    }
}
