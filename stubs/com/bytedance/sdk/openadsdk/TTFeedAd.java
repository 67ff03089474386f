// Stand-in for the ad SDK, which no registry serves: not the real SDK. A feed ad, express
// (rendered here) or self-rendered as the switch {@link #express} says.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd extends TTNativeAd {
    /** Whether the feed ads loaded from now on are express ads. */
    public static boolean express = false;

    private MediationExpressRenderListener expressRenderListener;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot, express);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        expressRenderListener = listener;
    }

    public void render() {
        MediationExpressRenderListener l = expressRenderListener;
        if (l != null) {
            MAIN.post(() -> l.onRenderSuccess(getAdView(), slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), true));
        }
    }

    /** The express view; it shows, clicks and dislikes as StubAd.wire says. */
    public View getAdView() {
        return adView("Feed", () -> {
            if (expressRenderListener != null) {
                expressRenderListener.onAdShow();
            }
        }, v -> {
            if (expressRenderListener != null) {
                expressRenderListener.onAdClick();
            }
        });
    }

    public void destroy() {
        expressRenderListener = null;
    }
}
