package com.zx.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zx.ad.feed.FeedAdGlobalManager
import com.zx.ad.feed.FeedAdShowListener

/**
 * 广告入口：保存配置，初始化并启动广告 SDK
 */
class ADManager private constructor() {

    companion object {
        /** Set by init; every manager reads its ad ids from here. */
        @JvmStatic
        var mAdConfig: ADConfig? = null

        private val instance: ADManager by lazy { ADManager() }

        @JvmStatic
        fun get(): ADManager = instance
    }

    fun init(context: Context, config: ADConfig, callback: AdInitCallback?) {
        mAdConfig = config
        TTAdSdk.init(context, TTAdConfig.Builder().appId(config.appId).build())
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                LogUtil.d("ad sdk started")
                callback?.onAdInitSuccess()
            }

            override fun fail(code: Int, msg: String?) {
                LogUtil.e("ad sdk start fail, code: $code, msg: $msg")
            }
        })
    }

    fun createAdNative(context: Context): TTAdNative = TTAdSdk.getAdManager().createAdNative(context)

    /** Preloads the process-wide feed ad. */
    fun loadFeedAd(activity: Activity?) = FeedAdGlobalManager.load(activity)

    /** Shows the process-wide feed ad in the container, loading it first when none is held. */
    fun showFeedAd(activity: Activity?, container: ViewGroup, listener: FeedAdShowListener?) =
        FeedAdGlobalManager.show(activity, container, listener)
}
