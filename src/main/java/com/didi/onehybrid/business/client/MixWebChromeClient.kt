/*
 * Implements WebChromeClientApi and keeps the head of a FunctionItem chain, which is null until
 * setHeader stores one.
 */
package com.didi.onehybrid.business.client

import com.didi.onehybrid.api.core.WebChromeClientApi
import com.didi.onehybrid.business.function.FunctionItem

open class MixWebChromeClient : WebChromeClientApi {
    private val tag = "MixWebChromeClient"

    private var headerItem: FunctionItem? = null

    fun setHeader(header: FunctionItem){
        headerItem = header
    }

}
