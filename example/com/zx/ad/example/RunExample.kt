package com.zx.ad.example

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs ExampleActivity under Robolectric: `mvn -B -q -Pexample test`. Not part of the test suite. */
@RunWith(RobolectricTestRunner::class)
class RunExample {
    @Test
    fun run() {
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // Long enough for the splash countdown to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }
}
