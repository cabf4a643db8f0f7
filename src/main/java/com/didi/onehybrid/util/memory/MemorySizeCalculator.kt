/*
 * Computes a memory cache size once, at construction. The size is 1 on low-memory devices or when
 * there is no Context; otherwise it is a tenth of the app's memory class, in bytes. The value is
 * logged, then only read through getCacheSize.
 */
package com.didi.onehybrid.util.memory

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.didi.onehybrid.util.DensityUtil
import com.didi.onehybrid.util.log.LogHelper
import kotlin.math.roundToInt

class MemorySizeCalculator(private val context: Context?) {

    private val name = "MemorySizeCalculator"

    private val cacheSize: Int

    init {
        // DensityUtil.isLowMemory is checked first, so calculateCacheSize runs only when it
        // reports false.
        cacheSize = if (DensityUtil.isLowMemory()) 1 else calculateCacheSize(context, .1f, 0f)
        LogHelper.logTagged(name, "memoryCacheSize ： $cacheSize")
    }

    fun getCacheSize() = cacheSize

    private fun calculateCacheSize(
            context: Context?,
            memoryCacheScreen: Float,
            bitmapPoolScreen: Float
    ): Int {
        if (context == null) return 1
        val am: ActivityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass = am.memoryClass * 1024 * 1024
        val isLowMemoryDevice: Boolean = isLowMemoryDevice(am)
        if (isLowMemoryDevice) {
            return 1
        }
        // A 256 MB memory class gives 268435456 × 0.1 = 26843545.6, which rounds to 26843546.
        return (memoryClass * memoryCacheScreen).roundToInt()
    }

    fun isLowMemoryDevice(activityManager: ActivityManager): Boolean {
        // Below KitKat, every device counts as low-memory, which gives a size of 1.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activityManager.isLowRamDevice
        } else {
            true
        }
    }

}
