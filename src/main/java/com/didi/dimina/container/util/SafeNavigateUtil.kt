/*
 * Throttles navigation calls: a call made within invokeGapTime (100 ms) of the last run is
 * deferred by that gap on the UI handler instead of being dropped.
 */
package com.didi.dimina.container.util

object SafeNavigateUtil {

    @JvmStatic
    var lastRunTime = 0L

    @JvmStatic
    var invokeGapTime = 100L
        private set

    @JvmStatic
    fun safeNavigate(navigateMethod: () -> Unit) {
        if (lastRunTime == 0L) {
            navigateMethod.invoke()
            lastRunTime = System.currentTimeMillis()
        } else {
            val currentTime = System.currentTimeMillis()
            // Example: last run at 1000 and a call at 1050 gives 50 < 100, so the call runs near
            // 1150, and lastRunTime is updated only then.
            if (currentTime - lastRunTime < invokeGapTime) {
                UIHandlerUtil.postDelayed(Runnable {
                    navigateMethod.invoke()
                    lastRunTime = System.currentTimeMillis()
                }, invokeGapTime)
            } else {
                navigateMethod.invoke()
                lastRunTime = System.currentTimeMillis()
            }
        }
    }
}
