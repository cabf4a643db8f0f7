/*
 * Contract for a loading indicator whose view the host places and then drives through progress,
 * visibility and reset.
 */
package com.didi.onehybrid.api

import android.view.View
import android.view.ViewGroup

interface IWebIndicator {
    fun getView(): View?
    fun getViewLayoutParam(): ViewGroup.LayoutParams?
    fun setProgress(newProgress: Int)
    fun setVisibility(visibility: Int)
    fun reset()
}
