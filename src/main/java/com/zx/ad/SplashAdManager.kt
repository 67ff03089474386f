/*
 * Loads one splash ad through TTAdSdk and reports each stage to a caller-supplied
 * SplashADLoadStatusListener. show stores the container and listener, then loadAD builds an AdSlot
 * from ADManager.mAdConfig, the screen width and containHeight. Before requesting, loadAD creates
 * both SDK listeners. The load listener forwards load results and, on render success, puts the
 * splash view into the container and attaches the interaction listener, which forwards clicks and
 * closes. Every callback reports eCPM data built by getAdsInfo.
 */
package com.zx.ad

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.zx.ad.feed.UIUtils

/**
 * containHeight is a pixel height: it is converted to dp for the express view size and passed
 * unchanged as the image height.
 */
class SplashAdManager(private val containHeight: Int) {
    private var mSplashContainer: ViewGroup? = null
    private var mCSJSplashAdListener: TTAdNative.CSJSplashAdListener? = null
    private var mCSJSplashInteractionListener: CSJSplashAd.SplashAdListener? = null
    private var splashADLoadStatusListener: SplashADLoadStatusListener? = null

    /**
     * The SDK callbacks in initListeners call these methods; a load failure reaches loadFail and a
     * render failure reaches showFail.
     */
    interface SplashADLoadStatusListener {
        /**
         * 加载成功
         */
        fun loadSuccess(adsInfo: EcpmInfo?)

        /**
         * 加载失败
         */
        fun loadFail(errMsg: String?)

        /**
         * 展示成功
         */
        fun showSuccess(adsInfo: EcpmInfo?)

        /**
         * 展示失败
         */
        fun showFail(errMsg: String?)

        /**
         * 点击广告
         */
        fun clickAd(adsInfo: EcpmInfo?)

        /**
         * 关闭广告
         *
         * @param closeType 1:点击跳过，2:倒计时结束，3:点击跳转
         */
        fun adClose(closeType: Int, adsInfo: EcpmInfo?)
    }

    /**
     * Each call replaces the stored container and listener, so callbacks from an earlier request
     * that is still pending go to the newest ones.
     */
    fun show(activity: Activity, splashContainer: ViewGroup, splashADLoadStatusListener: SplashADLoadStatusListener) {
        mSplashContainer = splashContainer
        this.splashADLoadStatusListener = splashADLoadStatusListener
        loadAD(activity)
    }

    private fun loadAD(activity: Activity) {
        //加载开屏广告
        val adConfig = ADManager.mAdConfig
        // With no config, nothing is requested and no listener method is ever called, so the
        // caller gets no failure signal.
        if (null != adConfig) {
            // An empty or null splashIdExt leaves the mediation request info null in the slot
            // built below.
            val splashRequestInfo = if (!TextUtils.isEmpty(adConfig.splashIdExt)) {
                CsjSplashRequestInfo(adConfig.splashIdExt, adConfig.appId)
            } else {
                null
            }

            val splashWidthDp = UIUtils.getScreenWidthDp(activity)
            val splashWidthPx = UIUtils.getScreenWidthInPx(activity)
            val splashHeightDp = UIUtils.px2dip(activity, containHeight)

            LogUtil.i("splashWidthDp: $splashWidthDp   splashHeightDp: $splashHeightDp")
            LogUtil.i("splashWidthPx: $splashWidthPx   screenHeightPx: $containHeight")

            //创建广告请求参数AdSlot,具体参数含义参考文档
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.splashId)
                .setExpressViewAcceptedSize(splashWidthDp.toFloat(), splashHeightDp.toFloat())
                .setImageAcceptedSize(splashWidthPx, containHeight)
                .setMediationAdSlot(MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", true)
                    .setMediationSplashRequestInfo(splashRequestInfo)
                    .build()
                )
                .build()
            // If createAdNative returns null, the safe call skips loading and again no callback
            // fires.
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            // This must run before loadSplashAd because the listener field is read as an argument
            // at call time; it also builds new listener objects on every load.
            initListeners()
            // The last argument is the timeout in milliseconds, so the load gives up after 3.5
            // seconds.
            adNative?.loadSplashAd(adSlot, mCSJSplashAdListener, 3500) //限制3.5s超时时间
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        mCSJSplashAdListener = object : TTAdNative.CSJSplashAdListener {
            override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                LogUtil.d(TAG + "splash render success")
                // Attaching here routes clicks and closes to the status listener; that listener
                // object already exists because initListeners set both fields before the load
                // started.
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener)
                val splashView = csjSplashAd.splashView
                // Android refuses to add a view that still has a parent, so the splash view is
                // detached first.
                UIUtils.removeFromParent(splashView)
                // 清空容器后再放入开屏视图
                mSplashContainer?.removeAllViews()
                mSplashContainer?.addView(splashView)

                mCsjSplashAd = csjSplashAd
                // showSuccess is reported here, once rendering finishes and the view is in the
                // container, not in onSplashAdShow.
                if (splashADLoadStatusListener != null) {
                    splashADLoadStatusListener!!.showSuccess(getAdsInfo(csjSplashAd))
                }
            }

