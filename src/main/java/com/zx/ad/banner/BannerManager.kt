/*
 * Loads one banner express ad through the bytedance ad SDK as soon as the manager is built, shows
 * it in a white vertical LinearLayout, and reports show, click and dislike-close events to the
 * listener. The init block builds the slot and the holder layout, then sets up the callbacks, then
 * starts the load. The load callback stores the first ad and renders it, which attaches the
 * interaction and dislike callbacks. Each report goes through notify, which reads the ad's current
 * eCPM and picks a request id. All of these methods share mBannerAd, mBannerContainer and
 * ksRequestId.
 */
package com.zx.ad.banner

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.zx.ad.ADManager
import com.zx.ad.EcpmInfo
import com.zx.ad.LogUtil
import com.zx.ad.UniqueIdGenerator
import com.zx.ad.feed.UIUtils
import java.lang.ref.WeakReference

/**
 * The activity is kept only through a weak reference, so a destroyed screen can still be collected
 * while a load is pending.
 */
class BannerManager(
    activity: Activity,
    private val container: ViewGroup? = null,
    private val bannerAdShowListener: BannerAdShowListener?
) {

    /**
     * destory sets this to null, and both initBannerAds and renderBannerAds then stop early.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var adNativeLoader: TTAdNative? = null

    // 请求唯一Id，广告展示时重新生成
    private var ksRequestId: String = UniqueIdGenerator.generateIdWithUUID()

    private lateinit var adSlot: AdSlot
    private var mBannerAd: TTNativeExpressAd? = null
    private var mBannerContainer: LinearLayout? = null

    //加载
    private lateinit var mBannerListener: TTAdNative.NativeExpressAdListener

    //显示
    private lateinit var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener
    /**
     * These lateinit callbacks are assigned only in initListeners, so they must not be read before
     * initBannerAds gets that far.
     */
    private lateinit var mDislikeCallback: TTAdDislike.DislikeInteractionCallback

    init {
        activityRef = WeakReference(activity)
        initBannerAds()
    }

    private fun initBannerAds() {
        val activity = activityRef?.get()
        // Stopping here means adSlot, the holder layout and the load are all skipped.
        if (activity == null || activity.isFinishing) {
            Log.e(TAG, "activity is null or is finishing")
            return
        }
        //广告位ID
        val bannerId = ADManager.mAdConfig?.bannerId ?: ""
        // The accepted image size is 320 by 70 dp, turned into pixels for the current screen
        // density.
        adSlot = AdSlot.Builder()
            .setCodeId(bannerId)
            .setImageAcceptedSize(UIUtils.dp2px(activity, 320f), UIUtils.dp2px(activity, 70f))
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", true)
                    .build()
            )
            .build()
        container?.removeAllViews()
        mBannerContainer = LinearLayout(activity)
        mBannerContainer?.setBackgroundColor(Color.WHITE)
        mBannerContainer?.orientation = LinearLayout.VERTICAL
        mBannerContainer?.visibility = View.VISIBLE
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        // With a container, the holder goes into it with that container's default layout params.
        // Without one, it is added over the activity content, full width and aligned to the bottom
        // through params.
        container?.addView(mBannerContainer) ?: activity.addContentView(mBannerContainer, params)

        adNativeLoader = ADManager.get().createAdNative(activity)
        // This must run before the load call, since mBannerListener is lateinit and reading it
        // unset throws UninitializedPropertyAccessException.
        initListeners()
        adNativeLoader?.loadBannerExpressAd(adSlot, mBannerListener)
    }

    private fun renderBannerAds() {
        val activity = activityRef?.get()
        if (activity == null || activity.isFinishing) {
            LogUtil.e("${TAG}activity is null or is finishing")
            return
        }
        // The local copy lets the null check smart-cast, because mBannerAd is a mutable property.
        val banner = mBannerAd
        if (banner == null) {
            LogUtil.e("${TAG}mBannerAd is null")
            return
        }
        LogUtil.d("${TAG}mBannerAd renderBannerAds>>>")
        //设置广告互动监听回调
        banner.setExpressInteractionListener(mBannerInteractionListener)
        //设置不喜欢原因弹窗回调
        banner.setDislikeCallback(activity, mDislikeCallback)
        banner.uploadDislikeEvent("mediation_dislike_event")
        val bannerView = banner.expressAdView
        if (bannerView != null && mBannerContainer != null) {
            mBannerContainer?.removeAllViews() //展示广告的容器会复用，所以先清空
            mBannerContainer?.addView(bannerView)
        } else LogUtil.e("${TAG}mBannerAd show error")
    }

    /** Banner广告关闭 */
    fun closeBannerAds() {
        // Only hides the holder: the ad is not destroyed and no listener callback fires.
        mBannerContainer?.visibility = View.GONE
    }

    /**
     * Drops the activity reference and destroys the loaded ad. Later load callbacks then stop in
     * renderBannerAds without showing the ad.
     */
    fun destory() {
        activityRef?.clear()
        activityRef = null
        mBannerAd?.destroy()
        mBannerAd = null
    }

    private fun currentEcpm(): MediationAdEcpmInfo? {
        return mBannerAd?.mediationManager?.showEcpm
    }

    /**
     * The block runs with the listener as its receiver, so callers can write onAdShow(ecpm,
     * requestId) directly. When there is no listener, nothing is called.
     */
    private inline fun notify(block: BannerAdShowListener.(EcpmInfo, String) -> Unit) {
        val showEcpm = currentEcpm()
        val ecpm = EcpmInfo.convertBannerAdEcpmInfo(showEcpm)
        // If the SDK's show eCPM is null or has an empty requestId, ksRequestId is used instead.
        // For example, a null showEcpm yields the locally generated UUID.
        val requestId = if (showEcpm?.requestId.isNullOrEmpty()) ksRequestId else showEcpm?.requestId ?: ""
        bannerAdShowListener?.block(ecpm, requestId)
    }

    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e(TAG, "banner load failed, code: $code, msg: $message")
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                if (ads.isNullOrEmpty()) {
                    LogUtil.d("${TAG}banner load success, but list is null")
                    return
                }
                LogUtil.d("${TAG}banner load success")
                // Only the first ad in the list is kept and rendered; any others are ignored.
                mBannerAd = ads[0]
                renderBannerAds()
            }
        }
        mBannerInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                LogUtil.d("${TAG}banner clicked")
                notify { ecpm, requestId -> onAdClick(ecpm, requestId) }
            }

            override fun onAdShow(view: View?, type: Int) {
                LogUtil.d("${TAG}banner showed，展示")
                // A fresh id is made before notify, so a show without an SDK request id gets a new
                // local id rather than the previous one.
                ksRequestId = UniqueIdGenerator.generateIdWithUUID()
                notify { ecpm, requestId -> onAdShow(ecpm, requestId) }
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                LogUtil.e("${TAG}banner render fail, code: $code, msg: $message, view: $view")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                LogUtil.d("${TAG}banner render success, w:$width, h:$height")
            }
        }
        mDislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(index: Int, value: String?, enforce: Boolean) {
                // The ad view is removed but the holder stays visible. mBannerAd is still set, so
                // notify can still read its eCPM.
                mBannerContainer?.removeAllViews()
                notify { ecpm, requestId -> onAdClose(ecpm, requestId) }
                LogUtil.d("${TAG}banner closed")
            }

            // Cancelling or opening the dislike dialog is not reported.
            override fun onCancel() {}
            override fun onShow() {}
        }
    }

    companion object {
        private const val TAG = "BannerManager:: "
    }

}
