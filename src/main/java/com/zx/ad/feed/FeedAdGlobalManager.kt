/*
 * Keeps one feed ad from the ad SDK loaded and shows it in a caller's container, holding all state
 * in this singleton across calls. show() either renders an ad that is already loaded, or starts a
 * load and tags the container so that onFeedAdLoad renders the ad when it arrives. renderAd() then
 * takes the express path, where the SDK renders and onRenderSuccess attaches the view, or the
 * self-rendered path built by FeedAdUtils. The activity and container are held weakly, so each use
 * re-reads them and does nothing once they are gone. Show, click and close events go through
 * notify(), which adds the eCPM and request id of the ad last rendered.
 */
package com.zx.ad.feed

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.zx.ad.ADManager
import com.zx.ad.EcpmInfo
import com.zx.ad.LogUtil
import com.zx.ad.UniqueIdGenerator
import java.lang.ref.WeakReference

internal object FeedAdGlobalManager {

    val TAG = "FeedAdGlobalManager"
    /**
     * Generated once when the object initialises. It is reused as the request id whenever the
     * shown ad has no non-empty one, so all of those reports share the same id.
     */
    private var ksRequestId = UniqueIdGenerator.generateIdWithUUID()

    /**
     * Latest loaded ad. It is not cleared after rendering, so a later show() renders it again
     * unless a preload has replaced it.
     */
    internal var ttFeedAd: TTFeedAd? = null

    // The ad last rendered; ttFeedAd may already hold the next one, preloaded after its show.
    private var shownFeedAd: TTFeedAd? = null

    private var activityRef: WeakReference<Activity?>? = null

    internal var mFeedContainerRef: WeakReference<ViewGroup?>? = null

    private var adShowListener: FeedAdShowListener? = null

    private var adSlot: AdSlot? = null

    private var adNativeLoader: TTAdNative? = null

    /**
     * Returns null until renderAd() has set shownFeedAd, and also when that ad has no mediation
     * manager.
     */
    private fun currentEcpm(): MediationAdEcpmInfo? {
        return shownFeedAd?.mediationManager?.showEcpm
    }

    /**
     * Example: before any render, shownFeedAd is null, so requestId is null and ksRequestId is
     * returned. A shown ad whose eCPM carries an empty request id also falls back to ksRequestId.
     */
    private fun currentRequestId(): String {
        val requestId = currentEcpm()?.requestId
        return if (requestId.isNullOrEmpty()) {
            ksRequestId
        } else {
            requestId
        }
    }

    /**
     * The new listener replaces any earlier one, so events from an ad already on screen go to the
     * newest caller.
     */
    fun show(activity: Activity?, feedContainer: ViewGroup, adShowListener: FeedAdShowListener?) {
        if (activity == null || activity.isFinishing) {
            Log.e(TAG, "activity is null or is finishing")
            return
        }
        this.adShowListener = adShowListener
        mFeedContainerRef = WeakReference(feedContainer)
        activityRef = WeakReference(activity)
        // A tag of true marks the container as waiting to be rendered once loading finishes
        if (ttFeedAd != null) {
            feedContainer.tag = false
            renderAd()
        } else {
            feedContainer.tag = true
            load(activity)
        }
    }

