/*
 * Declares setting shared parameters and an initialization that reports its InitResult through a
 * callback.
 */
package com.didi.webx.api

import android.app.Application
import com.didi.webx.entity.InitResult

interface IInit {

    fun setCommonParams(params: ICommonParams)
    fun init(context: Application, xenv: Xenv, launchSchemes: List<String>, operationSchemes: List<String>, callback: (InitResult) -> Unit)
}
