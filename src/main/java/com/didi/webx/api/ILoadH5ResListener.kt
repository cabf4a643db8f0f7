package com.didi.webx.api

/**
 * Told when the H5 resources of a launch link have been loaded.
 */
interface ILoadH5ResListener {
    fun loadComplete(map: Map<String, Any?>)
}
