/*
 * Builds string ids by joining a prefix, a time tail or UUID text, and a two-digit random suffix.
 */
package com.zx.ad

import java.util.Locale
import java.util.UUID
import kotlin.random.Random

object UniqueIdGenerator {
    /**
     * 返回当前毫秒时间戳去掉前 7 位后的部分
     */
    private fun timeMillisTail(): String {
        var timeString = System.currentTimeMillis().toString()
        if (timeString.length > 7) {
            timeString = timeString.substring(7)
        }
        return timeString
    }

    /**
     * 生成广告组 id
     */
    fun generateIdForAdGroupId(): String {
        // %02d pads the random 0 to 99 to two digits, so tail "890123" with 7 gives "89012307".
        return String.format(Locale.getDefault(), "%s%02d", timeMillisTail(), Random.nextInt(100))
    }

    fun generateIdForKS(): String {
        return String.format(Locale.getDefault(), "ks%s%02d", timeMillisTail(), Random.nextInt(100))
    }

    fun generateIdWithUUID(): String {
        // take(6) keeps the first six characters of the UUID text.
        return String.format(Locale.getDefault(), "ks%s%02d", UUID.randomUUID().toString().take(6), Random.nextInt(100))
    }

    fun generateIdWithUUIDZX(): String {
        return String.format(Locale.getDefault(), "zx%s%02d", UUID.randomUUID(), Random.nextInt(100))
    }

    fun generateIdWithUUIDExtra(): String {
        return String.format(Locale.getDefault(), "extra%s%02d", UUID.randomUUID(), Random.nextInt(100))
    }
}
