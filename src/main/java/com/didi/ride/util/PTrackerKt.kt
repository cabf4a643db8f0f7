/*
 * Measures how long each tracked page stage takes and reports it through a PerformanceTracker.
 * beginSection records the start time under the stage's pageName. endSection turns the elapsed
 * milliseconds into a normal performance item, or into an error report above 10 seconds, then
 * resets the entry to 0 so the stage can be timed again. The tracker and its PerformanceReportInfo
 * are built once, when the object is first used.
 */
package com.didi.ride.util

import android.util.Log
import com.didi.crossplatform.track.PerformanceTracker
import com.didi.crossplatform.track.model.PerformanceItem
import com.didi.crossplatform.track.model.PerformanceReportInfo
import com.didichuxing.security.safecollector.AppInfoUtil
import java.util.concurrent.ConcurrentHashMap

object PTrackerKt {
    /**
     * Maps page name to start time in ms; 0 marks a stage that has already ended, and an absent
     * key marks one never started.
     */
    private val startTimes = ConcurrentHashMap<String, Long>()
    private val reportInfo = PerformanceReportInfo()
    private var tracker: PerformanceTracker

    init {
        reportInfo.appId = AppInfoUtil.getAppId()
        reportInfo.deviceId = AppInfoUtil.getDeviceId()
        reportInfo.bizId = "60001"
        reportInfo.version = "0.0.2"
        reportInfo.framework = "Native"
        tracker = PerformanceTracker(reportInfo)
    }

    @JvmStatic
    fun beginSection(performance: Performance) {
        // A stage already running is not restarted, so a second begin keeps the first start time;
        // a key holding 0 can begin again.
        if (startTimes.containsKey(performance.pageName) && startTimes[performance.pageName] != 0L
        ) {
            Log.d("PTrackerKt", "already triggered once:${performance.pageName}")
            return
        }

        Log.d("PTrackerKt", "beginSection mark: ${performance.pageName}")
        startTimes[performance.pageName] = System.currentTimeMillis()
    }


    @JvmStatic
    fun endSection(performance: Performance) {
        val start = startTimes[performance.pageName]
        // An end without a running begin does nothing. For example, a begin at 1,000 ms and an end
        // at 4,500 ms give a cost of 3,500 and a normal report, while a cost of 12,000 goes to
        // reportAbnormal.
        if (start != null && start > 0) {
            val now = System.currentTimeMillis()
            val cost = now - start
            // 耗时超过10秒按异常上报
            if (cost > 10_000) {
                reportAbnormal(performance, cost)
            } else {
                reportNormal(performance, cost)
            }
            // Resetting to 0 makes a repeated endSection do nothing until the next beginSection.
            startTimes[performance.pageName] = 0
        }
    }


    private fun reportAbnormal(performance: Performance, cost: Long) {
        reportInfo.pageName = performance.pageName

        val values = HashMap<String, Any>()
        values["values"] = cost
        values["pageUrl"] = performance.pageName
        values["category"] = performance.category.category
        values["unit"] = performance.category.unit

        tracker.trackError(performance.pageName, "PerformanceError", "异常耗时", values)
    }

    private fun reportNormal(performance: Performance, cost: Long) {
        reportInfo.pageName = performance.pageName
        val item = PerformanceItem()
        item.value = cost

        item.unit = performance.category.unit
        item.category = performance.category.category
        item.indicatorName = performance.category.indicatorName

        tracker.trackPerformance(item)
        Log.d("PTrackerKt", "endSection trace: ${performance.pageName},cost:${cost},start:${this}")
    }

    enum class Performance(
        val pageName: String,
        private val desc: String,
        val category: PerformanceItem.CommonIndicator
    ) {
        LAUNCH("android_launch", "启动阶段", PerformanceItem.CommonIndicator.FS_RENDER_TIME),
        SCANCODE("android_scancode", "扫码页面", PerformanceItem.CommonIndicator.INTERACTION_TIME),
        UNLOCK("android_unlock", "开锁页面", PerformanceItem.CommonIndicator.INTERACTION_TIME),
        UNLOCKING("android_unlocking", "开锁中页面", PerformanceItem.CommonIndicator.INTERACTION_TIME),
        INSERVICE("android_inservice", "骑行中页面", PerformanceItem.CommonIndicator.INTERACTION_TIME),
        ENDSERVICE("android_endservice", "骑行结束页面",
            PerformanceItem.CommonIndicator.INTERACTION_TIME),
        PAYEND("android_payed", "待支付",
            PerformanceItem.CommonIndicator.INTERACTION_TIME)
    }

}
