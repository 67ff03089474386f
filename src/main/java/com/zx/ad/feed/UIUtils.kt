package com.zx.ad.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup

object UIUtils {
    fun getScreenWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenWidthDp(context: Context): Int = px2dip(context, getScreenWidthInPx(context))

    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dip(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()

    /** Detaches the view from its parent, if it has one, so that it can be added elsewhere. */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
