/*
 * Splits a URL string into its query parameters, or strips the query off it. Only the text after
 * the last ? counts as the query. Keys and values are returned exactly as written, without
 * URL-decoding.
 */
package com.didi.webx.util

import android.text.TextUtils

// 取最后一个 "?" 之后的部分，没有时返回 null
private fun getQueryPart(url: String): String? {
    var queryPart: String? = null
    val trimUrl = url.trim { it <= ' ' }
    val splitTrimUrl = trimUrl.split("?")
    if (trimUrl.length > 1 && splitTrimUrl.size > 1) {
        var i = 1
        val size = splitTrimUrl.size
        // The loop overwrites queryPart on each pass, so only the final segment survives. For
        // "a?b=1?c=2" the query is "c=2".
        while (i < size) {
            queryPart = splitTrimUrl[i]
            i++
        }
    }
    return queryPart
}

fun urlSplitParam(url: String): Map<String, String> {
    val params = HashMap<String, String>()
    val queryPart = getQueryPart(url)
    if (queryPart == null || queryPart.isEmpty()) {
        return params
    }
    val split = queryPart.split("&")
    for (kvPair in split) {
        val kv = kvPair.split("=")
        // Only the first two pieces are used, so "k=a=b" gives k → "a". A bare "k" maps to an
        // empty value.
        if (kv.size > 1) {
            // A repeated key keeps the value from its last occurrence, because HashMap overwrites
            // earlier entries.
            params[kv[0]] = kv[1]
        } else if (!TextUtils.isEmpty(kv[0])) {
            params[kv[0]] = ""
        }
    }

    return params
}

fun urlSplit(url: String): String {
    if (url.contains("?")) {

        // This cuts at the first ?, while urlSplitParam reads after the last one.
        return url.substring(0, url.indexOf("?"))
    }
    return url
}