    fun load(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            Log.e(TAG, "activity is null or is finishing")
            return
        }
        activityRef = WeakReference(activity)
        // A missing config gives an empty code id instead of stopping the load.
        val adUnitId = ADManager.mAdConfig?.feedId ?: ""
        // The slot is built on the first call and reused for every later load and preload. It asks
        // for one image that is screen width by 110dp; at density 3 that height is 330px.
        if (adSlot == null) {
            adSlot = AdSlot.Builder()
                .setCodeId(adUnitId)
                .setImageAcceptedSize(
                    UIUtils.getScreenWidthInPx(activity.applicationContext),
                    UIUtils.dp2px(activity.applicationContext, 110.0f)
                )
                .setAdCount(1)
                .build()
        }
        if (adNativeLoader == null) {
            adNativeLoader = ADManager.get().createAdNative(activity)
        }
        // The listeners are recreated on every load and must exist before loadFeedAd, because the
        // lateinit mFeedAdListener is passed here and reused later by the preload.
        initListeners()
        adNativeLoader!!.loadFeedAd(adSlot, mFeedAdListener)
    }

    private lateinit var mFeedAdListener: TTAdNative.FeedAdListener
    private lateinit var mExpressAdInteractionListener: MediationExpressRenderListener
    private lateinit var mAdInteractionListener: TTNativeAd.AdInteractionListener
    private fun initListeners() {
        mFeedAdListener = object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, msg: String) {
                Log.e(TAG, "feed load fail, errCode: $code, errMsg: $msg")
            }

            // Only the first ad is kept, matching setAdCount(1). The ad is rendered at once only
            // when show() left the tag true, so a preload that finishes after a show waits in
            // ttFeedAd until the next show().
            override fun onFeedAdLoad(ads: List<TTFeedAd?>?) {
                if (ads.isNullOrEmpty()) {
                    LogUtil.d(TAG + "feed load success, but list is null")
                    return
                }
                LogUtil.d(TAG + "feed load success")
                ttFeedAd = ads[0]

                mFeedContainerRef?.get()?.let { feedContainer ->
                    if (feedContainer.tag == true) {
                        feedContainer.tag = false
                        renderAd()
                    }
                }

            }
        }
        mExpressAdInteractionListener = object : MediationExpressRenderListener {
            override fun onAdClick() {
                LogUtil.d(TAG + "feed express click")
                notify { listener, ecpmInfo, requestId ->
                    listener.onAdClick(ecpmInfo, requestId)
                }
            }

            override fun onAdShow() {
                LogUtil.d(TAG + "feed express show，展示")
                notify { listener, ecpmInfo, requestId ->
                    listener.onAdShow(ecpmInfo, requestId)
                }
                // On the express path, a show event also changes the background and starts loading
                // the next ad.
                doSomeThingAfterShow()
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                LogUtil.d(TAG + "feed express render fail, errCode: $code, errMsg: $msg")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                LogUtil.d(TAG + "feed express render success")
                // Uses ttFeedAd rather than the view argument. Removing the view from any old
                // parent first avoids an addView call on a view that already has a parent, which
                // ViewGroup rejects.
                val feedAdView = ttFeedAd?.adView ?: return
                UIUtils.removeFromParent(feedAdView)
                mFeedContainerRef?.get()?.removeAllViews()
                mFeedContainerRef?.get()?.addView(feedAdView)
            }
        }
        mAdInteractionListener = object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                LogUtil.d(TAG + "feed click")
                notify { listener, ecpmInfo, requestId ->
                    listener.onAdClick(ecpmInfo, requestId)
                }
            }

            override fun onAdCreativeClick(
                view: View?,
                ad: TTNativeAd?
            ) {
                LogUtil.d(TAG + "feed creative click")
            }

            override fun onAdShow(ad: TTNativeAd?) {
                LogUtil.d(TAG + "feed show,展示")
                notify { listener, ecpmInfo, requestId ->
                    listener.onAdShow(ecpmInfo, requestId)
                }
            }
        }
    }

    internal fun doSomeThingAfterShow() {
        // Semi-transparent white, with alpha 200 of 255, behind the shown ad.
        mFeedContainerRef?.get()?.setBackgroundColor(Color.argb(200, 255, 255, 255))
        // Preload the next ad once the current one is shown
        adNativeLoader?.loadFeedAd(adSlot, mFeedAdListener)
    }

    internal fun renderAd() {
        val activity = activityRef?.get()
        val feedAd = ttFeedAd
        // All three must be present, although the log text mentions only the activity.
        if (activity == null || activity.isFinishing || feedAd == null) {
            Log.e(TAG, "activity is null or is finishing")
            return
        }
        // Set before any callback is wired, so that notify() reports this ad's eCPM and request
        // id.
        shownFeedAd = feedAd
        feedAd.uploadDislikeEvent("mediation_dislike_event");
        feedAd.setDislikeCallback(
            activity,
            object : TTAdDislike.DislikeInteractionCallback {
                // Choosing a dislike reason clears the container and reports a close; cancelling
                // reports nothing.
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    mFeedContainerRef?.get()?.removeAllViews()
                    notify { listener, ecpmInfo, requestId ->
                        listener.onClose(ecpmInfo, requestId)
                    }
                    LogUtil.d(TAG + "feed dislike selected, i: $position, s: $value, b: $enforce")
                }

                override fun onCancel() {
                    LogUtil.d(TAG + "feed dislike cancel")
                }

                override fun onShow() {
                }
            })

        val mediationManager = feedAd.mediationManager
        // Without a mediation manager the ad cannot be classed as express or self-rendered, so
        // nothing is shown, although the dislike callback has already been set.
        if (mediationManager == null) {
            LogUtil.d(TAG + "MediationNativeManager is null, 没有展示广告")
            return
        }
        mFeedContainerRef?.get()?.visibility = View.VISIBLE
        if (mediationManager.isExpress) {
            // 模板信息流广告
            feedAd.setExpressRenderListener(mExpressAdInteractionListener)
            // render() reports back through onRenderSuccess or onRenderFail, and the view is
            // attached only on success.
            feedAd.render()
            LogUtil.d(TAG + "模板信息流广告")
        } else {
            // 自渲染信息流广告
            LogUtil.d(TAG + "自渲染信息流广告")
            FeedAdUtils.getFeedAdFromFeedInfo(
                feedAd,
                activity,
                null,
                mAdInteractionListener
            )?.also {
                // Keeps the view's own width and height. Gravity TOP takes effect only when the
                // container lays out LinearLayout params.
                val layoutParams = LinearLayout.LayoutParams(
                    it.layoutParams.width,
                    it.layoutParams.height
                )
                layoutParams.gravity = Gravity.TOP
                UIUtils.removeFromParent(it)
                mFeedContainerRef?.get()?.removeAllViews()
                mFeedContainerRef?.get()?.addView(it, layoutParams)
            }
        }
    }

    /**
     * The caller's block receives the listener, the converted eCPM and the request id, and chooses
     * which listener method to call.
     */
    internal fun notify(block: (FeedAdShowListener, EcpmInfo, String) -> Unit) {
        // eCPM and request id are read from the ad last rendered. Nothing is reported when no
        // listener was given.
        val ecpmInfo =
            EcpmInfo.convertNativeAdEcpmInfo(currentEcpm())
        val requestId = currentRequestId()
        adShowListener?.let { listener ->
            block(listener, ecpmInfo, requestId)
        }
    }
}
