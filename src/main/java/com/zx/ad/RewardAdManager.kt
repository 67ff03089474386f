/*
 * Loads and shows one rewarded video ad at a time through the bytedance open ad SDK with
 * mediation, and passes playback and reward events to a caller's listener. getInstance builds the
 * single instance and wires two listeners. load, show and selfLoad all ask the inherited
 * adNativeLoader for an ad, which reports back to mRewardVideoListener. When show finds no ready
 * ad, it remembers the activity, and the cache callback then shows the new ad. Every interaction
 * callback goes through dispatch, which adds price info and a request id, and closing an ad starts
 * loading the next one.
 */
package com.zx.ad

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import java.lang.ref.WeakReference

/**
 * The private constructor leaves getInstance as the only way to get an instance.
 */
class RewardAdManager private constructor() : AbsAdManager<RewardAdManager.RewardADShowListener>() {
    private var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Set when show had to wait for a load; read and cleared in onRewardVideoCached and cleared in
     * onError.
     */
    private var showAdAfterLoad: Boolean = false
    /**
     * Held weakly so a deferred show does not keep a closed screen alive.
     */
    private var mActivity: WeakReference<Activity>? = null

    /**
     * Price info frozen in onAdShow for the ad on screen; null between showings.
     */
    private var curShowEcpmInfo: MediationAdEcpmInfo? = null

    companion object {
        @Volatile
        private var instance: RewardAdManager? = null

        @JvmStatic
        fun getInstance(): RewardAdManager {
            // Double-checked locking: initListeners runs before the volatile field is assigned, so
            // no caller can reach the lateinit listeners before they are set.
            return instance ?: synchronized(this) {
                instance ?: RewardAdManager().apply {
                    initListeners();instance = this
                }
            }
        }
    }


