/*
 * Builds a URL by appending query parameters one at a time to a string that only the builder
 * itself can reassign. appendParam first adds a separator if one is needed, then writes key=value,
 * URL-encoding the value if asked. It returns the same builder, so calls can be chained and the
 * result read from url at the end.
 */
package com.didi.webx.util

import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class UrlBuilder(mURL: String) {
    var url: String = mURL
        private set

    fun appendParam(key: String, value: String?, encode: Boolean = false): UrlBuilder {
        // A pair with an empty key, or with a null or empty value, is skipped entirely, and the
        // URL is left unchanged.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.appendSeparator()
            this.appendValue(key, value, encode)
        }

        return this
    }

    private fun appendSeparator() {
        // An empty URL gets no separator, so the first appended pair starts the string as
        // key=value.
        if (TextUtils.isEmpty(url)) return
        if (!url.endsWith("?") && !url.endsWith("&")) {
            // Example: "a.com" becomes "a.com?" and "a.com?x=1" becomes "a.com?x=1&". A URL that
            // already ends in ? or & is left as it is, so no doubled separator appears.
            url = if (!url.contains("?")) {
                "$url?"
            } else {
                "$url&"
            }
        }
    }

    private fun appendValue(key: String, value: String?, encode: Boolean) {
        url = "$url$key="
        if (encode) {
            var encodeValue = try {
                URLEncoder.encode(value, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                URLEncoder.encode(value)
            }
            if (encodeValue.isNotEmpty()) {
                // URLEncoder writes spaces as +, and this turns them into %20, so "a b" is
                // appended as "a%20b". A literal + in the input was already encoded as %2B, so it
                // is not affected.
                encodeValue = encodeValue.replace("\\+".toRegex(), "%20")
            }
            url += encodeValue
        } else {
            url += value
        }
    }
}
