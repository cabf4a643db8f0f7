/*
 * Wraps Android's WebBackForwardList behind IWebBackForwardList, reading index and size straight
 * through and wrapping each returned history entry in a DefaultWebHistoryItem.
 */
package com.didi.onehybrid.business.defaultimpl

import android.webkit.WebBackForwardList

import com.didi.onehybrid.api.wrapper.IWebBackForwardList
import com.didi.onehybrid.api.wrapper.IWebHistoryItem

/**
 * 默认的webbackforward list实现
 */
class DefaultWebBackForwardList(private val delegate: WebBackForwardList): IWebBackForwardList {
    override fun getCurrentIndex(): Int = delegate.currentIndex

    /**
     * A null current item stays null; otherwise a new wrapper is built on every call.
     */
    override fun getCurrentItem(): IWebHistoryItem? = delegate.currentItem?.let { DefaultWebHistoryItem(it) }

    override fun getItemAtIndex(index: Int): IWebHistoryItem? = delegate.getItemAtIndex(index)?.let { DefaultWebHistoryItem(it) }

    override val originEntity: Any get() = delegate

    override fun getSize(): Int = delegate.size
}
