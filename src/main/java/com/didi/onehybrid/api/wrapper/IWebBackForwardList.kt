/*
 * Navigation history accessed by index: the current index, the size, and item lookups that can
 * return null.
 */
package com.didi.onehybrid.api.wrapper

interface IWebBackForwardList :IOrigin {
    fun getCurrentIndex(): Int

    fun getItemAtIndex(index: Int): IWebHistoryItem?

    fun getSize(): Int

    fun getCurrentItem(): IWebHistoryItem?

}
