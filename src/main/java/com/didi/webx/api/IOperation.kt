package com.didi.webx.api

import com.didi.webx.core.operation.OperationClickRequest
import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.XposModel

/**
 * Operation cards of the host app: their shows, their clicks and the parameters of their links.
 */
interface IOperation {
    fun show(xposModel: XposModel)
    fun click(xposModel: XposModel?, convertModel: ConvertModel?): OperationClickRequest
    fun addUrlParams(url: String): String
}
