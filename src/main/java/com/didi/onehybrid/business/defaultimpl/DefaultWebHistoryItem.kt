/*
 * Wraps Android's WebHistoryItem behind IWebHistoryItem, forwarding every getter unchanged to the
 * wrapped item, null values included.
 */
package com.didi.onehybrid.business.defaultimpl

import android.graphics.Bitmap
import android.webkit.WebHistoryItem

import com.didi.onehybrid.api.wrapper.IWebHistoryItem

class DefaultWebHistoryItem(private val delegate: WebHistoryItem): IWebHistoryItem {
    override fun getFavicon(): Bitmap? = delegate.favicon

    /**
     * Exposes the wrapped platform item so callers can reach it directly.
     */
    override val originEntity: Any get() = delegate

    override fun getOriginalUrl(): String? = delegate.originalUrl

    override fun getTitle(): String? = delegate.title

    override fun getUrl(): String? = delegate.url
}