            // Load success comes before render, so callers see loadSuccess and then showSuccess or
            // showFail.
            override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {
                if (splashADLoadStatusListener != null) {
                    splashADLoadStatusListener!!.loadSuccess(getAdsInfo(csjSplashAd))
                }
            }

            // The message passed to loadFail carries the SDK error code and text.
            override fun onSplashLoadFail(csjAdError: CSJAdError) {
                val code = csjAdError.code
                val msg = csjAdError.msg
                val what = "splash load fail, errCode: $code, errMsg: $msg"
                LogUtil.d(what)
                if (splashADLoadStatusListener != null) {
                    splashADLoadStatusListener!!.loadFail(what)
                }
            }

            // A render failure is reported as showFail, not loadFail.
            override fun onSplashRenderFail(csjSplashAd: CSJSplashAd, csjAdError: CSJAdError) {
                val code = csjAdError.code
                val msg = csjAdError.msg
                val what = "splash render fail, errCode: $code, errMsg: $msg"
                LogUtil.d(TAG+what)
                if (splashADLoadStatusListener != null) {
                    splashADLoadStatusListener!!.showFail(what)
                }
            }
        }
        mCSJSplashInteractionListener = object : CSJSplashAd.SplashAdListener {
            // Only logs; the display was already reported as showSuccess after rendering.
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
                LogUtil.d(TAG, "splash show")
            }

            override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
                LogUtil.d(TAG, "splash click")
                if (splashADLoadStatusListener != null) {
                    splashADLoadStatusListener!!.clickAd(getAdsInfo(csjSplashAd))
                }
            }

            // Values 1 to 3 get a log line; any other value is still forwarded unchanged to
            // adClose.
            override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
                when (closeType) {
                    1 -> LogUtil.d(TAG, "开屏广告点击跳过")
                    2 -> LogUtil.d(TAG, "开屏广告点击倒计时结束")
                    3 -> LogUtil.d(TAG, "点击跳转")
                }
                if (splashADLoadStatusListener != null) {
                    splashADLoadStatusListener!!.adClose(closeType, getAdsInfo(csjSplashAd))
                }
            }
        }
    }

    private var mCsjSplashAd: CSJSplashAd? = null
    /**
     * Returns an empty EcpmInfo when the ad or its mediation manager is null; otherwise it
     * converts the manager's showEcpm.
     */
    fun getAdsInfo(csjSplashAd: CSJSplashAd?): EcpmInfo {
        if (csjSplashAd == null) {
            return EcpmInfo()
        }
        val managerBase = csjSplashAd.mediationManager
        return if (managerBase != null) {
            EcpmInfo.convertSplashAdEcpmInfo(managerBase.showEcpm)
        } else EcpmInfo()
    }

    companion object {
        /**
         * The tag ends with ":: " because some calls join it directly onto the message.
         */
        private val TAG = "SplashAdManager:: "
    }
}
