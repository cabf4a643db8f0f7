/*
 * Provides Kotlin extensions for looping over JSONArray elements and ViewGroup children by index,
 * finding views while setting their text or visibility, checking lists and strings for null or
 * empty, and preparing fill Paints. createPaint delegates to utilReset.
 */
package com.didi.sdk.util

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.json.JSONArray

fun JSONArray.toStringList(): List<String> {
        // Each index is read with optString, so the list has exactly length() entries in array
        // order.
        return toList { arr, index -> arr.optString(index) }
}

fun <R> JSONArray.toList(transform: (JSONArray, Int) -> R): List<R> {
    val result = mutableListOf<R>()
    for (i in 0 until length()) {
        result.add(transform(this, i))
    }
    return result
}

fun <T> JSONArray.forEach(consumer: (T) -> Unit) {
    for (i in 0 until length()) {
        consumer(get(i) as T)
    }
}

fun <T> JSONArray.forEach(consumer: (Int, T) -> Unit) {
    for (i in 0 until length()) {
        consumer(i, get(i) as T)
    }
}

inline fun ViewGroup.forEach(block: (Int, View) -> Unit) {
    for (index in 0 until childCount) {
        block(index, getChildAt(index))
    }
}

inline fun ViewGroup.forEach(block: (View) -> Unit) {
    for (index in 0 until childCount) {
        block(getChildAt(index))
    }
}

/**
 * A null txt leaves the current text unchanged, and the TextView is returned either way.
 */
fun View.findAndSetTextView(id: Int, txt: String?): TextView {
    val textView = findViewById<TextView>(id)
    if (txt != null) {
        textView.text = txt
    }
    return textView
}

fun View.findAndSetVisibility(id: Int, visibility: Int): View {
    return findViewById<View>(id).apply { this.visibility = visibility }
}

fun <T> List<T?>?.runIfNotNullOrEmpty(block: (List<T?>) -> Unit) {
    // The block receives a non-null, non-empty list, but its elements may still be null.
    if (!isNullOrEmpty()) {
        block(this!!)
    }
}
fun String?.getOrDefault(defaultValue: String): String {
    // Both null and "" return defaultValue.
    return if (isNullOrEmpty()) defaultValue else this
}

@JvmOverloads
inline fun <T : View> T.createPaint(colorString: String? = null, color: Int? = null): Paint {
    return Paint().apply { utilReset(colorString, color) }
}

@JvmOverloads
fun Paint.utilReset(colorString: String? = null, color: Int? = null) {
    // reset clears any earlier settings before the fields below are reassigned.
    reset()
    // An int color takes precedence over colorString, and with both null the paint is white.
    this.color = if (color != null) color else Color.parseColor(colorString ?: "#FFFFFF")
    isAntiAlias = true
    style = Paint.Style.FILL
    strokeWidth = 0f
}

/**
 * 比较两个flag值
 */
inline fun Int.containsFlag(flag: Int): Boolean = this or flag == this
