// Stand-in for the ad SDK, which no registry serves: not the real SDK. A splash request aimed at
// one ad network; the stand-in serves no mediation and reads none of it.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationSplashRequestInfo {
    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
    }
}
