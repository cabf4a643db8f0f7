package com.didi.webx.api

/**
 * Listeners of the SDK's work for the host app.
 */
interface IFunction {
    fun addLaunchLoadH5ResListener(listener: ILoadH5ResListener)
    fun removeLaunchLoadH5ResListener(listener: ILoadH5ResListener)
}
