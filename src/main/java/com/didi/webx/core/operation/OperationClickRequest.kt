package com.didi.webx.core.operation

import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.XposModel

/**
 * One click on an operation card: where it was and the link to convert; onStart runs when the
 * conversion starts.
 */
class OperationClickRequest private constructor(
    val xposModel: XposModel?,
    val convertModel: ConvertModel?
) {
    var onStart: (() -> Unit)? = null

    companion object {
        fun build(xposModel: XposModel?, convertModel: ConvertModel?): OperationClickRequest {
            return OperationClickRequest(xposModel, convertModel)
        }
    }
}
