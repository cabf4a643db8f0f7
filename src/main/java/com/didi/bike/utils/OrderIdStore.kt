/*
 * Writes or removes the order id under the record_order_id key through SPUtils; this object never
 * reads the value back.
 */
package com.didi.bike.utils

import android.content.Context

import com.didi.sdk.util.SPUtils

object OrderIdStore {
    @JvmStatic
    fun saveOrderId(context: Context?, orderId: String?) {
        SPUtils.put(context, "record_order_id", orderId)
    }

    @JvmStatic
    fun clearOrderId(context: Context?) {
        SPUtils.remove(context, "record_order_id")
    }
}
