/*
 * Manages one full-screen video interstitial at a time, caching a loaded ad and playing it on
 * request. show() plays the held ad when its mediation manager reports ready. Otherwise it keeps
 * the activity weakly, sets a pending flag and starts a load, and the cache callback plays the ad
 * once its material is ready. The interaction listener forwards each playback event to the
 * listener from the latest show(), with the ecpm snapshot and transaction id built by dispatch().
 * Closing an ad starts preloading the next one, so a later show() can often play at once.
 */
package com.zx.ad

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import java.lang.ref.WeakReference

/**
常规插屏，使用 [TTFullScreenVideoAd] 类型的插屏
 */
class InterstitialAdManager private constructor() :
    AbsAdManager<InterstitialAdManager.InterstitialAdListener>() {

    // 当前播放广告的 ecpm
    private var curShowEcpmInfo: MediationAdEcpmInfo? = null

    /**
     * Both listeners are built once in initListeners(), which getInstance() runs before publishing
     * the instance, so they are set before any load or show uses them.
     */
    private lateinit var mFullScreenVideoListener: TTAdNative.FullScreenVideoAdListener
    private lateinit var mFullScreenVideoAdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener

    /**
     * Holds the last ad handed over by the load callbacks; onError and clear() set it back to
     * null.
     */
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null
    /**
     * Set when show() found no ready ad; the next cache callback consumes it to play the ad, while
     * onError drops it.
     */
    private var showAdAfterLoad = false
    /**
     * Weak so a pending show does not keep the activity alive; a collected or finishing activity
     * cancels the pending show.
     */
    private var mActivity: WeakReference<Activity>? = null
    private val tag = "InterstitialAdManager"

    companion object {
        @Volatile
        private var instance: InterstitialAdManager? = null

        @JvmStatic
        fun getInstance(): InterstitialAdManager {
            // 检查实例是否已经创建，如果没有创建，则进入同步代码块
            return instance ?: synchronized(this) {
                // 双重检查锁定以确保实例的唯一性
                instance ?: InterstitialAdManager().also {
                    // Runs before instance is assigned, so no thread reading the volatile field
                    // sees a manager whose lateinit listeners are unset.
                    it.initListeners()
                    instance = it
                }
            }
        }
    }

    /**
     * Uses the configured insert id as the code id and asks for a muted, vertical ad with bid
     * notification.
     */
    override fun initAdSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(ADManager.mAdConfig?.insertId ?: "")
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .setVolume(0.7f)
                    .setBidNotify(true)
                    .build()
            )
            .build()
    }

    /**
     * Creates a loader for this activity and starts a load; selfLoad() reuses that loader without
     * needing an activity.
     */
    override fun load(activity: Activity) {
        adNativeLoader = initAdLoader(activity)
        adNativeLoader?.loadFullScreenVideoAd(adslot, mFullScreenVideoListener)
    }

    override fun selfLoad() {
        adNativeLoader?.loadFullScreenVideoAd(adslot, mFullScreenVideoListener)
    }

    /**
     * Returns true only when a ready held ad was shown now; false means a load was started and the
     * ad plays from the cache callback if the activity is still alive.
     */
    override fun show(activity: Activity, stateListener: InterstitialAdListener): Boolean {

        this.stateListener = stateListener
        generateIdWithUUID()

        //默认就用当前正在播放的ecpm
        curShowEcpmInfo = null

        //已经有缓存，则进行播放
        mTTFullScreenVideoAd?.apply {
            // An ad that is held but not yet ready falls through to a new load, which replaces it
            // when the new ad arrives.
            if (mediationManager.isReady) {
                showAdAfterLoad = false
                setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener)
                showFullScreenVideoAd(activity)
                return true
            }
        }

        LogUtil.d("mTTFullScreenVideoAd is null")

        //无缓存，则设置当前的activity 以及播放标记，后进行缓存，缓存完成后再去播放
        showAdAfterLoad = true
        mActivity = WeakReference(activity)
        load(activity)
        return false
    }

    override fun clear() {
        mTTFullScreenVideoAd = null
    }

    /**
     * Prefers the snapshot taken in onAdShow; before that, or after close, it reads the held ad's
     * live show ecpm, and is null when no ad is held.
     */
    private fun currentEcpm() =
        curShowEcpmInfo ?: mTTFullScreenVideoAd?.mediationManager?.showEcpm


    /**
     * Builds the ecpm info and transaction id from currentEcpm() and runs block on the listener
     * from the latest show(); with no listener set, nothing is called.
     */
    private fun dispatch(block: InterstitialAdListener.(EcpmInfo, String) -> Unit) {
        val ecpmInfo = currentEcpm()
        val adInfo = EcpmInfo.convertIntersAdEcpmInfo(ecpmInfo)
        val transId = getRequestId(ecpmInfo?.requestId)
        stateListener?.block(adInfo, transId)
    }

    private fun initListeners() {
        mFullScreenVideoListener =
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e(tag, "onError: $code, $message")
                    // A pending show is dropped, so a later successful cache does not show the ad
                    // unasked.
                    showAdAfterLoad = false
                    mTTFullScreenVideoAd = null
                }

                /** 1）加载完成 未缓存
                 * data加载成功回调
                 * @param ad 拉取下来的广告类
                 */
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    LogUtil.d("onFullScreenVideoAdLoad: $ad")
                    // Stored as soon as the data loads, before caching; show() still plays it only
                    // once its mediation manager reports ready.
                    mTTFullScreenVideoAd = ad
                }

                /** 2）视频广告的物料缓存成功
                 * @param ad FullScreenVideoAd
                 */
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    LogUtil.d("onFullScreenVideoCached: $ad")
                    mTTFullScreenVideoAd = ad

                    // Only a show() that found no ready ad plays here; preloads started from
                    // onAdClose just refresh the held ad.
                    if (showAdAfterLoad) {
                        showAdAfterLoad = false

                        val activity = mActivity?.get()
                        // The local copy lets the compiler smart-cast to non-null, which the
                        // mutable property cannot get.
                        val mTTFullScreenVideoAd = mTTFullScreenVideoAd

                        // The flag is already cleared, so a gone or finishing activity cancels
                        // this show rather than deferring it.
                        if (activity == null || activity.isFinishing || mTTFullScreenVideoAd == null)
                            return

                        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                            mFullScreenVideoAdInteractionListener
                        )
                        mTTFullScreenVideoAd.showFullScreenVideoAd(activity)
                    }
                }

                // Nothing is stored or shown here; a pending show waits for the overload that
                // receives the ad.
                override fun onFullScreenVideoCached() {

                }
            }

        mFullScreenVideoAdInteractionListener =
            object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

                override fun onAdShow() {
                    LogUtil.d("onAdShow===")

                    // 重新获取当前实际展示广告的ecpm
                    curShowEcpmInfo = null
                    // Clearing first makes currentEcpm() read the shown ad's live ecpm instead of
                    // a stale snapshot; the result is then kept for this showing's click,
                    // complete, skip and close events.
                    curShowEcpmInfo = currentEcpm()

                    dispatch { info, transId ->
                        onAdShow(info, transId)
                    }
                }

                /**
                 * 广告点击
                 */
                override fun onAdVideoBarClick() {
                    dispatch { info, transId ->
                        onAdVideoBarClick(info, transId)
                    }
                }

                /**
                 * 广告关闭
                 */
                override fun onAdClose() {

                    // Dispatched before the snapshot is cleared, so the close event reports the
                    // same ecpm as onAdShow.
                    dispatch { info, transId ->
                        onAdClose(info, transId)
                    }

                    // After clearing, selfLoad() preloads with showAdAfterLoad still false, so the
                    // next ad is cached but not played.
                    curShowEcpmInfo = null

                    //预加载下一个广告
                    selfLoad()
                }

                /**
                 * 视频播放完毕回调
                 */
                override fun onVideoComplete() {
                    dispatch { info, transId ->
                        onVideoComplete(info, transId)
                    }
                }

                /**
                 * 跳过视频回调
                 */
                override fun onSkippedVideo() {

                    dispatch { info, transId ->
                        onSkippedVideo(info, transId)
                    }
                }

            }
    }

    /**
     * Each callback receives the ecpm info and transaction id that dispatch() builds for the
     * current ad.
     */
    interface InterstitialAdListener : AdStateListener {
        fun onAdClose(ecpmInfo: EcpmInfo, transId: String?)
        fun onAdShow(ecpmInfo: EcpmInfo, transId: String?)

        //广告点击
        fun onAdVideoBarClick(ecpmInfo: EcpmInfo, transId: String?)

        //视频播放完毕
        fun onVideoComplete(ecpmInfo: EcpmInfo, transId: String?)

        fun onSkippedVideo(ecpmInfo: EcpmInfo, transId: String?)
    }

    /**
     * Empty bodies, so callers override only the events they need.
     */
    open class InterstitialAdListenerAbs : InterstitialAdListener {
        override fun onAdClose(ecpmInfo: EcpmInfo, transId: String?) {}
        override fun onAdShow(ecpmInfo: EcpmInfo, transId: String?) {}
        override fun onAdVideoBarClick(ecpmInfo: EcpmInfo, transId: String?) {}
        override fun onSkippedVideo(ecpmInfo: EcpmInfo, transId: String?) {}
        override fun onVideoComplete(ecpmInfo: EcpmInfo, transId: String?) {}
    }
}
