/*
 * Holds bitmaps in a process-wide map under string keys, so one part of the code can store an
 * image and another can claim it by key; clear recycles whatever is left.
 */
package com.bralavan.dimina.bridge.plugin.map

import android.graphics.Bitmap
import java.util.Random

object BitmapCache {

    private val bitmaps: MutableMap<String, Bitmap> = HashMap()

    // 在id后拼接5位随机字母
    fun generateKey(id: String): String {
        return id + "-" + randomString(5)
    }

    fun put(key: String, bitmap: Bitmap) {
        bitmaps[key] = bitmap
    }

    fun take(key: String): Bitmap? {
        // Removing on read hands the bitmap to the caller, so each key yields it once and clear
        // will not recycle it afterwards.
        return bitmaps.remove(key)
    }

    fun clear() {
        // 遍历key的副本，避免边遍历边删除
        bitmaps.keys.toList().forEach {
            bitmaps.remove(it)?.recycle()
        }
    }

    private fun randomString(length: Int): String {
        val charPool = ArrayList<Char>()
        charPool.addAll('a'..'z')
        charPool.addAll('A'..'Z')
        val builder = StringBuilder()
        val random = Random()
        for (i in 0 until length) {
            val randomIndex = random.nextInt(charPool.size)
            builder.append(charPool[randomIndex])
        }
        return builder.toString()
    }
}
