/*
 * Callbacks FeedAdManager fires on show, click and dislike, with eCPM info and request id.
 */
package com.zx.ad.feed

import com.zx.ad.AdStateListener
import com.zx.ad.EcpmInfo

interface FeedAdShowListener : AdStateListener {
    fun onAdShow(ecpmInfo: EcpmInfo, transId: String)
    fun onAdClick(ecpmInfo: EcpmInfo, transId: String)
    fun onClose(ecpmInfo: EcpmInfo, transId: String)
}
