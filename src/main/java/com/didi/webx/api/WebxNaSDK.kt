/*
 * Acts as the single entry point to the SDK. Initialization and common parameters are forwarded to
 * InitImpl, and each accessor returns a single shared implementation of one API interface. Every
 * caller of an accessor gets the same instance and therefore shares its state. The init callback
 * receives its InitResult from InitImpl, not from this object.
 */
package com.didi.webx.api

import android.app.Application
import com.didi.webx.core.ListenerManager
import com.didi.webx.core.DataLink
import com.didi.webx.core.InitImpl
import com.didi.webx.core.WebxParams
import com.didi.webx.core.launch.Launch
import com.didi.webx.core.operation.Operation
import com.didi.webx.entity.InitResult

object WebxNaSDK {

    fun init(context: Application, xenv: Xenv, launchSchemes: List<String>, operationSchemes: List<String>, callback: (InitResult) -> Unit) {
        InitImpl.init(context, xenv, launchSchemes, operationSchemes, callback)
    }

    fun setCommonParams(params: ICommonParams) {
        InitImpl.setCommonParams(params)
    }

    /**
     * The implementation object is returned under its interface type, so callers see only the
     * methods the interface declares.
     */
    fun launch(): ILaunch {
        return Launch
    }

    fun operation(): IOperation {
        return Operation
    }

    fun dataLink(): IDataLink {
        return DataLink
    }

    fun paramStore(): IWebxParams {
        return WebxParams
    }

    fun function(): IFunction {
        return ListenerManager
    }

}
