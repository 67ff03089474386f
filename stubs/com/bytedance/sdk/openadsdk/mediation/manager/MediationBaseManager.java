// Stand-in for the ad SDK, which no registry serves: not the real SDK. What an ad's
// getMediationManager() gives.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.BooleanSupplier;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;
    private final boolean express;
    private final BooleanSupplier ready;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm, boolean express, BooleanSupplier ready) {
        this.showEcpm = showEcpm;
        this.express = express;
        this.ready = ready;
    }

    /** True until the ad is shown. */
    public boolean isReady() {
        return ready.getAsBoolean();
    }

    public boolean isExpress() {
        return express;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
