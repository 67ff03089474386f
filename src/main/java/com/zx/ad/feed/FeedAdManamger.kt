/*
 * Subclass that adds no behaviour and only forwards its arguments to FeedAdManager.
 */
package com.zx.ad.feed

import android.app.Activity
import android.view.ViewGroup

class FeedAdManamger(activity: Activity, feedContainer: ViewGroup, adShowListener: FeedAdShowListener?) :
    FeedAdManager(activity, feedContainer, adShowListener)
