/*
 * One history entry, giving a nullable favicon, original URL, title and URL.
 */
package com.didi.onehybrid.api.wrapper

import android.graphics.Bitmap

interface IWebHistoryItem : IOrigin {
    fun getFavicon(): Bitmap?

    fun getOriginalUrl(): String?

    fun getTitle(): String?

    fun getUrl(): String?
}
