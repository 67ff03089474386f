package com.zx.ad

/**
 * 广告类型枚举类
 * 用于区分不同类型的广告位
 * @property id 广告类型对应的标识ID
 */
enum class AdType(val id:String) {
    /** 激励视频广告 */
    REWARD("1"),

    /** 开屏广告 */
    SPLASH("2"),

    /** 插屏广告 */
    INTERSTITIAL("4"),

    /** 信息流广告 */
    NATIVE("5"),

    /** Banner广告 */
    BANNER("7");
}
