// Stand-in for the ad SDK, which no registry serves: not the real SDK. A shown splash closes with
// closeType 2 when its countdown ends.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class CSJSplashAd extends StubAd {
    static final long COUNTDOWN_MS = 5000;
    static final int CLOSE_COUNTDOWN = 2;

    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        super(context, slot, false);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return adView("Splash", () -> {
            if (listener == null) {
                return;
            }
            listener.onSplashAdShow(this);
            MAIN.postDelayed(() -> listener.onSplashAdClose(this, CLOSE_COUNTDOWN), COUNTDOWN_MS);
        }, v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
    }
}
