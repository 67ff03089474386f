/*
 * Exercises the RewardAdManager singleton: preloading, show with and without a ready ad, the id
 * used once the held ad is cleared, and a failed load. Recorder proxies the listener interface, so
 * events arrive as method names plus arguments. setUp resets the config and clears the shared
 * manager before each case.
 */
package com.zx.ad

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardAdManagerTest {
    private val manager = RewardAdManager.getInstance()
    /**
     * The callback order a full play is expected to produce.
     */
    private val watch = listOf("onAdShow", "onVideoComplete", "onRewardVerify", "onRewardArrived", "onAdClose")

    @Before
    fun setUp() {
        ADManager.mAdConfig = CONFIG
        manager.clear()
    }

    @Test
    fun showPlaysAPreloadedAdWithItsEcpmAndPreloadsTheNext() {
        val activity = newActivity()
        val recorder = Recorder()
        manager.load(activity)
        idle()
        assertTrue(manager.show(activity, recorder.listener()))
        idle()
        assertEquals(watch, recorder.names)
        // Every event carries the same EcpmInfo and request id, so the set has exactly one
        // element.
        val (info, requestId) = recorder.records().toSet().single()
        assertEquals("reward-1", info.placementId)
        assertEquals("1", info.adType)
        assertEquals(info.requestId, requestId)
        assertNotEquals("0", requestId)
        // The next ad was preloaded after close, so it plays at once.
        assertTrue(manager.show(activity, Recorder().listener()))
    }

    @Test
    fun loadRequestsNothingWhileAReadyAdIsHeld() {
        val activity = newActivity()
        manager.load(activity)
        idle()
        manager.load(activity)
        // A second load while a ready ad is held posts no work, so the main looper stays idle.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun showWithoutAReadyAdReturnsFalseAndPlaysOnceCached() {
        val activity = newActivity()
        val recorder = Recorder()
        // Without a ready ad, show returns false and emits nothing synchronously. After idle, the
        // load completes and the pending show plays the full sequence.
        assertFalse(manager.show(activity, recorder.listener()))
        assertEquals(emptyList<String>(), recorder.names)
        idle()
        assertEquals(watch, recorder.names)
    }

    @Test
    fun eventsWithoutAnAdCarryTheLocalRequestId() {
        val activity = newActivity()
        val recorder = Recorder()
        manager.load(activity)
        idle()
        manager.show(activity, recorder.listener())
        // Clearing right after show drops the held ad before the posted events run. Each event
        // then carries the empty EcpmInfo with request id "0" and a locally generated id starting
        // with ks.
        manager.clear()
        idle()
        val (info, requestId) = recorder.records().toSet().single()
        assertEquals("0", info.requestId)
        assertTrue(requestId!!.startsWith("ks"))
    }

    @Test
    fun failedLoadReachesOnAdLoadErrorAndDropsThePendingShow() {
        val activity = newActivity()
        val recorder = Recorder()
        // An empty reward id makes the load fail, and the failure reaches the pending listener as
        // onAdLoadError.
        ADManager.mAdConfig = CONFIG.copy(rewardId = "")
        assertFalse(manager.show(activity, recorder.listener()))
        idle()
        assertEquals(listOf("onAdLoadError"), recorder.names)
        ADManager.mAdConfig = CONFIG
        // A later successful load adds no event for the old listener, so the failed show's
        // listener was dropped rather than kept pending.
        manager.load(activity)
        idle()
        assertEquals(listOf("onAdLoadError"), recorder.names)
    }
}
