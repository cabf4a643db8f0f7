/*
 * Reports a bitmap's allocated byte size, using allocationByteCount on KitKat and later and
 * byteCount before.
 */
package com.didi.aoe.extensions.support.utils

import android.graphics.Bitmap
import android.os.Build

fun Bitmap.getCompatAllocationByteCount(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        this.allocationByteCount
    } else {
        this.byteCount
    }
}
