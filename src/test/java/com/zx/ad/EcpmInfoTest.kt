/*
 * Pins EcpmInfo's field mapping. Converting null info gives null placement id and ad type, 未知 in
 * the three network fields and "0" as the request id. A filled info takes its placement id from
 * the configured ad id and its ad type from the converter's AdType.
 */
package com.zx.ad

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EcpmInfoTest {
    @Test
    fun nullInfoGivesTheEmptyRecord() {
        val info = EcpmInfo.convert("slot", null, AdType.REWARD.id)
        assertNull(info.placementId)
        assertNull(info.adType)
        assertEquals(listOf("未知", "未知", "未知"), listOf(info.networkPlacementId, info.networkId, info.networkName))
        assertEquals("0", info.requestId)
    }

    @Test
    fun filledInfoMapsAsTheCommentsSay() {
        // convertBannerAdEcpmInfo reads the banner id from ADManager.mAdConfig, so the config must
        // be set first.
        ADManager.mAdConfig = CONFIG
        // The arguments are slot, network, ecpm and request id. The network name fills all three
        // network fields, and the request id fills both showId and requestId.
        val info = EcpmInfo.convertBannerAdEcpmInfo(MediationAdEcpmInfo("slot", "pangle", "12.50", "req-1"))
        assertEquals("banner-1", info.placementId)
        assertEquals("7", info.adType)
        assertEquals(listOf("pangle", "pangle", "pangle"), listOf(info.networkPlacementId, info.networkId, info.networkName))
        assertEquals(listOf("req-1", "req-1"), listOf(info.showId, info.requestId))
        assertEquals("12.50", info.ecpm)
        assertEquals("0", info.isHeaderBidding)

        // With network, ecpm and request id all null, the two id fields default differently:
        // showId becomes "" but requestId becomes "0".
        val bare = EcpmInfo.convert("slot", MediationAdEcpmInfo("slot", null, null, null), AdType.NATIVE.id)
        assertEquals(listOf("", "0", "未知"), listOf(bare.showId, bare.requestId, bare.networkName))
    }
}
