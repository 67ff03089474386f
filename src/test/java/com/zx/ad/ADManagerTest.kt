/*
 * Checks that init stores the config in ADManager.mAdConfig before returning, and that
 * onAdInitSuccess has fired once the main looper is idled.
 */
package com.zx.ad

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ADManagerTest {
    @Test
    fun initKeepsConfigAndReportsSuccessOnceStarted() {
        var started = false
        ADManager.get().init(RuntimeEnvironment.getApplication(), CONFIG, object : AdInitCallback {
            override fun onAdInitSuccess() {
                started = true
            }
        })
        assertEquals(CONFIG, ADManager.mAdConfig)
        idle()
        assertTrue(started)
    }
}
