// Stand-in for the ad SDK, which no registry serves: not the real SDK. Each load answers on the
// main thread: an error for a slot with no code id, else one ad built from the slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    static final int ERROR_EMPTY_CODE_ID = 40006;
    static final String EMPTY_CODE_ID = "the slot has no code id";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    private static boolean hasCodeId(AdSlot slot) {
        return slot != null && !slot.getCodeId().isEmpty();
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StubAd.MAIN.post(() -> {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, EMPTY_CODE_ID);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(context, slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StubAd.MAIN.post(() -> {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, EMPTY_CODE_ID);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** The stand-in answers at once, so the timeout never runs out. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        StubAd.MAIN.post(() -> {
            if (!hasCodeId(slot)) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_EMPTY_CODE_ID, EMPTY_CODE_ID));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            if (slot.getExpressViewAcceptedHeight() == 0) {
                listener.onSplashRenderFail(ad, new CSJAdError(40007, "the express view height is 0"));
            } else {
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StubAd.MAIN.post(() -> {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, EMPTY_CODE_ID);
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StubAd.MAIN.post(() -> {
            if (!hasCodeId(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, EMPTY_CODE_ID);
                return;
            }
            listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot)));
        });
    }
}
