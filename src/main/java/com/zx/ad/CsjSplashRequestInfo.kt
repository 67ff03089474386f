/*
 * Builds a mediation splash request for the "pangle" network from the given placement and app ids.
 */
package com.zx.ad

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo

internal class CsjSplashRequestInfo(placementId: String?, appId: String?) : MediationSplashRequestInfo(
    "pangle", placementId, appId, "")
