// Stand-in for the ad SDK, which no registry serves: not the real SDK. The stand-in fills the
// slot, network, price and request id; it has no bidding, test groups or channels, so the rest is
// empty.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String sdkName;
    private final String ecpm;
    private final String requestId;

    public MediationAdEcpmInfo(String slotId, String sdkName, String ecpm, String requestId) {
        this.slotId = slotId;
        this.sdkName = sdkName;
        this.ecpm = ecpm;
        this.requestId = requestId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCustomSdkName() {
        return null;
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getErrorMsg() {
        return null;
    }

    public int getRitType() {
        return 0;
    }

    public String getAbTestId() {
        return null;
    }

    public String getScenarioId() {
        return null;
    }

    public String getSegmentId() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public String getSubChannel() {
        return null;
    }

    public Map<String, String> getCustomData() {
        return null;
    }
}
