/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the fixed tag ZxAd, while
 * d(tag, msg) uses the caller's tag.
 */
package com.zx.ad

import android.util.Log

object LogUtil {
    private const val TAG = "ZxAd"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }
}
