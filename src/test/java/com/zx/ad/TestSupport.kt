package com.zx.ad

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

val CONFIG = ADConfig("app-1", "reward-1", "insert-1", "feed-1", "banner-1", "splash-1", "")

fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** A container added to the activity's content, as an app's layout would hold it. */
fun Activity.newContainer(): FrameLayout = FrameLayout(this).also {
    addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Records each call made to a listener of type T: its name and arguments. */
class Recorder {
    val events = mutableListOf<Pair<String, List<Any?>>>()
    val names get() = events.map { it.first }

    inline fun <reified T> listener(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "toString" -> "Recorder"
            "hashCode" -> 0
            "equals" -> proxy === args?.get(0)
            else -> {
                events += method.name to (args?.toList() ?: emptyList())
                null
            }
        }
    } as T

    /** The EcpmInfo and request id of each event that carries them. */
    fun records() = events.mapNotNull { (_, args) -> (args.firstOrNull() as? EcpmInfo)?.let { it to args[1] as String? } }
}
