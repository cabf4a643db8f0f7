/*
 * Tracks elapsed times: getLifeDuration measures from initTime to now, and getStageDuration
 * measures from the previous stage mark.
 */
package com.didi.ride.component.halfscreenborad.presenter

import com.didi.bike.utils.TimeUtil

class TraceModel(
        var initTime: Long = 0,
        var enterTime: Long = 0,
        private var preTraceTime: Long = 0
) {

    fun getLifeDuration(): Long {
        return TimeUtil.getCurrentTime() - initTime
    }

    fun getStageDuration(time: Long): Long {
        val stageDuration = time - preTraceTime
        // Moves the mark forward, so calls with 100 then 250 return 100 then 150.
        preTraceTime = time
        return stageDuration
    }
}
