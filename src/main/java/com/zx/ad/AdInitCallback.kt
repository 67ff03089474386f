/*
 * Single-method callback used to signal that ad initialization succeeded.
 */
package com.zx.ad

interface AdInitCallback {
    fun onAdInitSuccess()
}
