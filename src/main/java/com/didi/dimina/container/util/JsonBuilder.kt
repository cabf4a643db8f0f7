/*
 * Collects key-value pairs and serialises them by hand into a flat JSON object string. String
 * values are wrapped in quotes, and every other value, null included, is written with toString.
 */
package com.didi.dimina.container.util

class JsonBuilder { // 使用 Map 存储键值对
    /**
     * A HashMap, so a repeated key keeps its last value and the output order is not the insertion
     * order.
     */
    private val map = HashMap<String, Any?>()

    // 添加键值对
    fun put(key: String, value: Any?): JsonBuilder {
        map[key] = value
        return this
    }

    /**
     * For example, put("a","x").put("n",1) yields {"a":"x","n":1}, in the map's iteration order.
     */
    fun toJson(): String {
        // 手动构建 JSON 字符串
        return map.entries.joinToString(
            prefix = "{", postfix = "}", separator = ","
        ) { (key, value) ->
            val jsonValue =
                if (value is String) "\"$value\"" else value.toString()
            "\"$key\":$jsonValue"
        }
    }

    companion object {
        @JvmStatic
        fun create(): JsonBuilder {
            return JsonBuilder()
        }
    }
}
