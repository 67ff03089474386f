// Stand-in for the ad SDK, which no registry serves: not the real SDK. A show plays a whole watch.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class TTRewardVideoAd extends StubAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot, false);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        markShown();
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(l::onAdShow);
        MAIN.post(l::onVideoComplete);
        // The reward is fixed at one named "reward", whereas the real SDK reports the reward
        // configured for the slot.
        MAIN.post(() -> l.onRewardVerify(true, 1, "reward", 0, null));
        MAIN.post(() -> l.onRewardArrived(true, 0, new Bundle()));
        MAIN.post(l::onAdClose);
    }
}
