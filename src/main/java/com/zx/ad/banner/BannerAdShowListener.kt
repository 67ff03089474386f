package com.zx.ad.banner

import com.zx.ad.AdStateListener
import com.zx.ad.EcpmInfo

/**
 * banner 广告展示监听
 */
interface BannerAdShowListener : AdStateListener {
    /**
     * banner 广告展示
     */
    fun onAdShow(ecpmInfo: EcpmInfo, transId: String)

    /**
     * banner 广告点击
     */
    fun onAdClick(ecpmInfo: EcpmInfo, transId: String)

    /**
     * banner 广告关闭
     */
    fun onAdClose(ecpmInfo: EcpmInfo, transId: String)
}
