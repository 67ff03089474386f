/*
 * Holds the per-impression revenue record for an ad and builds it from the mediation SDK's
 * MediationAdEcpmInfo. Each of the five format-specific helpers reads a placement id from
 * ADManager.mAdConfig and passes it, with an AdType id, to convert. convert copies the SDK fields
 * into the data class by position and logs the result. Callers always get a non-null instance,
 * even when the SDK info is null.
 */
package com.zx.ad

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/**
 * The three network fields default to a placeholder string and requestId defaults to "0", so these
 * four fields are never null; the rest may be null.
 */
data class EcpmInfo(
    var placementId: String? = null,// 广告位Id
    var adUniqueId: String? = null,//  adotid唯一标识
    var showId: String? = "", //  广告唯一标识展现ID
    var networkPlacementId: String= "未知", //  广告位id
    var networkId: String= "未知", // 广告厂商id
    var networkName: String= "未知",//  广告厂商名
    var groupId: String? = null, //  分组ID
    var abFlag: String? = null, //  AB测试标识
    var loadPriority: String? = null, //  优先级
    var playPriority: String? = null,
    var ecpm: String? = null, //  价格
    var currency: String? = null, //  货币
    var isHeaderBidding: String? = null, //  是否参与bidding
    var requestId: String = "0", //  请求号
    var adType: String? = null, //  广告类型
    var networkAdType: String? = null, //  模板信息流
    var scene: String? = null, //  服务器下发广告位标识
    var bidType: String? = null,//  广告请求类型
    var adSourceIndex: String? = null, //  sdk回传的广告厂商
    var channelObject: String? = null, // 	广告厂商额外信息Json
) {

    companion object {
        /**
         * 聚合广告ecpmInfo
         */
        @JvmStatic
        fun convert(
            adid: String?,
            info: MediationAdEcpmInfo?,
            adType: String
        ): EcpmInfo {
            // With null info every field keeps its default. placementId and adType stay null even
            // though adid and adType were passed in, and requestId is "0".
            val ep = if (info == null) {
                EcpmInfo()
            } else {
                // Arguments follow constructor order. sdkName fills networkPlacementId, networkId
                // and networkName alike. requestId is used twice with different fallbacks: a null
                // requestId gives showId "" and requestId "0". reqBiddingType is stringified into
                // isHeaderBidding.
                EcpmInfo(
                    adid,
                    null,
                    info.requestId ?: "" ,
                    info.sdkName  ?: "未知",
                    info.sdkName  ?: "未知",
                    info.sdkName  ?: "未知",
                    info.segmentId,
                    info.abTestId,
                    null,
                    "",
                    info.ecpm,
                    null,
                    info.reqBiddingType.toString(),
                    info.requestId ?: "0" ,
                    adType,
                    null,
                    info.scenarioId,
                    null,
                    null,
                    null,
                )
            }
            // The message is built by the toString override below.
            LogUtil.d("convert EcpmInfo = $ep")
            return ep
        }

        @JvmStatic
        fun convertSplashAdEcpmInfo(info: MediationAdEcpmInfo?): EcpmInfo {
            // If mAdConfig is null, adid is null, but the SDK data is still copied. Only
            // placementId ends up null.
            return convert(ADManager.mAdConfig?.splashId, info, AdType.SPLASH.id)
        }

        @JvmStatic
        fun convertRewardAdEcpmInfo(info: MediationAdEcpmInfo?): EcpmInfo {
            return convert(ADManager.mAdConfig?.rewardId, info, AdType.REWARD.id)
        }

        @JvmStatic
        fun convertIntersAdEcpmInfo(info: MediationAdEcpmInfo?): EcpmInfo {
            return convert(ADManager.mAdConfig?.insertId, info, AdType.INTERSTITIAL.id)
        }

        @JvmStatic
        fun convertBannerAdEcpmInfo(info: MediationAdEcpmInfo?): EcpmInfo {
            return convert(ADManager.mAdConfig?.bannerId, info, AdType.BANNER.id)
        }

        @JvmStatic
        fun convertNativeAdEcpmInfo(info: MediationAdEcpmInfo?): EcpmInfo {
            return convert(ADManager.mAdConfig?.feedId, info, AdType.NATIVE.id)
        }
    }

    /**
     * This replaces the generated data-class toString. Each value is wrapped in single quotes, and
     * a null field prints as 'null'.
     */
    override fun toString(): String {
        return "EcpmInfo{" +
                "placementId='" + placementId + '\'' +
                ", adUniqueId='" + adUniqueId + '\'' +
                ", showId='" + showId + '\'' +
                ", networkPlacementId='" + networkPlacementId + '\'' +
                ", networkId='" + networkId + '\'' +
                ", networkName='" + networkName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", abFlag='" + abFlag + '\'' +
                ", loadPriority='" + loadPriority + '\'' +
                ", playPriority='" + playPriority + '\'' +
                ", ecpm='" + ecpm + '\'' +
                ", currency='" + currency + '\'' +
                ", isHeaderBidding='" + isHeaderBidding + '\'' +
                ", requestId='" + requestId + '\'' +
                ", adType='" + adType + '\'' +
                ", networkAdType='" + networkAdType + '\'' +
                ", scene='" + scene + '\'' +
                ", bidType='" + bidType + '\'' +
                ", adSourceIndex='" + adSourceIndex + '\'' +
                ", channelObject='" + channelObject + '\'' +
                '}'
    }

}
