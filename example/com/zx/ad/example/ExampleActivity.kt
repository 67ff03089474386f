/*
 * Starts the ad SDK with a fixed configuration and, only once the SDK reports success, requests a
 * splash, banner, feed, reward and interstitial ad together, printing every listener event to
 * standard output. onCreate builds a vertical layout of three FrameLayouts (splash, feed, banner)
 * and passes them to showAds from the init callback, so no ad is requested before the SDK has
 * started. If start fails, ADManager only logs the error and nothing is shown. The reward and
 * interstitial ads take no container; they use the activity itself.
 */
package com.zx.ad.example

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zx.ad.ADConfig
import com.zx.ad.ADManager
import com.zx.ad.AdInitCallback
import com.zx.ad.EcpmInfo
import com.zx.ad.InterstitialAdManager
import com.zx.ad.RewardAdManager
import com.zx.ad.SplashAdManager
import com.zx.ad.banner.BannerAdShowListener
import com.zx.ad.banner.BannerManager
import com.zx.ad.feed.FeedAdManager
import com.zx.ad.feed.FeedAdShowListener

/** An app's part: start the SDK, then show each kind of ad and print every listener event. */
class ExampleActivity : Activity() {
    /**
     * Ids in the order app, reward, interstitial, feed, banner, splash, matching the tests'
     * CONFIG. ADManager.init stores this config in ADManager.mAdConfig, where every manager reads
     * its ad ids.
     */
    private val config = ADConfig("example-app", "example-reward", "example-insert", "example-feed",
        "example-banner", "example-splash", "")

    /**
     * Joins the non-null parts with spaces in the order event, request id, EcpmInfo. For example,
     * print("banner onAdShow", info, "r1") prints "banner onAdShow requestId=r1" followed by the
     * info's string form, and print("init success") prints only the event.
     */
    private fun print(event: String, ecpmInfo: EcpmInfo? = null, requestId: String? = null) =
        println(listOfNotNull(event, requestId?.let { "requestId=$it" }, ecpmInfo).joinToString(" "))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splash = FrameLayout(this)
        val feed = FrameLayout(this)
        val banner = FrameLayout(this)
        // Splash sits above feed, and feed above banner; each container starts empty until showAds
        // hands it to its manager.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(splash)
            addView(feed)
            addView(banner)
        })
        // showAds is called only from onAdInitSuccess, so every ad request waits for TTAdSdk.start
        // to succeed.
        ADManager.get().init(this, config, object : AdInitCallback {
            override fun onAdInitSuccess() {
                print("init success")
                showAds(splash, feed, banner)
            }
        })
    }

    private fun showAds(splash: FrameLayout, feed: FrameLayout, banner: FrameLayout) {
        // The splash is given the screen height in pixels. In the tests, a height of 0 still
        // reports loadSuccess but then showFail. adClose reports closeType 2 when the splash
        // countdown ends.
        SplashAdManager(resources.displayMetrics.heightPixels).show(this, splash,
            object : SplashAdManager.SplashADLoadStatusListener {
                override fun loadSuccess(adsInfo: EcpmInfo?) = print("splash loadSuccess", adsInfo)
                override fun loadFail(errMsg: String?) = print("splash loadFail $errMsg")
                override fun showSuccess(adsInfo: EcpmInfo?) = print("splash showSuccess", adsInfo)
                override fun showFail(errMsg: String?) = print("splash showFail $errMsg")
                override fun clickAd(adsInfo: EcpmInfo?) = print("splash clickAd", adsInfo)
                override fun adClose(closeType: Int, adsInfo: EcpmInfo?) = print("splash adClose $closeType", adsInfo)
            })
        // Constructing BannerManager starts the banner load into the container. The instance is
        // not kept, so closeBannerAds cannot be called on it later; the feed manager below is used
        // the same way.
        BannerManager(this, banner, object : BannerAdShowListener {
            override fun onAdShow(ecpmInfo: EcpmInfo, transId: String) = print("banner onAdShow", ecpmInfo, transId)
            override fun onAdClick(ecpmInfo: EcpmInfo, transId: String) = print("banner onAdClick", ecpmInfo, transId)
            override fun onAdClose(ecpmInfo: EcpmInfo, transId: String) = print("banner onAdClose", ecpmInfo, transId)
        })
        FeedAdManager(this, feed, object : FeedAdShowListener {
            override fun onAdShow(ecpmInfo: EcpmInfo, transId: String) = print("feed onAdShow", ecpmInfo, transId)
            override fun onAdClick(ecpmInfo: EcpmInfo, transId: String) = print("feed onAdClick", ecpmInfo, transId)
            override fun onClose(ecpmInfo: EcpmInfo, transId: String) = print("feed onClose", ecpmInfo, transId)
        })
        // show returns false when no ready ad is held, but it still loads one and plays it to this
        // listener once cached. Nothing was preloaded here, so that is the path taken, and the
        // Boolean result is ignored.
        RewardAdManager.getInstance().show(this, object : RewardAdManager.RewardADShowListener {
            override fun onAdShow(ecpmInfo: EcpmInfo, transId: String) = print("reward onAdShow", ecpmInfo, transId)
            override fun onAdClose(ecpmInfo: EcpmInfo, transId: String) = print("reward onAdClose", ecpmInfo, transId)
            override fun onAdLoadError(code: Int, msg: String) = print("reward onAdLoadError $code $msg")
            override fun onAdVideoBarClick(ecpmInfo: EcpmInfo, transId: String) =
                print("reward onAdVideoBarClick", ecpmInfo, transId)
            // Only the verify flag, amount and name are printed; errorCode and errorMsg are
            // dropped.
            override fun onRewardVerify(ecpmInfo: EcpmInfo, transId: String, rewardVerify: Boolean, rewardAmount: Int,
                                        rewardName: String?, errorCode: Int, errorMsg: String?) =
                print("reward onRewardVerify $rewardVerify $rewardAmount $rewardName", ecpmInfo, transId)
            override fun onRewardArrived(ecpmInfo: EcpmInfo, transId: String, isRewardValid: Boolean, rewardType: Int,
                                         extraInfo: Bundle?) =
                print("reward onRewardArrived $isRewardValid", ecpmInfo, transId)
            override fun onSkippedVideo(ecpmInfo: EcpmInfo, transId: String) = print("reward onSkippedVideo", ecpmInfo, transId)
            override fun onVideoError(ecpmInfo: EcpmInfo, transId: String) = print("reward onVideoError", ecpmInfo, transId)
            override fun onVideoComplete(ecpmInfo: EcpmInfo, transId: String) = print("reward onVideoComplete", ecpmInfo, transId)
        })
        // InterstitialAdListenerAbs is an abstract class, so only these three callbacks are
        // overridden; unlike the other listeners, the request id arrives nullable.
        InterstitialAdManager.getInstance().show(this, object : InterstitialAdManager.InterstitialAdListenerAbs() {
            override fun onAdShow(ecpmInfo: EcpmInfo, transId: String?) = print("interstitial onAdShow", ecpmInfo, transId)
            override fun onVideoComplete(ecpmInfo: EcpmInfo, transId: String?) =
                print("interstitial onVideoComplete", ecpmInfo, transId)
            override fun onAdClose(ecpmInfo: EcpmInfo, transId: String?) = print("interstitial onAdClose", ecpmInfo, transId)
        })
    }
}
