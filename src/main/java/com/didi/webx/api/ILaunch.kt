/*
 * Declares loading H5 resources by name and converting a URL, with the ConvertResult delivered
 * through a callback.
 */
package com.didi.webx.api

import com.didi.webx.entity.ConvertResult

interface ILaunch {

    fun loadH5Res(name: String, extras: Map<String, Any>?)

    fun convertUrl(url: String, useCache: Boolean, callback: (ConvertResult) -> Unit)
}
