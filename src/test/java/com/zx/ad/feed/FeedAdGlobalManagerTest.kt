package com.zx.ad.feed

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zx.ad.ADManager
import com.zx.ad.CONFIG
import com.zx.ad.Recorder
import com.zx.ad.idle
import com.zx.ad.newActivity
import com.zx.ad.newContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The process-wide feed ad keeps its state across tests, so its cases run in order in one test. */
@RunWith(RobolectricTestRunner::class)
class FeedAdGlobalManagerTest {
    @After
    fun tearDown() {
        TTFeedAd.express = false
    }

    @Test
    fun firstShowLoadsThenEachExpressShowPreloadsTheNextAd() {
        ADManager.mAdConfig = CONFIG
        TTFeedAd.express = true
        val activity = newActivity()
        val first = activity.newContainer()
        val recorder = Recorder()
        ADManager.get().showFeedAd(activity, first, recorder.listener())
        assertEquals(true, first.tag)
        idle()
        assertEquals(listOf("onAdShow"), recorder.names)
        assertEquals(1, first.childCount)
        // The next ad is preloaded after the show; a click still reports the ad on screen.
        first.getChildAt(0).performClick()
        assertEquals(listOf("onAdShow", "onAdClick"), recorder.names)
        assertEquals(1, recorder.records().toSet().size)

        val second = activity.newContainer()
        ADManager.get().showFeedAd(activity, second, recorder.listener())
        assertEquals(false, second.tag)
        idle()
        assertEquals(listOf("onAdShow", "onAdClick", "onAdShow"), recorder.names)
        assertEquals(listOf(1, 1), listOf(first.childCount, second.childCount))
        assertNotSame(first.getChildAt(0), second.getChildAt(0))
    }
}
