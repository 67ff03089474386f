// Stand-in for the ad SDK, which no registry serves: not the real SDK. A show plays a whole watch.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTFullScreenVideoAd extends StubAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, AdSlot slot) {
        super(context, slot, false);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        markShown();
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // All callbacks are posted at once and the activity is ignored, whereas the real SDK plays
        // the video and reports as the user watches.
        MAIN.post(l::onAdShow);
        MAIN.post(l::onVideoComplete);
        MAIN.post(l::onAdClose);
    }
}
