package com.zx.ad

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ADManagerTest {
    @Test
    fun initKeepsConfigAndReportsSuccessOnceStarted() {
        val config = ADConfig("app", "reward", "insert", "feed", "banner", "splash", "")
        var started = false
        ADManager.get().init(RuntimeEnvironment.getApplication(), config, object : AdInitCallback {
            override fun onAdInitSuccess() {
                started = true
            }
        })
        assertEquals(config, ADManager.mAdConfig)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(started)
    }
}
