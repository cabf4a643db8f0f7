package com.didi.webx.api

import android.app.Application
import com.didi.webx.core.LoadH5ResRegistry
import com.didi.webx.core.PageLinkReporter
import com.didi.webx.core.WebxInit
import com.didi.webx.core.WebxParams
import com.didi.webx.core.launch.WebxLaunch
import com.didi.webx.core.operation.WebxOperation
import com.didi.webx.entity.InitResult

/**
 * Single entry point that forwards to core singletons, so each accessor returns the same shared
 * object on every call.
 */
object WebxNaSDK {

    /**
     * Initialisation is delegated to WebxInit, with the result reported through the callback.
     */
    fun init(context: Application, xenv: Xenv, launchSchemes: List<String>, operationSchemes: List<String>, callback: (InitResult) -> Unit) {
        WebxInit.init(context, xenv, launchSchemes, operationSchemes, callback)
    }

    fun setCommonParams(params: ICommonParams) {
        WebxInit.setCommonParams(params)
    }

    /**
     * Returns the WebxLaunch object itself, not a new instance.
     */
    fun launch(): ILaunch {
        return WebxLaunch
    }

    fun operation(): IOperation {
        return WebxOperation
    }

    fun dataLink(): IDataLink {
        return PageLinkReporter
    }

    fun paramStore(): IWebxParams {
        return WebxParams
    }

    /**
     * The function interface is served by the H5 resource registry object.
     */
    fun function(): IFunction {
        return LoadH5ResRegistry
    }

}
