/*
 * Measures time from a start point and between successive marks. getElapsedTime compares the
 * elapsed-realtime clock with the stored start, and markLap returns the gap since the previous
 * mark and then moves the mark forward.
 */
package com.didi.ride.component.halfscreenborad.presenter

import com.didi.bike.utils.TimeUtils

class ElapsedTimer(private var startTime: Long = 0L,
                   private var pauseTime: Long = 0L,
                   private var lastTime: Long = 0L) {

    /**
     * 总计时（elapsedTime）：计时起点到持续到至今，累积的时间。
     */
    fun getElapsedTime():Long{
        return TimeUtils.elapsedRealtime() - startTime
    }

    /**
     * 返回两次标记的间隔时间。
     */
    fun markLap(currentTime:Long):Long{
        // With lastTime 1000 and currentTime 1500 this returns 500, and the next call measures
        // from 1500. The first call measures from the constructor value, which is 0 by default.
        val elapseTime = currentTime - lastTime
        lastTime = currentTime
        return elapseTime
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setPauseTime(pauseTime: Long) {
        this.pauseTime = pauseTime
    }
}
