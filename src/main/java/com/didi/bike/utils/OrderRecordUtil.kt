/*
 * Tracks one recorded order id through SPUtils under a single key: saveOrder writes it, clearOrder
 * removes it, and hasRecordOrder only checks whether the key exists.
 */
package com.didi.bike.utils

import android.content.Context

import com.didi.sdk.util.SPUtils

object OrderRecordUtil {
    private const val KEY_RECORD_ORDER_ID = "record_order_id"
    @JvmStatic
    fun saveOrder(cxt: Context?, orderId: String?) {
        SPUtils.put(cxt, KEY_RECORD_ORDER_ID, orderId)
    }

    @JvmStatic
    fun clearOrder(cxt: Context?) {
        SPUtils.remove(cxt, KEY_RECORD_ORDER_ID)
    }

    @JvmStatic
    fun hasRecordOrder(cxt: Context?): Boolean {
        return SPUtils.contains(cxt, KEY_RECORD_ORDER_ID)
    }
}
