/*
 * Drives the InterstitialAdManager singleton through load and show, recording each listener event
 * as a triple of name, EcpmInfo and transId. setUp sets the config and calls clear, because
 * getInstance hands every test the same manager.
 */
package com.zx.ad

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialAdManagerTest {
    private val manager = InterstitialAdManager.getInstance()
    private val events = mutableListOf<Triple<String, EcpmInfo, String?>>()
    private val listener = object : InterstitialAdManager.InterstitialAdListenerAbs() {
        override fun onAdShow(ecpmInfo: EcpmInfo, transId: String?) {
            events += Triple("show", ecpmInfo, transId)
        }

        override fun onVideoComplete(ecpmInfo: EcpmInfo, transId: String?) {
            events += Triple("complete", ecpmInfo, transId)
        }

        override fun onAdClose(ecpmInfo: EcpmInfo, transId: String?) {
            events += Triple("close", ecpmInfo, transId)
        }
    }

    @Before
    fun setUp() {
        ADManager.mAdConfig = CONFIG
        manager.clear()
    }

    @Test
    fun showPlaysALoadedAdWithItsEcpm() {
        val activity = newActivity()
        manager.load(activity)
        idle()
        // With a loaded ad, show returns true, and idling delivers show, complete and close in
        // that order.
        assertTrue(manager.show(activity, listener))
        idle()
        assertEquals(listOf("show", "complete", "close"), events.map { it.first })
        val (_, info, requestId) = events.first()
        assertEquals("insert-1", info.placementId)
        assertEquals("4", info.adType)
        // The transId passed to the listener equals the EcpmInfo's request id, and it is not the
        // "0" used when no info exists.
        assertEquals(info.requestId, requestId)
        assertNotEquals("0", requestId)
    }

    @Test
    fun aCachedAdThatIsNotReadyFallsThroughToAFreshLoad() {
        val activity = newActivity()
        manager.load(activity)
        idle()
        assertTrue(manager.show(activity, listener))
        // The ad held from the first show no longer counts as ready, so show returns false. It
        // still loads a fresh ad, which plays after idle, giving two show events.
        assertFalse(manager.show(activity, listener))
        idle()
        assertEquals(2, events.count { it.first == "show" })
    }
}
