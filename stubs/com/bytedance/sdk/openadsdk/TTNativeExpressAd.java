// Stand-in for the ad SDK, which no registry serves: not the real SDK. The banner's view shows,
// clicks and dislikes as StubAd.wire says.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd extends StubAd {
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot, true);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return adView("Banner", () -> {
            if (listener != null) {
                listener.onAdShow(getExpressAdView(), 0);
            }
        }, v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
