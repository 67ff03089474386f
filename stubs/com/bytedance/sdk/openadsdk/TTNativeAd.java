// Stand-in for the ad SDK, which no registry serves: not the real SDK. A self-rendered ad: the app
// builds the view and registers it here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class TTNativeAd extends StubAd {
    TTNativeAd(Context context, AdSlot slot, boolean express) {
        super(context, slot, express);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return "Feed ad " + slot.getCodeId();
    }

    public String getDescription() {
        return "ecpm " + getMediationManager().getShowEcpm().getEcpm();
    }

    /**
     * The container shows the ad when attached and dislikes it on a long click; the click views
     * report onAdClicked and the creative views onAdCreativeClick.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        wire(container, () -> listener.onAdShow(this), null);
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
    }
}
