/*
 * Covers BannerManager with a given container, with none, and on a finishing activity. The banner
 * sits inside a holder view placed in the container, or pinned to the bottom of the activity's
 * content when the container is null. A dislike removes the banner from its holder and reports
 * onAdClose, while closeBannerAds only hides the holder.
 */
package com.zx.ad.banner

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zx.ad.ADManager
import com.zx.ad.CONFIG
import com.zx.ad.EcpmInfo
import com.zx.ad.Recorder
import com.zx.ad.idle
import com.zx.ad.newActivity
import com.zx.ad.newContainer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerManagerTest {
    @Before
    fun setUp() {
        ADManager.mAdConfig = CONFIG
    }

    @Test
    fun bannerShowsInTheContainerAndReportsClickAndDislikeClose() {
        val activity = newActivity()
        val container = activity.newContainer()
        val recorder = Recorder()
        BannerManager(activity, container, recorder.listener())
        idle()
        val holder = container.getChildAt(0) as ViewGroup
        val banner = holder.getChildAt(0)
        // A click reports onAdClick, and a long click is how the ad view signals the user's
        // dislike.
        banner.performClick()
        banner.performLongClick()
        assertEquals(listOf("onAdShow", "onAdClick", "onAdClose"), recorder.names)
        // After the dislike, the banner has been removed, leaving the holder empty.
        assertEquals(0, holder.childCount)
        val (info, requestId) = recorder.records().first()
        assertEquals("banner-1", info.placementId)
        assertEquals("7", info.adType)
        assertEquals(info.requestId, requestId)
    }

    @Test
    fun withoutAContainerTheBannerIsPinnedToTheBottomAndCloseHidesIt() {
        val activity = newActivity()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Both container and listener may be null; the banner still loads and is shown.
        val manager = BannerManager(activity, null, null)
        idle()
        // The holder is added last to android.R.id.content.
        val holder = content.getChildAt(content.childCount - 1) as ViewGroup
        assertEquals(Gravity.BOTTOM, (holder.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(1, holder.childCount)
        manager.closeBannerAds()
        assertEquals(View.GONE, holder.visibility)
    }

    @Test
    fun aFinishingActivityLoadsNothing() {
        val activity = newActivity()
        val container = activity.newContainer()
        // Finishing the activity before construction means no view is added and no event is
        // reported.
        activity.finish()
        val recorder = Recorder()
        BannerManager(activity, container, recorder.listener())
        idle()
        assertEquals(0, container.childCount)
        assertEquals(emptyList<String>(), recorder.names)
    }
}
