/*
 * Spaces out navigation calls using a single shared timestamp of the last navigation. A call
 * within 100 ms of that timestamp is posted to run 100 ms later; otherwise it runs at once. Either
 * way, the timestamp is reset once the navigation runs.
 */
package com.didi.dimina.container.util

object NavigateThrottle {
    private var lastNavigateTime = 0L
    private var minIntervalMs = 100L


    @JvmStatic
    fun setLastNavigateTime(time: Long) {
        this.lastNavigateTime = time
    }

    @JvmStatic
    fun navigate(navigateMethod: () -> Unit) {
        // A timestamp of zero means no navigation yet, so the first call always runs immediately.
        if (this.lastNavigateTime == 0L) {
            navigateMethod()
            this.lastNavigateTime = System.currentTimeMillis()
        } else {
            // E.g. last at 1000 ms, now 1050 ms: 50 < 100, so the call runs after 100 ms and only
            // then updates the timestamp.
            if (System.currentTimeMillis() - this.lastNavigateTime < this.minIntervalMs) {
                ThreadUtil.postDelayed(
                    {
                        navigateMethod()
                        setLastNavigateTime(System.currentTimeMillis())
                    }, this.minIntervalMs
                )
            } else {
                navigateMethod()
                this.lastNavigateTime = System.currentTimeMillis()
            }
        }
    }
}
