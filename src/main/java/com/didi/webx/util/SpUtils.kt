/*
 * Context extensions store and read string and boolean values in one private preferences file, so
 * every caller shares one store.
 */
package com.didi.webx.util

import android.content.Context
import android.content.SharedPreferences

private const val SP_NAME = "webx_sp"

const val KEY_WEBX_CLOSE_ALL = "key_webx_close_all"
const val KEY_WEBX_PRODKEY_MAPPING = "key_webx_prodkey_mapping"

private fun getSharedPreferences(context: Context) =
    context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

/**
 * Uses apply(), so the write is asynchronous; a read straight after sees the in-memory value.
 */
fun Context.putSpString(key: String, value: String) =
    getSharedPreferences(this).edit().putString(key, value).apply()

/**
 * An absent key yields an empty string rather than null, so missing and stored-empty values look
 * alike.
 */
fun Context.getSpString(key: String): String? = getSharedPreferences(this).getString(key, "")

fun Context.putSpBoolean(key: String, value: Boolean) =
    getSharedPreferences(this).edit().putBoolean(key, value).apply()

/**
 * An absent key reads as false.
 */
fun Context.getSpBoolean(key: String) = getSharedPreferences(this).getBoolean(key, false)
