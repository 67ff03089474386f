/*
 * Base for ad managers typed by their listener: subclasses build the AdSlot lazily on first
 * access, get a TTAdNative through ADManager, and use a generated request id whenever none is
 * supplied.
 */
package com.zx.ad

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative

abstract class AbsAdManager<T : AdStateListener>() {
    protected val adslot: AdSlot by lazy {
        initAdSlot()
    }
    protected var adNativeLoader: TTAdNative? = null
    protected var ksRequestId = UniqueIdGenerator.generateIdWithUUID()

    protected var stateListener: T? = null
    protected fun initAdLoader(context: Context): TTAdNative {
        return ADManager.get().createAdNative(context)
    }
    protected fun generateIdWithUUID() {
        ksRequestId = UniqueIdGenerator.generateIdWithUUID()
    }
    protected abstract fun initAdSlot():AdSlot
    abstract fun load(activity: Activity)
    abstract fun show(activity: Activity,stateListener: T):Boolean
    protected abstract fun selfLoad()
    abstract fun clear()
    /**
     * Returns id when it is neither null nor empty; otherwise the current ksRequestId, which
     * generateIdWithUUID replaces.
     */
    protected fun getRequestId(id:String?):String{
        if (!id.isNullOrEmpty()){
            return id
        }
        return ksRequestId
    }
}
