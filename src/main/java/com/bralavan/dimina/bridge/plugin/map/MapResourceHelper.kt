/*
 * Keeps a process-wide in-memory table of Bitmaps keyed by string, plus a helper that makes a key
 * unique by adding random letters. Callers store with putBitmap, read with getBitmap, and take a
 * bitmap out with removeBitmap. clear recycles every bitmap still held.
 */
package com.bralavan.dimina.bridge.plugin.map

import android.graphics.Bitmap
import java.util.Random

object MapResourceHelper {
    const val BITMAP_KEY = "bitmap_key_efmdfd"
    private val map = HashMap<String, Bitmap>()


    /**
     * Adds a dash and five letters from a 52-letter pool, so "marker" becomes something like
     * "marker-aBcDe"; that gives 52^5 possible suffixes, so repeats are unlikely but not excluded.
     */
    fun createSpecialKey(id: String): String {
        return "$id-${generateRandomString(5)}"
    }

    fun putBitmap(key: String, bitmap: Bitmap) {
        map[key] = bitmap
    }

    fun getBitmap(key: String): Bitmap? {
        return map[key]
    }

    fun removeBitmap(key: String): Bitmap? {
        return map.remove(key)
    }


    fun clear() {
        // Loops over a copy of the keys so that removing entries does not change the set being
        // walked.
        for (key in map.keys.toList()) {
            map.remove(key)?.recycle()
        }
    }


    private fun generateRandomString(length: Int): String {
        val charPool = mutableListOf<Char>().apply {
            addAll('a'..'z')
            addAll('A'..'Z')
        }
        val sb = StringBuilder()
        val random = Random()
        for (i in 0 until length) {
            val randomIndex = random.nextInt(charPool.size)
            val randomChar = charPool[randomIndex]
            sb.append(randomChar)
        }
        return sb.toString()
    }
}
