/*
 * Loads one feed ad as soon as it is constructed and renders it into the given container, either
 * through the SDK's template rendering or as a self-rendered view built by FeedAdUtils. Control
 * runs from init to loadFeedAd, which builds the slot and the listener objects and then asks the
 * SDK to load. The SDK's onFeedAdLoad callback keeps the first ad and calls renderAd. Show, click
 * and dislike events go to the optional FeedAdShowListener with the current eCPM info and a
 * request id. The Activity is held weakly and checked before both loading and rendering.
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

/**
 * The class is open so subclasses get the same load-and-render flow; mFeedContainer is made
 * visible on render and hidden only by exitNativePanel.
 */
open class FeedAdManager(
    activity: Activity,
    private val mFeedContainer: ViewGroup,
    private val adShowListener: FeedAdShowListener?
) {

    companion object {
        private const val TAG: String = "FeedAdManager:: "
    }

    /**
     * Null until a load returns at least one ad, then replaced on each successful load; eCPM
     * lookups and destroyAd read it.
     */
    private var ttFeedAd: TTFeedAd? = null
    /**
     * Assigned only in loadFeedAd, so any reader needs a load that got past the Activity check
     * first.
     */
    private lateinit var adSlot: AdSlot
    private lateinit var mFeedAdListener: TTAdNative.FeedAdListener
    private lateinit var mExpressAdInteractionListener: MediationExpressRenderListener
    private lateinit var mAdInteractionListener: TTNativeAd.AdInteractionListener

    /**
     * Every use re-checks for null or a finishing Activity before touching the SDK or views.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private var adNativeLoader: TTAdNative? = null
    /**
     * Made once per manager, so every event this instance reports without a mediation request id
     * carries this same id.
     */
    private var ksRequestId: String = UniqueIdGenerator.generateIdWithUUID()

    /**
     * Null while no ad is loaded or the mediation layer reports no shown eCPM.
     */
    protected fun currentEcpm(): MediationAdEcpmInfo? = ttFeedAd?.mediationManager?.showEcpm

    // Falls back to the locally generated id when the mediation layer has none
    protected fun currentRequestId(): String {
        val requestId = currentEcpm()?.requestId
        return if (requestId.isNullOrEmpty()) ksRequestId else requestId
    }

    /**
     * Reads eCPM and request id when the event fires, then runs the given listener call with them;
     * for example, notify { e, id -> onAdShow(e, id) } ends in adShowListener.onAdShow. With no
     * listener only the lookups run.
     */
    private fun notify(block: FeedAdShowListener.(EcpmInfo, requestId: String) -> Unit) {
        val ecpmInfo = EcpmInfo.convertNativeAdEcpmInfo(currentEcpm())
        val requestId = currentRequestId()
        adShowListener?.block(ecpmInfo, requestId)
    }

    /**
     * activityRef and ksRequestId are declared above this block, so they are already set when
     * loadFeedAd reads them; moving them below would leave them null here.
     */
    init {
        loadFeedAd(1)
    }

    private fun loadFeedAd(adCount: Int) {
        val context = activityRef.get()

        // Returning here leaves adSlot and every listener field unassigned.
        if (context == null || context.isFinishing) {
            Log.e(TAG, "activity is null or is finishing");
            return;
        }

        val feedId = ADManager.mAdConfig?.feedId ?: ""
        // Asks for images sized to the full screen width by 110 dp.
        adSlot = AdSlot.Builder()
            .setCodeId(feedId)
            .setImageAcceptedSize(
                UIUtils.getScreenWidthInPx(context.applicationContext),
                UIUtils.dp2px(context.applicationContext, 110f)
            )
            .setAdCount(adCount)
            .build()

        // Each loadFeedAd call creates a new loader.
        adNativeLoader = ADManager.get().createAdNative(context.applicationContext)

        // Must run before the next step, which passes the lateinit mFeedAdListener to the SDK.
        initListeners()


        adNativeLoader?.loadFeedAd(adSlot, mFeedAdListener)
    }

    fun exitNativePanel() {
        mFeedContainer.visibility = View.GONE
    }

    fun destroyAd() {
        ttFeedAd?.destroy()
    }

    private fun initListeners() {
        mFeedAdListener = object : TTAdNative.FeedAdListener {
            override fun onError(errCode: Int, errMsg: String?) {
                Log.e(TAG, "feed load fail, errCode: $errCode, errMsg: $errMsg");
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                // An empty result renders nothing and leaves the container as it was.
                if (ads.isNullOrEmpty()) {
                    LogUtil.d("${TAG}feed load success, but list is null")
                } else {
                    LogUtil.d("${TAG}feed load success");
                    // Only the first ad is used; any further ads in the list are ignored.
                    ttFeedAd = ads[0]
                    renderAd()
                }
            }
        }

        // Attached only to template ads in renderAd.
        mExpressAdInteractionListener = object : MediationExpressRenderListener {
            override fun onRenderFail(view: View?, errMsg: String?, errCode: Int) {
                LogUtil.d("${TAG}feed express render fail, errCode: $errCode, errMsg: $errMsg");
            }

            override fun onAdClick() {
                LogUtil.d("${TAG}feed express click")
                notify { ecpm, requestId -> onAdClick(ecpm, requestId) }
            }

            override fun onAdShow() {
                LogUtil.d("${TAG}feed express show，展示")
                notify { ecpm, requestId -> onAdShow(ecpm, requestId) }
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                LogUtil.d("${TAG}feed express render success")
                // Without an adView nothing is attached.
                ttFeedAd?.let {
                    val expressAdView = it.adView ?: return@let
                    // addView throws if the view still has a parent, so it is detached first.
                    UIUtils.removeFromParent(expressAdView)
                    mFeedContainer.removeAllViews()
                    mFeedContainer.addView(expressAdView)
                }
            }
        }

        // Passed only to FeedAdUtils for self-rendered ads; creative clicks are logged but not
        // forwarded.
        mAdInteractionListener = object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                LogUtil.d("${TAG}feed click")
                notify { ecpm, requestId -> onAdClick(ecpm, requestId) }
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                LogUtil.d("${TAG}feed creative click")
            }

            override fun onAdShow(ad: TTNativeAd?) {
                LogUtil.d("${TAG}feed show,展示")
                notify { ecpm, requestId -> onAdShow(ecpm, requestId) }
            }

        }
    }

    private fun renderAd() {

        val act = activityRef.get()
        // A local copy lets the null check smart-cast and keeps one ad for the rest of this call.
        val ttFeedAd = ttFeedAd

        if (act == null || act.isFinishing || ttFeedAd == null) {
            Log.e(TAG, "activity is null or is finishing");
            return;
        }

        ttFeedAd.uploadDislikeEvent("mediation_dislike_event");

        ttFeedAd.setDislikeCallback(act, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            // Clears the ad views but leaves the container visible, then reports onClose.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                mFeedContainer.removeAllViews()
                notify { ecpm, requestId -> onClose(ecpm, requestId) }
                LogUtil.d("${TAG}feed dislike selected, i: $position, s: $value, b: $enforce")
            }

            override fun onCancel() {
                LogUtil.d("${TAG}feed dislike cancel");
            }
        })

        val mediationNativeManager = ttFeedAd.mediationManager;
        // Returns before the container is made visible.
        if (mediationNativeManager == null) {
            LogUtil.d("${TAG}MediationNativeManager is null, 没有展示广告")
            return;
        }


        this.mFeedContainer.visibility = View.VISIBLE

        // isExpress picks the path: the SDK renders and mExpressAdInteractionListener attaches the
        // view on success; otherwise the view is built here.
        if (mediationNativeManager.isExpress) {
            //模板渲染
            ttFeedAd.setExpressRenderListener(mExpressAdInteractionListener)
            ttFeedAd.render();
            LogUtil.d("${TAG}模板信息流广告");
        } else {
            LogUtil.d("${TAG}自渲染信息流广告")


            // A null view returns with the container already visible but emptied of nothing new.
            val contentView = FeedAdUtils.getFeedAdFromFeedInfo(ttFeedAd, act, null,
                mAdInteractionListener) ?: return
            // Reads contentView.layoutParams, so the returned view must already carry layout
            // params; they are copied into LinearLayout params to set top gravity.
            val realLayoutParams = LinearLayout.LayoutParams(
                contentView.layoutParams.width,
                contentView.layoutParams.height
            )

            realLayoutParams.gravity = Gravity.TOP
            UIUtils.removeFromParent(contentView)
            mFeedContainer.removeAllViews()
            mFeedContainer.addView(contentView, realLayoutParams)
        }
    }

    /**
     * Logs only when the current ad reports a shown eCPM.
     */
    fun printShowInfo() {
        ttFeedAd?.mediationManager?.showEcpm?.let {
            logEcpmInfo(it)
        }
    }

    /**
     * The RequestId line uses currentRequestId, not item.requestId, so it reflects the current ad
     * or the local fallback.
     */
    fun logEcpmInfo(item: MediationAdEcpmInfo) {
        val info =
            """
            |EcpmInfo: 
            |SdkName: ${item.sdkName},
            |CustomSdkName: ${item.customSdkName},
            |SlotId: ${item.slotId},
            |Ecpm: ${item.ecpm},
            |ReqBiddingType: ${item.reqBiddingType},
            |ErrorMsg: ${item.errorMsg},
            |RequestId: ${currentRequestId()},
            |RitType: ${item.ritType},
            |AbTestId: ${item.abTestId},
            |ScenarioId: ${item.scenarioId},
            |SegmentId: ${item.segmentId},
            |Channel: ${item.channel},
            |SubChannel: ${item.subChannel},
            |customData: ${item.customData}""".trimMargin()
        LogUtil.d("$TAG${info}")
    }

    /**
     * Reuses the slot, listener and loader from the last loadFeedAd, so a loaded ad replaces
     * ttFeedAd and is rendered.
     */
    private fun doSomeThingAfterShow() {
        mFeedContainer.setBackgroundColor(Color.argb(200, 255, 255, 255))

        //加载下一个广告
        adNativeLoader?.loadFeedAd(adSlot, mFeedAdListener)
    }
}
