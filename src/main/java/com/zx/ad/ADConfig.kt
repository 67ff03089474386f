package com.zx.ad

/**
 * 广告参数配置
 */
data class ADConfig(
    val appId:String,
    val rewardId:String,
    val insertId:String,
    val feedId:String,
    val bannerId:String,
    val splashId:String,
    val splashIdExt:String
)
