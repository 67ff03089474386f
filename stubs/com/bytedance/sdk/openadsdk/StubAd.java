// Stand-in for the ad SDK, which no registry serves: not the real SDK. What every stand-in ad
// shares: its slot, its mediation manager and how its views answer a user.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public abstract class StubAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random PRICES = new Random();

    final Context context;
    final AdSlot slot;
    private final MediationBaseManager mediationManager;
    private boolean shown;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;

    StubAd(Context context, AdSlot slot, boolean express) {
        this.context = context;
        this.slot = slot;
        String ecpm = String.format(Locale.US, "%.2f", 1 + PRICES.nextInt(10000) / 100.0);
        MediationAdEcpmInfo info = new MediationAdEcpmInfo(slot.getCodeId(), "pangle", ecpm,
                UUID.randomUUID().toString());
        mediationManager = new MediationBaseManager(info, express, () -> !shown);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void uploadDislikeEvent(String event) {
    }

    void markShown() {
        shown = true;
    }

    /** The ad's one view, made on first call: it names the ad and answers a user through {@link #wire}. */
    View adView(String kind, Runnable onShow, View.OnClickListener onClick) {
        if (adView == null) {
            TextView view = new TextView(context);
            view.setText(kind + " ad " + slot.getCodeId());
            wire(view, onShow, onClick);
            adView = view;
        }
        return adView;
    }

    /**
     * Attaching the view to a window shows the ad, a click clicks it, and a long click stands for
     * the user's dislike.
     */
    void wire(View view, Runnable onShow, View.OnClickListener onClick) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                markShown();
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(onClick);
        view.setOnLongClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "not interested", false);
            }
            return true;
        });
    }
}
