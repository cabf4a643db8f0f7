/*
 * Open function item that holds an error view handler, which may be null, along with an indicator,
 * runtime info and a shown flag starting false. Every event passes through.
 */
package com.didi.onehybrid.business.function.error

import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.ErrorViewHandler
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import java.util.concurrent.atomic.AtomicBoolean

open class ErrorViewItem(
    private val errorView: ErrorViewHandler?,
    private val webIndicator: IWebIndicator, // must not null
    private val fusionRuntimeInfo: FusionRuntimeInfo
) : FunctionItem() {
    private val tag = "ErrorViewItem"
    private val shown = AtomicBoolean(false)

}
