/*
 * Gives a millisecond reading converted from System.nanoTime, a monotonic clock with an arbitrary
 * origin, so it suits measuring intervals.
 */
package com.didi.dimina.container.util

import java.util.concurrent.TimeUnit

object TimeUtil {

    /**
     * 纳秒转毫秒
     */
    @JvmStatic
    val uptimeMillis: Long
        get() {
            return TimeUnit.NANOSECONDS.toMillis(System.nanoTime())
        }


}
