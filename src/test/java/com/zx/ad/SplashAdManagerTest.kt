/*
 * Checks the splash flow and its failure paths. A successful show reports loadSuccess and then
 * showSuccess and places one view in the container. A click reports clickAd, and when the 5-second
 * countdown ends, adClose arrives with closeType 2 and the splash EcpmInfo.
 */
package com.zx.ad

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAdManagerTest {
    @Test
    fun splashShowsInTheContainerAndReportsClickAndCountdownClose() {
        ADManager.mAdConfig = CONFIG
        val activity = newActivity()
        val container = activity.newContainer()
        val recorder = Recorder()
        SplashAdManager(800).show(activity, container, recorder.listener())
        idle()
        assertEquals(listOf("loadSuccess", "showSuccess"), recorder.names)
        assertEquals(1, container.childCount)
        container.getChildAt(0).performClick()
        // The splash posts its close 5000 ms after being shown, so idling 5 seconds is just
        // enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("loadSuccess", "showSuccess", "clickAd", "adClose"), recorder.names)
        // The first argument of adClose is closeType and the second is the EcpmInfo.
        assertEquals(2, recorder.events.last().second[0])
        val info = recorder.events.last().second[1] as EcpmInfo
        assertEquals("splash-1", info.placementId)
        assertEquals("2", info.adType)
    }

    @Test
    fun noConfigRequestsNothingAndFailuresReachTheirCallbacks() {
        val activity = newActivity()
        val recorder = Recorder()
        // With no config, show requests nothing and calls no callback.
        ADManager.mAdConfig = null
        SplashAdManager(800).show(activity, activity.newContainer(), recorder.listener())
        idle()
        assertEquals(emptyList<String>(), recorder.names)

        // One recorder spans all three steps, so names accumulate. An empty splash id gives
        // loadFail alone.
        ADManager.mAdConfig = CONFIG.copy(splashId = "")
        SplashAdManager(800).show(activity, activity.newContainer(), recorder.listener())
        idle()
        assertEquals(listOf("loadFail"), recorder.names)

        ADManager.mAdConfig = CONFIG
        // A height of 0 lets the load succeed but makes the show fail.
        SplashAdManager(0).show(activity, activity.newContainer(), recorder.listener())
        idle()
        assertEquals(listOf("loadFail", "loadSuccess", "showFail"), recorder.names)
    }
}
