/*
 * Implements WebViewClientApi and keeps the head of a FunctionItem chain. setHeader stores the
 * head and sets needInterceptor to true, which starts out false.
 */
package com.didi.onehybrid.business.client

import com.didi.onehybrid.api.core.WebViewClientApi
import com.didi.onehybrid.business.function.FunctionItem

open class MixWebViewClient : WebViewClientApi {

    private var headerItem: FunctionItem? = null
    //有下一个节点，默认拦截url
    private var needInterceptor: Boolean = false
    private val tag = "MixWebViewClient"

    fun setHeader(header: FunctionItem){
        needInterceptor = true
        headerItem = header;
    }

}
