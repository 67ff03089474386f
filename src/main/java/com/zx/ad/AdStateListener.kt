/*
 * Empty marker type that AbsAdManager uses as the upper bound for listeners.
 */
package com.zx.ad

interface AdStateListener {
}
