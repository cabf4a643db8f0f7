/*
 * Kotlin extensions on Context that store and read string and boolean values in one private
 * SharedPreferences file. Writes use apply(), so they return before the value reaches disk. Reads
 * of a missing key return an empty string or false, never null from the default.
 */
package com.didi.webx.util

import android.content.Context
import android.content.SharedPreferences

private fun Context.getSharedPrefs(): SharedPreferences {
    return getSharedPreferences("webx_sp", Context.MODE_PRIVATE)
}

/**
 * 添加字符串信息到SharedPrefs
 */
fun Context.putSpString(key: String, value: String) {
    getSharedPrefs().edit().putString(key, value).apply()
}

/**
 * 获取字符串信息
 */
fun Context.getSpString(key: String): String? {
    return getSharedPrefs().getString(key, "")
}

/**
 * 添加值信息到SharedPrefs
 */
fun Context.putSpBoolean(key: String, value: Boolean) {
    getSharedPrefs().edit().putBoolean(key, value).apply()
}

/**
 * 获取值信息
 */
fun Context.getSpBoolean(key: String): Boolean {
    return getSharedPrefs().getBoolean(key, false)
}