    override fun initAdSlot(): AdSlot {
        // Falls back to an empty id when there is no config or no reward id.
        val rewardId: String = ADManager.mAdConfig?.rewardId ?: ""
        LogUtil.d("rewardId: $rewardId")
        return AdSlot.Builder()
            .setCodeId(rewardId).setOrientation(TTAdConstant.VERTICAL).setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", true)
                    .setExtraObject("gromoreExtra", UniqueIdGenerator.generateIdWithUUIDExtra())
                    .build()
            ).build()

    }

    override fun load(activity: Activity) {
        //if first time request ad, initialize adNativeLoader which helps in requesting ads
        if (adNativeLoader == null) {
            // On the first call no ad can have come from this loader yet, so it requests one right
            // away and skips the readiness check below.
            adNativeLoader = initAdLoader(activity)

            adNativeLoader?.loadRewardVideoAd(initAdSlot(), mRewardVideoListener)
            LogUtil.e("load>>>: $adNativeLoader")
            return
        }

        // Requests a new ad unless an ad is held and isReady is not false. No ad means a request;
        // an ad with isReady false means a request; a ready ad means none. A null mediationManager
        // counts as ready here.
        if ((mTTRewardVideoAd != null && mTTRewardVideoAd?.mediationManager?.isReady != false).not()) {

            adNativeLoader?.loadRewardVideoAd(initAdSlot(), mRewardVideoListener)
            LogUtil.e("load>>>: $adNativeLoader")
        } else {
            LogUtil.e("load>>>: 存在可展示的广告，无需加载")
        }

    }

    override fun selfLoad() {

        // Does nothing until load has created the loader.
        adNativeLoader?.loadRewardVideoAd(initAdSlot(), mRewardVideoListener)
    }

    /**
     * Returns true only if the ad was shown now. Otherwise it returns false, and the ad is shown
     * later from onRewardVideoCached if the activity is still usable.
     */
    override fun show(activity: Activity, stateListener: RewardADShowListener): Boolean {
        this.stateListener = stateListener
        generateIdWithUUID() //每次展示生成新的id
        // Drops the previous showing's frozen price, so dispatch reads from the ad about to be
        // shown.
        curShowEcpmInfo = null
        if (mTTRewardVideoAd != null && mTTRewardVideoAd!!.mediationManager.isReady) {
            showAdAfterLoad = false
            mTTRewardVideoAd?.setRewardAdInteractionListener(mRewardVideoAdInteractionListener)
            mTTRewardVideoAd?.showRewardVideoAd(activity)
            return true
        } else {
            LogUtil.e("mTTRewardVideoAd is null or not ready")
            //重新请求广告，加载完成后展示
            showAdAfterLoad = true
            mActivity = WeakReference(activity)
            load(activity)
        }
        return false

    }

    /**
     * Releases only the ad. The loader, the listener and the deferred-show state stay as they are.
     */
    override fun clear() {
        mTTRewardVideoAd = null
    }


    /**
     * The frozen snapshot wins over the SDK's live showEcpm, so events after onAdShow report the
     * price captured at show time.
     */
    private fun currentEcpm(): MediationAdEcpmInfo? {
        return curShowEcpmInfo ?: mTTRewardVideoAd?.mediationManager?.showEcpm
    }

    /**
     * Builds the price info and request id on every call, but runs block only when a stateListener
     * has been set by show.
     */
    private fun dispatch(block: (RewardADShowListener, ecpmInfo: EcpmInfo, requestId: String) -> Unit) {
        val ecpm = currentEcpm()
        val ecpmInfo = EcpmInfo.convertRewardAdEcpmInfo(ecpm)
        val requestId = getRequestId(ecpm?.requestId)
        stateListener?.let {
            block(it, ecpmInfo, requestId)
        }
    }

    private lateinit var mRewardVideoListener: TTAdNative.RewardVideoAdListener

    private lateinit var mRewardVideoAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener

    private fun initListeners() {
        mRewardVideoListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("RewardAdManager", "onError: $code,$message")
                // Cancels a pending deferred show, so a later successful load does not pop up an
                // ad.
                showAdAfterLoad = false
                dispatch { listener, adInfo, transId ->
                    listener.onAdLoadError(code, message ?: "")
                }
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                LogUtil.d("onRewardVideoAdLoad===ad: $ad")
                // Only stores the ad. Showing waits for the cached callback, when the video is
                // playable.
                mTTRewardVideoAd = ad
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                LogUtil.d("onRewardVideoCached===ad: $ad")
                mTTRewardVideoAd = ad
                if (showAdAfterLoad) {
                    showAdAfterLoad = false
                    // Skipped if the activity was collected or is finishing. The flag is already
                    // cleared, but the ad stays stored for the next show call.
                    mActivity?.get()?.takeIf { !it.isFinishing }?.let {
                        if (ad != null && ad.mediationManager.isReady) {
                            ad.setRewardAdInteractionListener(mRewardVideoAdInteractionListener)
                            ad.showRewardVideoAd(it)
                        }
                    }
                }
            }

            // Overridden with an empty body; the overload that receives the ad does the work.
            @Deprecated("Deprecated in Java")
            override fun onRewardVideoCached() {
            }
        }

        mRewardVideoAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {

            override fun onAdShow() {
                LogUtil.d("onAdShow===")
                // Cleared first so currentEcpm reads the SDK value, which is then frozen for the
                // rest of this showing.
                curShowEcpmInfo = null
                curShowEcpmInfo = currentEcpm()
                dispatch { listener, adInfo, transId ->
                    listener.onAdShow(adInfo, transId)
                }
            }

            override fun onAdVideoBarClick() {
                LogUtil.d("onAdVideoBarClick===")
                dispatch { listener, adInfo, transId ->
                    listener.onAdVideoBarClick(adInfo, transId)
                }
            }

            override fun onAdClose() {
                LogUtil.d("onAdClose===")
                dispatch { listener, adInfo, transId ->
                    listener.onAdClose(adInfo, transId)
                }
                // Cleared after the close is dispatched, so the close event still carries this
                // showing's price. selfLoad then preloads the next ad.
                curShowEcpmInfo = null
                selfLoad()
            }

            override fun onVideoComplete() {
                dispatch { listener, adInfo, transId ->
                    listener.onVideoComplete(adInfo, transId)
                }
            }

            override fun onVideoError() {
                LogUtil.d("onVideoError===")
                dispatch { listener, adInfo, transId ->
                    listener.onVideoError(adInfo, transId)
                }
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                LogUtil.d("onRewardVerify===isRewardValid: $rewardVerify")
                dispatch { listener, adInfo, transId ->
                    listener.onRewardVerify(
                        adInfo,
                        transId,
                        rewardVerify,
                        rewardAmount,
                        rewardName,
                        errorCode,
                        errorMsg
                    )
                }
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extra: Bundle?) {
                LogUtil.d("onRewardArrived===isRewardValid: $isRewardValid")
                dispatch { listener, adInfo, transId ->
                    listener.onRewardArrived(
                        adInfo,
                        transId,
                        isRewardValid,
                        rewardType,
                        extra
                    )
                }
            }

            override fun onSkippedVideo() {
                dispatch { listener, adInfo, transId ->
                    listener.onSkippedVideo(adInfo, transId)
                }
            }

        }
    }


    /**
     * Callbacks a caller passes to show. Each one except onAdLoadError gets the price info and
     * request id built by dispatch.
     */
    interface RewardADShowListener : AdStateListener {
        fun onAdShow(ecpmInfo: EcpmInfo, transId: String)
        fun onAdClose(ecpmInfo: EcpmInfo, transId: String)
        fun onAdLoadError(code: Int, msg: String)
        fun onAdVideoBarClick(ecpmInfo: EcpmInfo, transId: String)
        fun onRewardVerify(
            ecpmInfo: EcpmInfo,
            transId: String,
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        )

        fun onRewardArrived(
            ecpmInfo: EcpmInfo,
            transId: String,
            isRewardValid: Boolean,
            rewardType: Int,
            extraInfo: Bundle?
        )

        fun onSkippedVideo(ecpmInfo: EcpmInfo, transId: String)
        fun onVideoError(ecpmInfo: EcpmInfo, transId: String)
        fun onVideoComplete(ecpmInfo: EcpmInfo, transId: String)
    }

}
